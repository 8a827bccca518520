/*
 * Shows a pull-to-refresh list of forum entries. Each row is drawn from the first post in its
 * ltPosets: author avatar, name, time, expandable content, up to three picture thumbnails, topic
 * and boutique marks, and collect, comment and like counts. Every list load calls
 * faxian_zuiRePresenter.getFaxian_Zuire with the shared pageNo, pageSize and str_search_title
 * fields; zuireView then replaces zuireBeanItem2List, stores the server count and ends the loading
 * dialog and refresh spinner. Pulls reach that request through handler messages, while onResume
 * and doSearch first attach zuireView with onStart, so nothing reaches zuireView until one of them
 * runs. Collect and like taps send a request through a fresh PingLunPresenter and, on success,
 * reload the list with the same paging window.
 */
package com.bridarel.dandelions.fragment.faxianpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivitySec;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.MineActivity;
import com.bridarel.dandelions.activity.SuperWordActivity;
import com.bridarel.dandelions.activity.TieDetailActivity;
import com.bridarel.dandelions.activity.luntan.LuntanActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.zuozhedetail.ZuoZheDetailBean;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ZuozheDetailPresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.util.ShowAllSpan;
import com.bridarel.dandelions.util.ShowAllTextView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ZuireView;
import com.bridarel.dandelions.view.ZuozheView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every list request in the class reads the same pageNo, pageSize and str_search_title fields. A
 * reload after a tap, a resume or a search therefore asks for the same window the pulls last
 * built.
 */
public class FragmentOne extends BaseFragment implements View.OnClickListener {


    private View myView;

    /**
     * Wraps the list in a scroll view whose header and footer pulls drive the paging below.
     */
    PullToRefreshScrollView pullToRefreshScrollView;
    MyListView listView;
    MyAdapter myAdapter;

    /**
     * Created in initView but attached to zuireView only in onResume and doSearch. The handler and
     * tap callbacks use it without attaching again.
     */
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;

    /**
     * Replaced with a new pair on every collect or like tap, so only the latest request's
     * callbacks are held here.
     */
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;



    /**
     * Only ever set to 1 in this class, even by the header pull, so every request asks for the
     * first page.
     */
    int pageNo = 1;
    /**
     * Grows with each footer pull and drops back to 10 on a header pull. onResume reuses its
     * current value, so returning to the fragment reloads every row loaded so far.
     */
    int pageSize = 10;
    /**
     * getView and getCount read this field on each call. Swapping in a new list object is picked
     * up by the notifyDataSetChanged that follows it.
     */
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();

    /**
     * Set from the server's count after each successful load, and only read on each footer pull.
     */
    int total_number;//共有
    /**
     * Number of footer pulls since the last header pull; it scales the amount subtracted from
     * total_number.
     */
    int times = 0;
    /**
     * Written by each footer pull before message 2 is sent and read by the handler. The header
     * pull does not reset it, but the next footer pull recomputes it.
     */
    boolean islastPage = false;

    /**
     * Message 1 comes from a header pull and message 2 from a footer pull. Both send the same
     * request with the current paging and search fields, and message 2 first checks islastPage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                faxian_zuiRePresenter.getFaxian_Zuire("" + pageNo, "" + pageSize, str_search_title, str_token, "1");
            }
            if (msg.what == 2) {
                // No request is sent on the last page, so no zuireView callback will end the
                // spinner. onRefreshComplete has to be called here or the footer stays in its
                // refreshing state.
                if (islastPage) {
                    Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                    return;
                }
                faxian_zuiRePresenter.getFaxian_Zuire("" + pageNo, "" + pageSize, str_search_title, str_token, "1");
            }
        }
    };

    /**
     * Empty until doSearch stores a title. Pulls, resumes and post-tap reloads then keep filtering
     * by the last search.
     */
    String str_search_title = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        myView = inflater.inflate(R.layout.fragment_one, container, false);

        initView(myView);
        return myView;
    }

    /**
     * Used once per view creation to fetch the current user's details; its results go to editor
     * rather than to the list.
     */
    ZuozheDetailPresenter zuozheDetailPresenter;
    ZuozheView zuozheView;

    /**
     * Order matters: the user-detail request goes out first, then the pull listener and adapter
     * are wired, and finally the list presenter and its view are built. The loading dialog shown
     * at the end is dismissed only by a zuireView callback, so it stays up until onResume or
     * doSearch attaches that view and a response arrives.
     */
    void initView(View view) {

        zuozheDetailPresenter = new ZuozheDetailPresenter();
        zuozheView = new ZuozheView() {
            @Override
            public void onSuccess(ZuoZheDetailBean bean) {
                super.onSuccess(bean);
                // Only a vld of "0" stores anything; any other response, a null bean or a null vld
                // leaves the saved values untouched.
                if (bean != null && bean.vld != null) {
                    if (bean.vld.equals("0")) {
                        if (bean.list.photo != null) {
                            str_photo = bean.list.photo;
                            // The stored photo gets the AppModel.URL prefix, while str_photo keeps
                            // the path exactly as the server sent it.
                            editor.putString("the_user_photo", AppModel.URL + bean.list.photo);
                            editor.commit();
                        }
                        if(bean.list.gzrtype != null){
                            editor.putString("renOpen_orNot",bean.list.gzrtype);
                        }
                        if(bean.list.gzlttype != null){
                            editor.putString("lunTanOpen_orNot",bean.list.gzlttype);
                        }
                        // The first commit runs only when a photo came back. This second commit is
                        // what persists the two flags when the photo is null.
                        editor.commit();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };
        // The view must be attached before getZuozhe so the response reaches zuozheView's
        // callbacks.
        zuozheDetailPresenter.onStart(zuozheView);
        zuozheDetailPresenter.getZuozhe(str_userId, str_token);

        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.fragment_one_pulltoRefresh);
        // BOTH turns on the header pull as well as the footer pull, and the listener below tells
        // them apart with isHeaderShown and isFooterShown.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A header pull restores the first window of 10 rows and restarts the footer
                // count. Because the response replaces the list, the list shrinks back to the
                // first ten rows.
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    handler.sendEmptyMessage(1);
                }
                if (refreshView.isFooterShown()) {
                    // Paging never advances pageNo: each footer pull asks for page 1 again with a
                    // larger pageSize, and the response replaces the whole list. times counts
                    // footer pulls and left is what remains to load. With a server count
                    // of 35 the pulls give 35-10=25 (pageSize 20), then 35-20=15 (pageSize 30),
                    // then 35-30=5 (pageSize 35), then 35-40 is below 1 and islastPage is set.
                    // total_number itself is left as the last response set it.
                    times++;
                    int left = total_number - 10 * times;
                    if (left > 0 && left <= 10) {//少于或等于一页数据
                        pageSize = pageSize + left;
                        islastPage = false;
                    } else if (left > 10) {//超过一页数据
                        pageSize = pageSize + 10;
                        islastPage = false;
                    } else {
                        islastPage = true;
                    }
                    // Message 2 is sent even when islastPage was just set. The handler then shows
                    // the no-more-data toast and ends the refresh instead of requesting.
                    handler.sendEmptyMessage(2);
                }
            }
        });

        listView = (MyListView) view.findViewById(R.id.hot_listview_one);
        // The adapter holds no copy of the data; it reads zuireBeanItem2List from the fragment
        // each time it is asked.
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);


        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        // Handles every list response, including the reloads after collect and like taps.
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean bean) {
                super.onSuccess(bean);
                // A null bean or null vld skips all list handling, but the dialog dismissal and
                // onRefreshComplete at the end still run.
                if (bean != null) {
                    if (bean.vld != null) {
                        if (bean.vld.equals("0")) {
                            if (bean.list != null && bean.list.list != null) {
                                if (bean.list.list.size() > 0) {
                                    // The response replaces the list instead of appending to it,
                                    // which matches the grow-the-page-size paging above. An empty
                                    // result clears the rows and shows the no-data toast.
                                    zuireBeanItem2List = bean.list.list;
                                } else {
                                    // Clears whichever list object the field currently points to,
                                    // which after an earlier success is the list taken from that
                                    // earlier response.
                                    zuireBeanItem2List.clear();
                                    showCustomToast("暂无相关数据");
                                }
                                myAdapter.notifyDataSetChanged();
                            } else {
                                zuireBeanItem2List.clear();
                                myAdapter.notifyDataSetChanged();
                                showCustomToast("暂无相关数据");
                            }

                            // When count is missing, total_number keeps its previous value. Footer
                            // pulls then keep computing from the old count.
                            if (bean.list != null && bean.list.count != null) {
                                // Integer.valueOf throws NumberFormatException when count is not a
                                // plain decimal integer.
                                total_number = Integer.valueOf(bean.list.count);
                            }
                        } else {
                            if (bean.msg != null) {
                                showCustomToast(bean.msg);
                            }
                        }
                    }
                }
                // Runs for every response that reaches onSuccess, whether or not vld was "0", so
                // the dialog and spinner always end.
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // The error path must end the dialog and spinner too, or both stay up after a
                // failed request.
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        // Non-cancellable dialog covering the first load; it lasts until zuireView gets its first
        // callback.
        showLoadingDialogNoCancle("");
    }


    /**
     * Does nothing before initView has created the presenter, and in that case the title is not
     * stored either. pageNo and pageSize are not reset, so a search after footer pulls asks for
     * the enlarged page size.
     */
    public void doSearch(String str_search) {
        if (faxian_zuiRePresenter != null) {
            // Attaching here lets a search work even when it arrives before onResume has attached
            // the view.
            faxian_zuiRePresenter.onStart(zuireView);
            str_search_title = str_search;
            faxian_zuiRePresenter.getFaxian_Zuire("" + pageNo, "" + pageSize, str_search, str_token, "1");
            showLoadingDialogNoCancle("");
        }

    }

    /**
     * Reloads on every resume with the current window and search title, so the list reflects
     * changes made in the screens this fragment opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (faxian_zuiRePresenter != null) {
            faxian_zuiRePresenter.onStart(zuireView);
            faxian_zuiRePresenter.getFaxian_Zuire("" + pageNo, "" + pageSize, str_search_title, str_token, "1");
        }
    }

    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public MyAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // Returns the list size, or 0 for an empty list.
            int i = 0;
            if (zuireBeanItem2List.size() > 0) {
                i = zuireBeanItem2List.size();
            }
            return i;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows reuse their ViewHolder from the tag. Every field set below must be set
            // on every bind, or a reused row keeps the previous item's state.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the layout parameters of the item root are not
                // taken from the list.
                convertView = inflater.inflate(R.layout.listitem_zuire, null);
                holder.tx_name = (TextView) convertView.findViewById(R.id.hot_tx1);
                holder.tx_time = (TextView) convertView.findViewById(R.id.hot_tx2);
                holder.tx_content = convertView.findViewById(R.id.hot_tx3);
                holder.tx_luntan_zuire = (TextView) convertView.findViewById(R.id.faxian_zuire_luntan);
                holder.img_icon = (ImageView) convertView.findViewById(R.id.zuire_person_icon);
                holder.tx_chaohua = (TextView) convertView.findViewById(R.id.chaohua_of_zuire);

                holder.tx_sc = (TextView) convertView.findViewById(R.id.zuire_shoucang);
                holder.tx_pl = (TextView) convertView.findViewById(R.id.zuire_pinglun);
                holder.tx_dz = (TextView) convertView.findViewById(R.id.zuire_dianzan);

                holder.lin_Sc = (LinearLayout) convertView.findViewById(R.id.tiezi_ln_sc);
                holder.lin_Pl = (LinearLayout) convertView.findViewById(R.id.tiezi_ln_pinglun);
                holder.lin_Dz = (LinearLayout) convertView.findViewById(R.id.tiezi_ln_dz);

                holder.img_Sc = (ImageView) convertView.findViewById(R.id.tiezi_item_img_sc);
                holder.img_Dz = (ImageView) convertView.findViewById(R.id.tiezi_item_img_zan);

                holder.img_qiuzhu = (ImageView) convertView.findViewById(R.id.qiuzhu_img);
                holder.tx_jing = convertView.findViewById(R.id.jing_zuire);

                holder.re_wtf = convertView.findViewById(R.id.wtf_is_that);

                holder.all_photos = convertView.findViewById(R.id.the_all_three_pic);
                holder.img_pic_1 = convertView.findViewById(R.id.zuire_pic_1);
                holder.img_pic_2 = convertView.findViewById(R.id.zuire_pic_2);
                holder.img_pic_3 = convertView.findViewById(R.id.zuire_pic_3);


                holder.tx_more_pic = convertView.findViewById(R.id.plus_more_pic);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Limits the content to four lines; ShowAllTextView supplies the expand span that is
            // handled by setOnAllSpanClickListener below.
            holder.tx_content.setMaxShowLines(4);

            // Only the binding is guarded by this check. The click listeners after the block are
            // attached for every row.
            if (zuireBeanItem2List.size() > 0) {

                // The lines below read ltPosets.get(0) directly: rows without a post were
                // dropped by the presenter, so every item carries at least one post.
                // The badge shows how many pictures are beyond the three thumbnails: 5 pictures
                // give "+2".
                if (zuireBeanItem2List.get(position).ltPosets != null && zuireBeanItem2List.get(position).ltPosets.get(0).piclist != null && zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size() > 3) {
                    holder.tx_more_pic.setVisibility(View.VISIBLE);
                    holder.tx_more_pic.setText("+" + (zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size() - 3));
                } else {
                    holder.tx_more_pic.setVisibility(View.GONE);
                }
                // Only a boutique value of "1" shows the mark; null or any other value hides it.
                if (zuireBeanItem2List.get(position).ltPosets.get(0).boutique != null) {
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).boutique.equals("1")) {
                        holder.tx_jing.setVisibility(View.VISIBLE);
                    } else {
                        holder.tx_jing.setVisibility(View.GONE);
                    }
                } else {
                    holder.tx_jing.setVisibility(View.GONE);
                }


                // The picture row has three slots. Three or more pictures fill all three, two
                // pictures hide the third slot as INVISIBLE, and one picture hides the second and
                // third, so the first keeps its width either way. Each branch sets the slot
                // visibility again because a recycled row may have hidden slots from an earlier
                // item.
                if (zuireBeanItem2List.get(position).ltPosets.get(0).piclist != null && zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size() > 0) {

                    holder.all_photos.setVisibility(View.VISIBLE);

                    if (zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size() > 2) {

                        // Each thumbnail loads AppModel.URL plus the stored path, showing zhanwei
                        // while loading and on error, and caches the decoded resource on disk.
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(0)).placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(holder.img_pic_1);
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(1)).placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(holder.img_pic_2);
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(2)).placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(holder.img_pic_3);

                        // Needed because a recycled row may have come from an item with fewer
                        // pictures, which left these slots INVISIBLE.
                        holder.img_pic_2.setVisibility(View.VISIBLE);
                        holder.img_pic_3.setVisibility(View.VISIBLE);
                    }

                    if (zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size() == 2) {
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(0)).placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(holder.img_pic_1);
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(1)).placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(holder.img_pic_2);

                        holder.img_pic_2.setVisibility(View.VISIBLE);
                        holder.img_pic_3.setVisibility(View.INVISIBLE);
                    }

                    if (zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size() == 1) {
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(0)).placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(holder.img_pic_1);

                        holder.img_pic_2.setVisibility(View.INVISIBLE);
                        holder.img_pic_3.setVisibility(View.INVISIBLE);
                    }


                } else {
                    // The whole picture row is removed when there are no pictures. The thumbnail
                    // click listeners below are still attached.
                    holder.all_photos.setVisibility(View.GONE);
                }

                // The URL list is rebuilt from the current data at click time, so the preview
                // shows every picture of the post, not only the three thumbnails. Tapping the
                // first slot opens it at index 0.
                holder.img_pic_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> urls = new ArrayList<String>();
                        for (int i = 0; i < zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size(); i++) {
                            urls.add(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(i));

                        }
                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(urls) // 当前预览的图片路径集合
                                .selectedPhotos(urls) // 当前已选中的图片路径集合
                                .currentPosition(0) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });

                // Same preview as the first slot, opened at index 1.
                holder.img_pic_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> urls = new ArrayList<String>();
                        for (int i = 0; i < zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size(); i++) {
                            urls.add(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(i));

                        }
                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(urls) // 当前预览的图片路径集合
                                .selectedPhotos(urls) // 当前已选中的图片路径集合
                                .currentPosition(1) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });
                // Same preview as the first slot, opened at index 2; with five pictures the viewer
                // can page on to the two hidden ones.
                holder.img_pic_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> urls = new ArrayList<String>();
                        for (int i = 0; i < zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size(); i++) {
                            urls.add(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(i));

                        }
                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(urls) // 当前预览的图片路径集合
                                .selectedPhotos(urls) // 当前已选中的图片路径集合
                                .currentPosition(2) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });

                if (ShouCangFlag == 1) {

                } else {

                }

                if (dianZanFlag == 1) {

                } else {

                }

                // The expand span opens the post detail with the extra "postId", while the plain
                // content tap below uses "tiezi_id" for the same id.
                holder.tx_content.setMyText(zuireBeanItem2List.get(position).ltPosets.get(0).content);
                holder.tx_content.setOnAllSpanClickListener(new ShowAllSpan.OnAllSpanClickListener() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                        if (zuireBeanItem2List.get(position).ltPosets.get(0).id != null) {
                            intent.putExtra("postId", zuireBeanItem2List.get(position).ltPosets.get(0).id);
                        }
                        startActivity(intent);
                    }
                });
                // The avatar is circle-cropped through RequestOptions and uses icon_img1 for the
                // thumbnail request instead of zhanwww.
                Glide.with(getActivity().getApplicationContext()).load(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).photo).placeholder(R.mipmap.zhanwei)
                        .error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .apply(new RequestOptions().transforms(new CircleCrop()))
                        .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.icon_img1)).into(holder.img_icon);

                // An empty string replaces the name when it is null, so a recycled row does not
                // keep the previous author.
                if (zuireBeanItem2List.get(position).ltPosets.get(0).authorName != null) {
                    holder.tx_name.setText(zuireBeanItem2List.get(position).ltPosets.get(0).authorName);
                } else {
                    holder.tx_name.setText("");
                }

                if (zuireBeanItem2List.get(position).ltPosets.get(0).createDate != null) {
                    holder.tx_time.setText(zuireBeanItem2List.get(position).ltPosets.get(0).createDate);
                }

                // Only a qztype of "1" shows the help icon.
                if (zuireBeanItem2List.get(position).ltPosets.get(0).qztype != null) {
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).qztype.equals("1")) {
                        holder.img_qiuzhu.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_qiuzhu.setVisibility(View.GONE);
                    }
                } else {
                    holder.img_qiuzhu.setVisibility(View.GONE);
                }

                // The topic title is shown with a leading "#" and opens SuperWordActivity when
                // tapped.
                if (zuireBeanItem2List.get(position).ltPosets.get(0).talktitle != null) {
                    holder.tx_chaohua.setText("#" + zuireBeanItem2List.get(position).ltPosets.get(0).talktitle);
                    holder.tx_chaohua.setVisibility(View.VISIBLE);
                } else {
                    holder.tx_chaohua.setVisibility(View.GONE);
                }

                // Must run after both the topic and the boutique mark are set above. The container
                // is hidden only when both are GONE, so a row with neither mark takes no space.
                if (holder.tx_chaohua.getVisibility() == View.GONE && holder.tx_jing.getVisibility() == View.GONE) {
                    holder.re_wtf.setVisibility(View.GONE);
                } else {
                    holder.re_wtf.setVisibility(View.VISIBLE);
                }

                if (zuireBeanItem2List.get(position).title != null) {
                    holder.tx_luntan_zuire.setText(zuireBeanItem2List.get(position).title);
                }

                // Counts are shown exactly as the server's strings; a null count shows an empty
                // text rather than 0.
                if (zuireBeanItem2List.get(position).ltPosets.get(0).scnum != null) {
                    holder.tx_sc.setText(zuireBeanItem2List.get(position).ltPosets.get(0).scnum);
                } else {
                    holder.tx_sc.setText("");
                }
                if (zuireBeanItem2List.get(position).ltPosets.get(0).plnum != null) {
                    holder.tx_pl.setText(zuireBeanItem2List.get(position).ltPosets.get(0).plnum);
                } else {
                    holder.tx_pl.setText("");
                }
                if (zuireBeanItem2List.get(position).ltPosets.get(0).dznum != null) {
                    holder.tx_dz.setText(zuireBeanItem2List.get(position).ltPosets.get(0).dznum);
                } else {
                    holder.tx_dz.setText("");
                }


                // A sctype of "0" shows the grey not-collected state. "1", any other value and
                // null all show the yellow collected state.
                if (zuireBeanItem2List.get(position).ltPosets.get(0).sctype != null) {
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).sctype.equals("0")) {
                        holder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_no, null));
                        holder.tx_sc.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                    } else {
                        holder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes, null));
                        holder.tx_sc.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                    }
                } else {
                    holder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes, null));
                    holder.tx_sc.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                }

                // Same mapping for likes: only "0" shows the grey not-liked icon and colour.
                if (zuireBeanItem2List.get(position).ltPosets.get(0).dztype != null) {
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).dztype.equals("0")) {
                        holder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_no, null));
                        holder.tx_dz.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                    } else {
                        holder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes, null));
                        holder.tx_dz.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                    }
                } else {
                    holder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes, null));
                    holder.tx_dz.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                }

            }

            // Listeners read zuireBeanItem2List at tap time, not bind time, so they act on
            // whatever list is current when the row is tapped.
            holder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), MineActivity.class);

                    if (zuireBeanItem2List.get(position).ltPosets.get(0).authorId != null) {
                        intent.putExtra("the_mineNeedId", zuireBeanItem2List.get(position).ltPosets.get(0).authorId);
                    }
                    startActivity(intent);
                }
            });

            // Opens the forum that the row belongs to, using the item's own id rather than the
            // post's id.
            holder.tx_luntan_zuire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), LuntanActivity.class);

                    if (zuireBeanItem2List.get(position).id != null) {
                        intent.putExtra("luntan_detail_id", zuireBeanItem2List.get(position).id);
                    }

                    startActivity(intent);
                }
            });

            // Tapping the content body, as opposed to the expand span, opens the post detail with
            // the "tiezi_id" extra.
            holder.tx_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);

                    if (zuireBeanItem2List.get(position).ltPosets.get(0).id != null) {
                        intent.putExtra("tiezi_id", zuireBeanItem2List.get(position).ltPosets.get(0).id);
                    }

                    startActivity(intent);
                }
            });

            // Either extra is left out when its value is null, so SuperWordActivity may receive
            // only one of them.
            holder.tx_chaohua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), SuperWordActivity.class);

                    if (zuireBeanItem2List.get(position).ltPosets.get(0).talkId != null) {
                        intent.putExtra("talkId_id", zuireBeanItem2List.get(position).ltPosets.get(0).talkId);
                    }
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).talktitle != null) {
                        intent.putExtra("talkId_title", zuireBeanItem2List.get(position).ltPosets.get(0).talktitle);
                    }

                    startActivity(intent);
                }
            });

            // Collect taps have no time guard, so repeated taps each start a request.
            holder.lin_Sc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ShouCangFlag = 1;
                    // Passes the current sctype so doShouCang can pick the direction; a null
                    // sctype makes it return without any request.
                    doShouCang(zuireBeanItem2List.get(position).ltPosets.get(0).id, zuireBeanItem2List.get(position).ltPosets.get(0).sctype);
                }
            });

            holder.lin_Dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dianZanFlag = 1;
                    // One lastClickTime serves all rows, so any two like taps less than 1000 ms
                    // apart are throttled. Taps at t, t+600 and t+1200 send requests for the first
                    // and the third. The first tap always passes because lastClickTime starts at
                    // 0.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                        doDianZan(zuireBeanItem2List.get(position).ltPosets.get(0).id, zuireBeanItem2List.get(position).ltPosets.get(0).dztype);
                    }
                }
            });

            // The comment button opens the same post detail as a content tap; no comment request
            // is made from this list.
            holder.lin_Pl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);

                    if (zuireBeanItem2List.get(position).ltPosets.get(0).id != null) {
                        intent.putExtra("tiezi_id", zuireBeanItem2List.get(position).ltPosets.get(0).id);
                    }

                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {

            TextView tx_name;
            TextView tx_time;
            TextView tx_luntan_zuire;
            TextView tx_chaohua;
            ShowAllTextView tx_content;

            TextView tx_sc;
            TextView tx_pl;
            TextView tx_dz;

            LinearLayout lin_Sc;
            LinearLayout lin_Pl;
            LinearLayout lin_Dz;

            ImageView img_Sc;
            ImageView img_Pl;
            ImageView img_Dz;

            ImageView img_icon;
            ImageView img_qiuzhu;
            TextView tx_jing;

            RelativeLayout re_wtf;

            ImageView img_pic_1;
            ImageView img_pic_2;
            ImageView img_pic_3;
            TextView tx_more_pic;

            LinearLayout all_photos;

        }
    }


    /**
     * Shared by every row's like button for the 1000 ms throttle.
     */
    private long lastClickTime = 0;

    /**
     * A new presenter and view are made on each tap. The loading dialog, shown at the end only
     * when a request is sent, is dismissed by that view's success or error callback.
     */
    void doShouCang(String postId, String sctype) {
        if (sctype == null) {
            return;
        }
        // Built before the sctype check below, so an unknown sctype still replaces the held
        // presenter and view but sends nothing.
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean bean) {
                super.onSuccess(bean);
                if (bean != null && bean.vld != null) {
                    if (bean.vld.equals("0")) {
                        // On success the list is reloaded with the current window, and the new
                        // sctype from the server redraws the collect icon.
                        faxian_zuiRePresenter.getFaxian_Zuire("" + pageNo, "" + pageSize, str_search_title, str_token, "1");
                    } else {
                        if (bean.msg != null) {
                            showCustomToast(bean.msg);
                        }
                    }
                }
                // Also runs when vld is not "0", after the server's message is shown.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
            }
        };
        pingLunPresenter.onStart(pingLunView);
        // The fourth argument to doDianzan is "1" for collect, while doDianZan passes "0" for
        // like. The last argument is "1" when sctype is "0" and "0" when sctype is "1". A null
        // sctype has already returned above. Any other value sends no request.
        if (sctype.equals("0")) {
            pingLunPresenter.doDianzan(postId, str_userId, str_token, "1", "1", "1");
        }
        if (sctype.equals("1")) {
            pingLunPresenter.doDianzan(postId, str_userId, str_token, "1", "1", "0");
        }
        if ("0".equals(sctype) || "1".equals(sctype)) {
            showLoadingDialogNoCancle("");
        }
    }

    /**
     * Mirrors doShouCang with "0" as the fourth argument. The last argument is "1" when str_dzType
     * is "0" and "0" when it is "1"; a null type returns early, and any other value sends no
     * request and shows no dialog.
     */
    void doDianZan(String postId, final String str_dzType) {
        if (str_dzType == null) {
            return;
        }
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean bean) {
                super.onSuccess(bean);
                if (bean != null && bean.vld != null) {
                    if (bean.vld.equals("0")) {
                        faxian_zuiRePresenter.getFaxian_Zuire("" + pageNo, "" + pageSize, str_search_title, str_token, "1");
                        // str_dzType is the type from before the tap. "0" means the post was not
                        // yet liked, so only a new like calls add_jifen("1").
                        if (str_dzType.equals("0")) {
                            add_jifen("1");
                        }
                    } else {
                        if (bean.msg != null) {
                            showCustomToast(bean.msg);
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
            }
        };
        pingLunPresenter.onStart(pingLunView);
        if (str_dzType.equals("0")) {
            pingLunPresenter.doDianzan(postId, str_userId, str_token, "0", "1", "1");
        }
        if (str_dzType.equals("1")) {
            pingLunPresenter.doDianzan(postId, str_userId, str_token, "0", "1", "0");
        }

        if ("0".equals(str_dzType) || "1".equals(str_dzType)) {
            showLoadingDialogNoCancle("");
        }
    }


    /**
     * Both flags are set to 1 by the collect and like taps and are not reset anywhere in this
     * class.
     */
    int dianZanFlag = 0;
    int ShouCangFlag = 0;

    @Override
    public void onClick(View v) {

    }
}
