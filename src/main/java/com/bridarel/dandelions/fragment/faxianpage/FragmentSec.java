/*
 * Shows a pull-to-refresh list of forum posts fetched through Faxian_zuiRePresenter, and lets the
 * user open, collect and like them. Every fetch sends pageNo, pageSize, the current search title,
 * the token and "2". Because pageNo stays 1, loading more is done by growing pageSize and
 * receiving a bigger first page, which onSuccess swaps into zuireBeanItem2List before the adapter
 * redraws. Pull gestures post messages to the handler, which issues the fetch, and total_number
 * from the last response decides how far a footer pull may grow pageSize. The presenter is created
 * in initView but only gets its callback through onStart in onResume or doSearch, and collect or
 * like taps send one request through a fresh PingLunPresenter and then refetch the whole list.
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
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.util.ShowAllSpan;
import com.bridarel.dandelions.util.ShowAllTextView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

public class FragmentSec extends BaseFragment implements View.OnClickListener {

    private View myView;
    /**
     * Callback for list fetches: built in initView, attached in onResume and doSearch, and it
     * writes the row list, total_number and the refresh indicator.
     */
    ZuireView zuireView;

    Faxian_zuiRePresenter faxian_zuiRePresenter;
    PingLunView pingLunView;
    PingLunPresenter pingLunPresenter;
    PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Nothing in this class sets it to anything but 1, so every request asks for the first page
     * and paging rests on pageSize alone.
     */
    int pageNo = 1;                //页数
    /**
     * Starts at 10, is raised by footer pulls up to total_number and goes back to 10 on a header
     * pull.
     */
    int pageSize = 10;                //每也个数
    MyListView listView;
    MyAdapter myAdapter;
    /**
     * Shared by the adapter and the fetch callback. The callback may replace the reference, and
     * the adapter reads the field on every call, so it always sees the latest list.
     */
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();
    /**
     * Row count from the last response that carried a count. It stays 0 until one arrives, so a
     * footer pull before that gives a negative remainder and marks the last page.
     */
    int total_number;
    /**
     * Counts footer pulls since the last header refresh. The next page size is times × 10 rows
     * beyond the first ten.
     */
    int times = 0;
    //设置标记，没有更多分页数据了
    boolean islastPage = false;
    /**
     * Handler() with no looper binds to the thread that builds the fragment, so fetches start
     * there after the refresh listener posts. what 1 is a header refresh and what 2 a footer load,
     * and both send the same request with the sizes the listener has just set.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                faxian_zuiRePresenter.getFaxian_Zuire(pageNo + "", pageSize + "",
                        str_search_title,
                        str_token,
                        "2"
                );
            }
            if (msg.what == 2) {
                // On the last page no request goes out, so no callback will end the refresh.
                // onRefreshComplete here closes the footer indicator itself.
                if (islastPage) {
                    //表示没有新的数据了
                    Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    faxian_zuiRePresenter.getFaxian_Zuire(pageNo + "", pageSize + "",
                            str_search_title,
                            str_token,
                            "2"
                    );
                }

            }
        }
    };

    /**
     * Empty until doSearch sets it. The title is then kept for every later fetch, including pulls
     * and onResume, until another search replaces it.
     */
    String str_search_title = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without attaching to the container, since onCreateView returns it
        // to the framework.
        myView = inflater.inflate(R.layout.fragment_sec, container, false);
        initView(myView);
        return myView;
    }

    /**
     * Wires the pull-to-refresh view, the adapter and the fetch callback, then opens a loading
     * dialog that stays until a fetch callback dismisses it.
     */
    void initView(View view) {
        pullToRefreshScrollView = view.findViewById(R.id.fragment_sec_pulltoRefresh);
        // BOTH enables header and footer pulls, and each is handled in its own branch below.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A header pull starts over at ten rows. islastPage is not reset here because the
                // footer branch sets it again on each pull, and message 1 never reads it.
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    handler.sendEmptyMessage(1);
                }
                if (refreshView.isFooterShown()) {
                    times += 1;
                    // Example with total_number 25: the first footer pull gives times 1 and left
                    // 15, so pageSize goes from 10 to 20. The second gives left 5, so pageSize
                    // becomes 25. The third gives left -5, so islastPage is set and no request is
                    // sent.
                    int left = total_number - (times * 10);
                    if (left > 0 && left <= 10) {
                        pageSize += left;
                        islastPage = false;
                    } else if (left > 10) {
                        pageSize += 10;
                        islastPage = false;
                    } else {
                        // A remainder of zero or less means every row is already loaded, and
                        // pageSize is left unchanged.
                        islastPage = true;
                    }
                    handler.sendEmptyMessage(2);
                }
            }
        });

        listView = view.findViewById(R.id.hot_listview_sec);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);

        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        // vld "0" counts as success and replaces the rows. Any other vld only shows the server
        // message and keeps the old rows. A null bean or null vld does nothing but close the
        // dialog and the indicator.
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean zuireBean) {
                super.onSuccess(zuireBean);
                if (zuireBean != null) {
                    if (zuireBean.vld != null) {
                        if (zuireBean.vld.equals("0")) {
                            if (zuireBean.list != null && zuireBean.list.list != null) {
                                if (zuireBean.list.list.size() > 0) {
                                    // The list is replaced rather than appended, because with a
                                    // growing pageSize each response already holds every row from
                                    // the first one. An empty but non-null list clears the rows
                                    // and shows the no-data toast.
                                    zuireBeanItem2List = zuireBean.list.list;
                                } else {
                                    zuireBeanItem2List.clear();
                                    showCustomToast("暂无相关数据");
                                }
                                myAdapter.notifyDataSetChanged();
                            } else {
                                // A missing list or inner list also clears the rows and shows
                                // the no-data toast.
                                zuireBeanItem2List.clear();
                                myAdapter.notifyDataSetChanged();
                                showCustomToast("暂无相关数据");
                            }
                            if (zuireBean.list != null && zuireBean.list.count != null) {
                                // count must be a decimal integer string, or Integer.valueOf
                                // throws NumberFormatException. When count is null, total_number
                                // keeps its previous value.
                                total_number = Integer.valueOf(zuireBean.list.count);
                            }
                        } else {
                            if (zuireBean.msg != null) {
                                showCustomToast(zuireBean.msg);
                            }
                        }
                    }
                }
                dismissLoadingDialog();
                // The dialog and refresh indicator are cleared for every response.
                pullToRefreshScrollView.onRefreshComplete();
            }

            // A failed request leaves the rows and total_number untouched and only closes the
            // dialog and the refresh indicator.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        // The user cannot cancel this dialog. It stays until a fetch callback calls
        // dismissLoadingDialog.
        showLoadingDialogNoCancle("");
    }

    /**
     * Runs a search with the given title. It does nothing if called before initView has built the
     * presenter. It keeps the current pageNo and pageSize, so a search after footer pulls asks for
     * that many rows.
     */
    public void doSearch(String str) {
        if (faxian_zuiRePresenter != null) {
            // onStart attaches the callback before the request, so a search is answered even if
            // onResume has not run yet.
            faxian_zuiRePresenter.onStart(zuireView);
            str_search_title = str;
            faxian_zuiRePresenter.getFaxian_Zuire(pageNo + "", pageSize + "",
                    str_search_title,
                    str_token,
                    "2"
            );
            showLoadingDialogNoCancle("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches the callback and reloads the list each time the fragment resumes, with the
        // current title and size. No new loading dialog is opened here.
        if (faxian_zuiRePresenter != null) {
            faxian_zuiRePresenter.onStart(zuireView);
            faxian_zuiRePresenter.getFaxian_Zuire(pageNo + "", pageSize + "",
                    str_search_title,
                    str_token,
                    "2");
        }

    }

    /**
     * Adapter over zuireBeanItem2List. Each row shows only the first post of its item, and all
     * listeners are made again on each bind, so they read the row at that bind's position.
     */
    class MyAdapter extends BaseAdapter {

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        @Override
        public int getCount() {
            // Equivalent to returning size(); an empty list gives no rows.
            if (zuireBeanItem2List.size() > 0) {
                return zuireBeanItem2List.size();
            } else {
                return 0;
            }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A view is inflated and its children cached in a ViewHolder tag
            // only when no old view is passed in; otherwise the cached holder is reused, so every
            // field below must be set on each bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listitem_zuixin, null);
                holder.tx_name = convertView.findViewById(R.id.hot_tx1);
                holder.tx_time = convertView.findViewById(R.id.hot_tx2);
                holder.tx_content = convertView.findViewById(R.id.hot_tx3);
                holder.tx_luntan_zuire = convertView.findViewById(R.id.faxian_zuixin_luntan);
                holder.img_icon = convertView.findViewById(R.id.zuixin_person_icon);
                holder.tx_chaohua = convertView.findViewById(R.id.chaohua_of_zuixin);
                holder.tx_sc = convertView.findViewById(R.id.zuixin_shoucang);
                holder.tx_pl = convertView.findViewById(R.id.zuixin_pinglun);
                holder.tx_dz = convertView.findViewById(R.id.zuixin_dianzan);
                holder.lin_Sc = convertView.findViewById(R.id.tiezi_ln_sc);
                holder.lin_Pl = convertView.findViewById(R.id.tiezi_ln_pinglun);
                holder.lin_Dz = convertView.findViewById(R.id.tiezi_ln_dz);
                holder.img_Sc = convertView.findViewById(R.id.tiezi_item_img_sc);
                holder.img_Dz = convertView.findViewById(R.id.tiezi_item_img_zan);
                holder.img_qiuzhu = convertView.findViewById(R.id.qiuzhu_img);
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
            // Long bodies are cut to four lines, and the view then shows the expand span whose
            // listener is set below.
            holder.tx_content.setMaxShowLines(4);
            if (zuireBeanItem2List.size() > 0) {
                // Only the first entry of ltPosets is ever shown. Rows without a post were
                // dropped by the presenter, so every row has at least one entry.
                if (zuireBeanItem2List.get(position).ltPosets != null &&
                        zuireBeanItem2List.get(position).ltPosets.get(0).piclist != null &&
                        zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size() > 3) {
                    // Three image slots are shown and the label counts the rest, so a post with 5
                    // pictures shows "+2".
                    holder.tx_more_pic.setVisibility(View.VISIBLE);
                    holder.tx_more_pic.setText("+" + (zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size() - 3));
                } else {
                    holder.tx_more_pic.setVisibility(View.GONE);
                }
                //数据
                if (zuireBeanItem2List.get(position).ltPosets.get(0).boutique != null) {
                    // Only "1" shows the mark. Any other value or null hides it, which also clears
                    // a mark left on a recycled row.
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).boutique.equals("1")) {
                        holder.tx_jing.setVisibility(View.VISIBLE);
                    } else {
                        holder.tx_jing.setVisibility(View.GONE);
                    }

                } else {
                    holder.tx_jing.setVisibility(View.GONE);
                }
                // The picture strip is hidden when there are no pictures; otherwise one to three
                // slots are filled by the branches below.
                if (zuireBeanItem2List.get(position).ltPosets.get(0).piclist != null &&
                        zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size() > 0) {
                    holder.all_photos.setVisibility(View.VISIBLE);
                    // With three or more pictures, the first three are loaded and both later slots
                    // are made visible again.
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size() > 2) {
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_1);
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(1))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_2);
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(2))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_3);
                        holder.img_pic_2.setVisibility(View.VISIBLE);
                        holder.img_pic_3.setVisibility(View.VISIBLE);
                    }
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size() == 2) {
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_1);
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(1))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_2);
                        holder.img_pic_2.setVisibility(View.VISIBLE);
                        // With two pictures, the third slot is INVISIBLE rather than GONE, so it
                        // keeps its place in the strip.
                        holder.img_pic_3.setVisibility(View.INVISIBLE);
                    }
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size() == 1) {
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_1);
                        // With one picture, slots two and three keep their place but show nothing.
                        // Slot one's visibility is not changed by any of these branches.
                        holder.img_pic_2.setVisibility(View.INVISIBLE);
                        holder.img_pic_3.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.all_photos.setVisibility(View.GONE);
                }
                // Each picture tap opens the preview with all of the post's pictures, each
                // prefixed with AppModel.URL, starting at that slot's index: 0 here, then 1 and 2
                // for the next slots.
                holder.img_pic_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> pictures = new ArrayList<>();
                        // The list is built at tap time from zuireBeanItem2List, which a later
                        // response may have replaced since this bind.
                        for (int j = 0; j < zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size(); j++) {
                            pictures.add(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(j));
                        }
                        Intent intent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(pictures) // 当前页显示的图片
                                .selectedPhotos(pictures) // 当前选中的图片
                                .currentPosition(0) // 当前页显示的图片的位置
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(intent);
                    }
                });
                holder.img_pic_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> pictures = new ArrayList<>();
                        for (int j = 0; j < zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size(); j++) {
                            pictures.add(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(j));
                        }
                        Intent intent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(pictures) // 当前页显示的图片
                                .selectedPhotos(pictures) // 当前选中的图片
                                .currentPosition(1) // 当前页显示的图片的位置
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(intent);
                    }
                });
                holder.img_pic_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> pictures = new ArrayList<>();
                        for (int j = 0; j < zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size(); j++) {
                            pictures.add(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(j));
                        }
                        Intent intent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(pictures) // 当前页显示的图片
                                .selectedPhotos(pictures) // 当前选中的图片
                                .currentPosition(2) // 当前页显示的图片的位置
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(intent);
                    }
                });
                holder.tx_content.setMyText(zuireBeanItem2List.get(position).ltPosets.get(0).content);
                // The expand span opens the post detail with the id under "postId", while taps on
                // the body and on the comment button below use "tiezi_id".
                holder.tx_content.setOnAllSpanClickListener(new ShowAllSpan.OnAllSpanClickListener() {
                    @Override
                    public void onClick(View view) {
//                        如果需要点击全文也响应点击事件，写在这里。
                        Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                        if (zuireBeanItem2List.get(position).ltPosets.get(0).id != null) {
                            intent.putExtra("postId", zuireBeanItem2List.get(position).ltPosets.get(0).id);
                        }
                        startActivity(intent);
                    }
                });
                // The avatar is cropped to a circle. While it loads, a thumbnail from
                // loadTransform of a local icon is shown, and the placeholder is used on error.
                Glide.with(getActivity().getApplicationContext())
                        .load(AppModel.URL + zuireBeanItem2List.get(position).ltPosets.get(0).photo)
                        .placeholder(R.mipmap.zhanwei)
                        .error(R.mipmap.zhanwei)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .apply(new RequestOptions().transforms(new CircleCrop()))
                        .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.icon_img1))
                        .into(holder.img_icon);
                if (zuireBeanItem2List.get(position).ltPosets.get(0).authorName != null) {
                    holder.tx_name.setText(zuireBeanItem2List.get(position).ltPosets.get(0).authorName);
                } else {
                    holder.tx_name.setText("");
                }
                if (zuireBeanItem2List.get(position).ltPosets.get(0).createDate != null) {
                    holder.tx_time.setText(zuireBeanItem2List.get(position).ltPosets.get(0).createDate);
                }
                if (zuireBeanItem2List.get(position).ltPosets.get(0).talktitle != null) {
                    holder.tx_chaohua.setText("#" + zuireBeanItem2List.get(position).ltPosets.get(0).talktitle);
                    holder.tx_chaohua.setVisibility(View.VISIBLE);
                } else {
                    holder.tx_chaohua.setVisibility(View.GONE);
                }
                // Must run after the topic and mark visibilities are set, because the strip
                // holding them is hidden only when both are GONE.
                if (holder.tx_chaohua.getVisibility() == View.GONE && holder.tx_jing.getVisibility() == View.GONE) {
                    holder.re_wtf.setVisibility(View.GONE);
                } else {
                    holder.re_wtf.setVisibility(View.VISIBLE);
                }
                if (zuireBeanItem2List.get(position).title != null) {
                    holder.tx_luntan_zuire.setText(zuireBeanItem2List.get(position).title);
                }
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
                // Only "0" means not collected; null or any other value draws the collected icon
                // and a yellow count. The collect tap below reads the same field the same way.
                if (zuireBeanItem2List.get(position).ltPosets.get(0).sctype != null &&
                        zuireBeanItem2List.get(position).ltPosets.get(0).sctype.equals("0")) {
                    holder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_no, null));
                    holder.tx_sc.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                } else {
                    holder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes, null));
                    holder.tx_sc.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                }
                // Likes follow the same rule: "0" draws the not-liked icon and grey count, and
                // anything else draws the liked one.
                if (zuireBeanItem2List.get(position).ltPosets.get(0).dztype != null &&
                        zuireBeanItem2List.get(position).ltPosets.get(0).dztype.equals("0")) {
                    holder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_no, null));
                    holder.tx_dz.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                } else {
                    holder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes, null));
                    holder.tx_dz.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                }
                //求助
                if (zuireBeanItem2List.get(position).ltPosets.get(0).qztype != null) {
                    // When qztype is null, the badge is hidden.
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).qztype.equals("1")) {
                        holder.img_qiuzhu.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_qiuzhu.setVisibility(View.GONE);
                    }
                } else {
                    holder.img_qiuzhu.setVisibility(View.GONE);
                }
            }


            //头像点击
            holder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Avatar tap opens MineActivity with the author id under "the_mineNeedId";
                    // without an id, the screen starts with no extra.
                    Intent intent = new Intent(getActivity(), MineActivity.class);
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).authorId != null) {
                        intent.putExtra("the_mineNeedId", zuireBeanItem2List.get(position).ltPosets.get(0).authorId);
                    }
                    startActivity(intent);
                }
            });

            //标题点击
            holder.tx_luntan_zuire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item title opens the forum screen using the item's own id, not the id of
                    // its post.
                    Intent intent = new Intent(getActivity(), LuntanActivity.class);
                    if (zuireBeanItem2List.get(position).id != null) {
                        intent.putExtra("luntan_detail_id", zuireBeanItem2List.get(position).id);
                    }
                    startActivity(intent);
                }
            });

            //帖子点击
            holder.tx_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).id != null) {
                        intent.putExtra("tiezi_id", zuireBeanItem2List.get(position).ltPosets.get(0).id);
                    }
                    startActivity(intent);
                }
            });

            //超话点击
            holder.tx_chaohua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Topic tap passes both the topic id and its title, each only when non-null.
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

            //收藏点击
            holder.lin_Sc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collect taps are sent without the one-second throttle used for likes below.
                    doShouCang(
                            zuireBeanItem2List.get(position).ltPosets.get(0).id,
                            zuireBeanItem2List.get(position).ltPosets.get(0).sctype
                    );
                }
            });
            //点赞
            holder.lin_Dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lastClickTime is a fragment field shared by all rows, so after a like is
                    // accepted on any row, like taps on every row are ignored for one second.
                    long now = System.currentTimeMillis();
                    if (now - lastClickTime > 1000) {
                        lastClickTime = now;
                        doDianZan(
                                zuireBeanItem2List.get(position).ltPosets.get(0).id,
                                zuireBeanItem2List.get(position).ltPosets.get(0).dztype);
                    }
                }
            });
            //评论
            holder.lin_Pl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).id != null) {
                        intent.putExtra("tiezi_id", zuireBeanItem2List.get(position).ltPosets.get(0).id);
                    }
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Cached child views of one row, stored in the row's tag by getView.
         */
        class ViewHolder {
            TextView tx_name;
            TextView tx_time;
            ShowAllTextView tx_content;
            TextView tx_luntan_zuire;

            ImageView img_icon;
            TextView tx_chaohua;

            TextView tx_sc;
            TextView tx_pl;
            TextView tx_dz;

            LinearLayout lin_Sc;
            LinearLayout lin_Pl;
            LinearLayout lin_Dz;
            ImageView img_Sc;
            ImageView img_Pl;
            ImageView img_Dz;

            ImageView img_qiuzhu;

            TextView tx_jing;
            RelativeLayout re_wtf;
            LinearLayout all_photos;

            ImageView img_pic_1;
            ImageView img_pic_2;
            ImageView img_pic_3;

            TextView tx_more_pic;


        }
    }

    /**
     * A new presenter and callback are made on each tap, replacing the fields. A null sctype is
     * treated as collected, as the list shows it.
     */
    void doShouCang(String id, String sctype) {
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null) {
                    if (pingLunBean.vld != null) {
                        if (pingLunBean.vld.equals("0")) {
                            // On success the whole list is fetched again with the same sizes. The
                            // new icon appears only after that response replaces the rows, because
                            // nothing is changed locally.
                            faxian_zuiRePresenter.getFaxian_Zuire(pageNo + "", pageSize + "",
                                    str_search_title,
                                    str_token,
                                    "2"
                            );
                        } else {
                            if (pingLunBean.msg != null) {
                                showCustomToast(pingLunBean.msg);
                            }
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        };
        pingLunPresenter.onStart(pingLunView);
        // Collect and like both go through doDianzan. Here the fourth argument is "1" (doDianZan
        // sends "0"), and the last argument is "1" when the post was not collected and "0" when it
        // was or sctype is null.
        if ("0".equals(sctype)) {
            pingLunPresenter.doDianzan(id,
                    str_userId,
                    str_token,
                    "1",
                    "1",
                    "1");
        }
        if (sctype == null || sctype.equals("1")) {
            pingLunPresenter.doDianzan(id,
                    str_userId,
                    str_token,
                    "1",
                    "1",
                    "0");

        }
        // Any sctype other than null, "0" or "1" sends no request and shows no dialog, though the
        // new callback is still attached.
        if (sctype == null || "0".equals(sctype) || "1".equals(sctype)) {
            showLoadingDialogNoCancle("");
        }
    }

    /**
     * Time of the last accepted like tap, in milliseconds from System.currentTimeMillis. Starting
     * at 0 lets the first tap through.
     */
    private long lastClickTime = 0L;

    /**
     * A null str_dzType is treated as liked, as the list shows it. It is the state before the tap,
     * and the callback below reads it after the response.
     */
    void doDianZan(String id, String str_dzType) {
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null) {
                    if (pingLunBean.vld != null) {
                        if (pingLunBean.vld.equals("0")) {
                            // As in doShouCang, success triggers a full refetch so the row shows
                            // the server's like state.
                            faxian_zuiRePresenter.getFaxian_Zuire(pageNo + "", pageSize + "",
                                    str_search_title,
                                    str_token,
                                    "2");
                            //添加积分
                            if ("0".equals(str_dzType)) {
                                // Points are added only when the post's state was "0" before the
                                // tap, that is, when the request sent "1" as its last argument.
                                add_jifen("1");
                            }
                        } else {
                            if (pingLunBean.msg != null) {
                                showCustomToast(pingLunBean.msg);
                            }
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        };
        pingLunPresenter.onStart(pingLunView);
        // Example: dztype "0" sends "1" as the last argument and, on success, adds points. dztype
        // "1" or null sends "0" and adds none.
        if ("0".equals(str_dzType)) {
            pingLunPresenter.doDianzan(id,
                    str_userId,
                    str_token,
                    "0",
                    "1",
                    "1");

        }
        if (str_dzType == null || str_dzType.equals("1")) {
            pingLunPresenter.doDianzan(id,
                    str_userId,
                    str_token,
                    "0",
                    "1",
                    "0");

        }
        // As in doShouCang, any other value sends nothing and opens no dialog.
        if (str_dzType == null || "0".equals(str_dzType) || "1".equals(str_dzType)) {
            showLoadingDialogNoCancle("");
        }
    }

    /**
     * The fragment implements View.OnClickListener, but this handler does nothing; row taps use
     * the listeners set in getView.
     */
    @Override
    public void onClick(View view) {

    }

}
