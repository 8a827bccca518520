/*
 * Shows a forum's posts in a pull-to-refresh list, fills the host activity's header with the
 * forum's title and counts, and lets the user open posts, authors, topics and pictures and toggle
 * like and collect. initView wires the refresh listener and adapter, then asks
 * ZuozheDetailPresenter for the first load; its callback replaces lunTanDetail_itemBeanList and
 * notifies MyAdapter. Pulls post messages to handler, which sends the same request again; pageNo
 * stays 1 while pageSize grows, so each load-more re-fetches a longer list from the start. Like
 * and collect go through PingLunPresenter and, on success, re-request with the current pageNo and
 * pageSize so the rows already loaded stay loaded.
 */
package com.bridarel.dandelions.fragment.luntan;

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
import android.widget.ListView;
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
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.zuozhedetail.LunTanDetail_ItemBean;
import com.bridarel.dandelions.bean.zuozhedetail.ZuoZheDetailBean;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ZuozheDetailPresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.ShowAllSpan;
import com.bridarel.dandelions.util.ShowAllTextView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ZuozheView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment's own onClick is empty; every click is handled by an anonymous listener set in
 * initView or MyAdapter.getView.
 */
public class FragmentLuntanOne extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView and handed to initView.
     */
    private View myView;
    PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Created once in initView and reused by the handler and by the like and collect callbacks to
     * reload the list.
     */
    ZuozheDetailPresenter zuozheDetailPresenter;
    ZuozheView zuozheView;
    /**
     * Replaced by a new instance, together with pingLunView, on every like or collect tap.
     */
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;
    ListView listView;

    MyAdapter myAdapter;
    /**
     * Forum id read from the "order_list" argument; a missing value becomes the empty string
     * before any request.
     */
    String str_luntan_id;
    /**
     * Receives header values through doSetText(value, code) from the list callback.
     */
    LuntanActivity luntanActivity;
    /**
     * Nothing in this fragment advances it, so every request asks for page 1.
     */
    int pageNo = 1;
    /**
     * Number of posts requested; a header pull resets it to 10 and each footer pull adds up to 10,
     * so the list grows by asking for a larger first page.
     */
    int pageSize = 10;
    /**
     * Set from the server's list.count on every successful load; a footer pull subtracts from it
     * into a local remainder.
     */
    int total_number;
    /**
     * Rows shown by MyAdapter; each successful load swaps in the server's list instead of
     * appending to this one.
     */
    List<LunTanDetail_ItemBean> lunTanDetail_itemBeanList = new ArrayList<>();
    /**
     * Counts footer pulls and sets how much is subtracted from total_number on each pull.
     */
    int times = 0;
    /**
     * Recomputed on each footer pull; when true the handler sends no request and shows a toast
     * instead.
     */
    boolean islastPage = false;

    /**
     * Inflates without attaching to container because the framework adds the returned view;
     * initView runs here since it needs the inflated views and starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_luntan_one, container, false);
        initView(myView);
        return myView;
    }

    /**
     * Order matters: myAdapter must exist before a callback can notify it, and zuozheView must be
     * attached through onStart before getPostsList is called.
     */
    void initView(View view) {
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.hot_listview_luntan_one_pulltoRefresh);
        // BOTH enables the header pull (reload) and the footer pull (load more); the listener
        // tells them apart by which indicator is shown.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A header pull restores the first-load size, clears the footer pull count and
                // reloads through the handler as message 1.
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    handler.sendEmptyMessage(1);
                }
                // The footer remainder uses total_number from the last successful load, and times
                // counts pulls since the last header refresh.
                if (refreshView.isFooterShown()) {
                    // total_number holds the server count, and the remainder is the count less
                    // all pulls so far. With count 35: pull 1 gives 25 and pageSize 20;
                    // pull 2 gives 15 and pageSize 30; pull 3 gives 5 and pageSize 35; pull 4
                    // gives -5 and sets islastPage.
                    times++;
                    int remaining = total_number - times * 10;
                    // A remainder of exactly 0 falls to the last-page branch: with count 20, pull
                    // 1 leaves 10 and pageSize becomes 20, pull 2 leaves 0 and sets islastPage.
                    if (remaining > 0 && remaining <= 10) {
                        pageSize = pageSize + remaining;
                        islastPage = false;
                    } else if (remaining > 10) {
                        pageSize = pageSize + 10;
                        islastPage = false;
                    } else {
                        islastPage = true;
                    }
                    // Message 2 is sent even on the last page so the handler can end the pull
                    // animation.
                    handler.sendEmptyMessage(2);
                }
            }
        });
        str_luntan_id = getArguments().getString("order_list");
        if (str_luntan_id == null) {
            str_luntan_id = "";
        }

        // The cast requires the fragment to be hosted by a LuntanActivity; any other host throws
        // ClassCastException.
        luntanActivity = (LuntanActivity) getActivity();
        listView = (ListView) view.findViewById(R.id.hot_listview_luntan_one);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);

        zuozheDetailPresenter = new ZuozheDetailPresenter();
        // Callback for the list request; it changes nothing unless vld is "0", then pushes forum
        // values to the activity and swaps in the new rows.
        zuozheView = new ZuozheView() {
            @Override
            public void onSuccess(ZuoZheDetailBean zuoZheDetailBean) {
                super.onSuccess(zuoZheDetailBean);
                if (zuoZheDetailBean != null) {
                    if (zuoZheDetailBean.vld != null && zuoZheDetailBean.vld.equals("0")) {
                        if (zuoZheDetailBean.ltForum != null) {
                            if (zuoZheDetailBean.ltForum.title != null) {
                                // doSetText's second argument picks the target: "0" for title, "1"
                                // for tznum, "2" for gznum and "3" for gztype; gztype is forwarded
                                // only when it is "0" or "1", so any other value leaves the header
                                // untouched.
                                luntanActivity.doSetText(zuoZheDetailBean.ltForum.title, "0");
                            }
                            if (zuoZheDetailBean.ltForum.gztype != null) {
                                if (zuoZheDetailBean.ltForum.gztype.equals("0")) {
                                    luntanActivity.doSetText("0", "3");
                                }
                                if (zuoZheDetailBean.ltForum.gztype.equals("1")) {
                                    luntanActivity.doSetText("1", "3");
                                }
                            }
                            if (zuoZheDetailBean.ltForum.tznum != null) {
                                luntanActivity.doSetText(zuoZheDetailBean.ltForum.tznum, "1");
                            }
                            if (zuoZheDetailBean.ltForum.gznum != null) {
                                luntanActivity.doSetText(zuoZheDetailBean.ltForum.gznum, "2");
                            }
                        }
                        if (zuoZheDetailBean.list != null) {
                            if (zuoZheDetailBean.list.list != null) {
                                // The field is reassigned, not filled, and the adapter reads the
                                // field on every call, so notifying is enough to show the new
                                // rows.
                                lunTanDetail_itemBeanList = zuoZheDetailBean.list.list;
                                myAdapter.notifyDataSetChanged();
                            }
                            if (zuoZheDetailBean.list.count != null) {
                                // count must be a decimal integer string; Integer.valueOf throws
                                // NumberFormatException otherwise.
                                total_number = Integer.valueOf(zuoZheDetailBean.list.count);
                            }
                        }

                    }
                }
                // Runs whether or not vld is "0", so an invalid response still closes the dialog
                // and ends the pull.
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }

            // On failure the rows already shown stay; only the dialog and the pull animation are
            // closed.
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        zuozheDetailPresenter.onStart(zuozheView);

        zuozheDetailPresenter.getPostsList(str_token, str_luntan_id, pageNo + "", pageSize + "", "0");
        // The dialog opened here is closed by onSuccess or onError of zuozheView.
        showLoadingDialogNoCancle("");

    }


    /**
     * Binds rows of lunTanDetail_itemBeanList to listitem_luntan_zuire views, reading the outer
     * field on each call so a swapped list shows after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;

        MyAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // Equivalent to returning the size; an empty list gives 0.
            if (lunTanDetail_itemBeanList.size() > 0) {
                return lunTanDetail_itemBeanList.size();
            }
            return 0;
        }

        /**
         * Every position returns null here and 0 for the id; rows are read by position i straight
         * from lunTanDetail_itemBeanList.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Reuses a recycled view and its ViewHolder tag when given one, then binds row i;
         * listeners are set anew on every bind so they capture the current i, not the row the view
         * was first made for.
         */
        @Override
        public View getView(final int i, View view1, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            View view = view1;
            if (view == null) {
                viewHolder = new ViewHolder();
                // Inflated with a null parent, so the inflater applies no layout params from the
                // row's root element.
                view = inflater.inflate(R.layout.listitem_luntan_zuire, null);
                viewHolder.tx_name = (TextView) view.findViewById(R.id.hot_tx1);
                viewHolder.tx_time = (TextView) view.findViewById(R.id.hot_tx2);
                viewHolder.tx_content = (ShowAllTextView) view.findViewById(R.id.hot_tx3);
                viewHolder.img_icon = (ImageView) view.findViewById(R.id.luntan_person_icon);
                viewHolder.tx_chaohua = (TextView) view.findViewById(R.id.chaohua_of_zuire);
                viewHolder.tx_sc = (TextView) view.findViewById(R.id.zuire_shoucang);
                viewHolder.tx_pl = (TextView) view.findViewById(R.id.zuire_pinglun);
                viewHolder.tx_dz = (TextView) view.findViewById(R.id.zuire_dianzan);
                viewHolder.lin_Sc = (RelativeLayout) view.findViewById(R.id.tiezi_ln_sc);
                viewHolder.lin_Pl = (LinearLayout) view.findViewById(R.id.tiezi_ln_pinglun);
                viewHolder.lin_Dz = (LinearLayout) view.findViewById(R.id.tiezi_ln_dz);
                viewHolder.img_Sc = (ImageView) view.findViewById(R.id.tiezi_item_img_sc);
                viewHolder.img_Dz = (ImageView) view.findViewById(R.id.tiezi_item_img_zan);
                viewHolder.img_qiuzhu = (ImageView) view.findViewById(R.id.qiuzhu_img);
                viewHolder.tx_jing = (TextView) view.findViewById(R.id.jing_zuire);
                viewHolder.re_wtf = (RelativeLayout) view.findViewById(R.id.wtf_is_that);
                viewHolder.all_photos = (LinearLayout) view.findViewById(R.id.the_all_three_pic);


                viewHolder.img_pic_1 = (ImageView) view.findViewById(R.id.zuire_pic_1);
                viewHolder.img_pic_2 = (ImageView) view.findViewById(R.id.zuire_pic_2);
                viewHolder.img_pic_3 = (ImageView) view.findViewById(R.id.zuire_pic_3);
                viewHolder.tx_more_pic = (TextView) view.findViewById(R.id.plus_more_pic);


                // The tag carries the holder so later binds of this view skip the findViewById
                // calls.
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Content collapses to four lines; ShowAllTextView's all-span then offers the full
            // post.
            viewHolder.tx_content.setMaxShowLines(4);

            if (lunTanDetail_itemBeanList.size() > 0) {

                // More than three pictures shows a "+N" badge for the hidden ones: 5 pictures give
                // "+2", and 3 or fewer hide the badge.
                if (lunTanDetail_itemBeanList.get(i).piclist != null && lunTanDetail_itemBeanList.get(i).piclist.size() > 3) {
                    viewHolder.tx_more_pic.setVisibility(View.VISIBLE);
                    viewHolder.tx_more_pic.setText("+" + (lunTanDetail_itemBeanList.get(i).piclist.size() - 3));
                } else {
                    viewHolder.tx_more_pic.setVisibility(View.GONE);
                }

                // tx_jing shows only when boutique is exactly "1"; null or any other value hides
                // it.
                if (lunTanDetail_itemBeanList.get(i).boutique != null) {
                    if (lunTanDetail_itemBeanList.get(i).boutique.equals("1")) {
                        viewHolder.tx_jing.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tx_jing.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tx_jing.setVisibility(View.GONE);
                }

                // Three slots: with three or more pictures the first three load; with two the
                // third slot is INVISIBLE so it keeps its space; with one both later slots are
                // INVISIBLE; with none or null the whole row is GONE.
                if (lunTanDetail_itemBeanList.get(i).piclist != null && lunTanDetail_itemBeanList.get(i).piclist.size() > 0) {
                    viewHolder.all_photos.setVisibility(View.VISIBLE);
                    if (lunTanDetail_itemBeanList.get(i).piclist.size() > 2) {
                        // Each path is appended to AppModel.URL; RESOURCE caches the decoded image
                        // on disk, and the request from loadTransform with R.mipmap.zhanwww serves
                        // as the thumbnail while loading.
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL + lunTanDetail_itemBeanList.get(i).piclist.get(0)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(viewHolder.img_pic_1);
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL + lunTanDetail_itemBeanList.get(i).piclist.get(1)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(viewHolder.img_pic_2);
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL + lunTanDetail_itemBeanList.get(i).piclist.get(2)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(viewHolder.img_pic_3);
                        // Slots 2 and 3 are made visible again because a recycled row may have
                        // hidden them for a shorter picture list.
                        viewHolder.img_pic_2.setVisibility(View.VISIBLE);
                        viewHolder.img_pic_3.setVisibility(View.VISIBLE);
                    }
                    if (lunTanDetail_itemBeanList.get(i).piclist.size() == 2) {
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL + lunTanDetail_itemBeanList.get(i).piclist.get(0)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(viewHolder.img_pic_1);
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL + lunTanDetail_itemBeanList.get(i).piclist.get(1)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(viewHolder.img_pic_2);
                        viewHolder.img_pic_2.setVisibility(View.VISIBLE);
                        viewHolder.img_pic_3.setVisibility(View.INVISIBLE);
                    }
                    if (lunTanDetail_itemBeanList.get(i).piclist.size() == 1) {
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL + lunTanDetail_itemBeanList.get(i).piclist.get(0)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(viewHolder.img_pic_1);
                        viewHolder.img_pic_2.setVisibility(View.INVISIBLE);
                        viewHolder.img_pic_3.setVisibility(View.INVISIBLE);
                    }

                } else {
                    viewHolder.all_photos.setVisibility(View.GONE);
                }

                // Tapping a picture previews the full picture list as full URLs, not only the
                // three shown, starting at the tapped slot's index.
                viewHolder.img_pic_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> photos = new ArrayList<>();
                        for (int j = 0; j < lunTanDetail_itemBeanList.get(i).piclist.size(); j++) {
                            photos.add(AppModel.URL + lunTanDetail_itemBeanList.get(i).piclist.get(j));
                        }

                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(photos) // 当前预览的图片路径集合
                                .selectedPhotos(photos) // 当前已选中的图片路径集合
                                .currentPosition(0) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });

                // Same as the first slot, starting the preview at index 1.
                viewHolder.img_pic_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> photos = new ArrayList<>();
                        for (int j = 0; j < lunTanDetail_itemBeanList.get(i).piclist.size(); j++) {
                            photos.add(AppModel.URL + lunTanDetail_itemBeanList.get(i).piclist.get(j));
                        }

                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(photos) // 当前预览的图片路径集合
                                .selectedPhotos(photos) // 当前已选中的图片路径集合
                                .currentPosition(1) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });
                // Same as the first slot, starting the preview at index 2.
                viewHolder.img_pic_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> photos = new ArrayList<>();
                        for (int j = 0; j < lunTanDetail_itemBeanList.get(i).piclist.size(); j++) {
                            photos.add(AppModel.URL + lunTanDetail_itemBeanList.get(i).piclist.get(j));
                        }

                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(photos) // 当前预览的图片路径集合
                                .selectedPhotos(photos) // 当前已选中的图片路径集合
                                .currentPosition(2) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });

                // The all-span click sends the id under "postId", while taps on the text and on
                // the comment area send it under "tiezi_id".
                viewHolder.tx_content.setMyText(lunTanDetail_itemBeanList.get(i).content);
                viewHolder.tx_content.setOnAllSpanClickListener(new ShowAllSpan.OnAllSpanClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                        if (lunTanDetail_itemBeanList.get(i).id != null) {
                            intent.putExtra("postId", lunTanDetail_itemBeanList.get(i).id);
                        }
                        startActivity(intent);

                    }
                });

                // The avatar is cropped to a circle and uses R.mipmap.icon_img1 as its thumbnail
                // instead of the picture thumbnail.
                Glide.with(getActivity().getApplicationContext()).load(AppModel.URL + lunTanDetail_itemBeanList.get(i).photo).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().transforms(new CircleCrop())).thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.icon_img1)).into(viewHolder.img_icon);
                // Name and time are set only when present; a null leaves the view's current text.
                if (lunTanDetail_itemBeanList.get(i).authorName != null) {
                    viewHolder.tx_name.setText(lunTanDetail_itemBeanList.get(i).authorName);
                }
                if (lunTanDetail_itemBeanList.get(i).createDate != null) {
                    viewHolder.tx_time.setText(lunTanDetail_itemBeanList.get(i).createDate);
                }
                // The topic shows as "#" plus talktitle, so "abc" becomes "#abc"; with no title
                // the label is GONE.
                if (lunTanDetail_itemBeanList.get(i).talktitle != null) {
                    viewHolder.tx_chaohua.setText("#" + lunTanDetail_itemBeanList.get(i).talktitle);
                    viewHolder.tx_chaohua.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tx_chaohua.setVisibility(View.GONE);
                }
                // re_wtf holds both the topic label and tx_jing and is hidden only when both are
                // GONE, so this check must follow the two blocks that set them.
                if (viewHolder.tx_chaohua.getVisibility() == View.GONE && viewHolder.tx_jing.getVisibility() == View.GONE) {
                    viewHolder.re_wtf.setVisibility(View.GONE);
                } else {
                    viewHolder.re_wtf.setVisibility(View.VISIBLE);
                }

                if (lunTanDetail_itemBeanList.get(i).scnum != null) {
                    viewHolder.tx_sc.setText(lunTanDetail_itemBeanList.get(i).scnum);
                }
                if (lunTanDetail_itemBeanList.get(i).plnum != null) {
                    viewHolder.tx_pl.setText(lunTanDetail_itemBeanList.get(i).plnum);
                }
                if (lunTanDetail_itemBeanList.get(i).dznum != null) {
                    viewHolder.tx_dz.setText(lunTanDetail_itemBeanList.get(i).dznum);
                }
                // sctype "0" shows shoucang_no with the plain text colour; null or any other value
                // shows the collected look, the same split doShouCang uses to pick the new state.
                if (lunTanDetail_itemBeanList.get(i).sctype != null && lunTanDetail_itemBeanList.get(i).sctype.equals("0")) {
                    viewHolder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_no, null));
                    viewHolder.tx_sc.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                } else {
                    viewHolder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes, null));
                    viewHolder.tx_sc.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                }
                // Same split for likes: dztype "0" is not liked, anything else, null included,
                // shows as liked.
                if (lunTanDetail_itemBeanList.get(i).dztype != null && lunTanDetail_itemBeanList.get(i).dztype.equals("0")) {
                    viewHolder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_no, null));
                    viewHolder.tx_dz.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                } else {
                    viewHolder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes, null));
                    viewHolder.tx_dz.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                }
                // When qztype is null the icon is hidden.
                if (lunTanDetail_itemBeanList.get(i).qztype != null) {

                    if (lunTanDetail_itemBeanList.get(i).qztype.equals("1")) {
                        viewHolder.img_qiuzhu.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.img_qiuzhu.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.img_qiuzhu.setVisibility(View.GONE);
                }

            }


            // These listeners are set outside the size check and read row i when clicked, not when
            // bound.
            viewHolder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The profile screen gets authorId under "the_mineNeedId"; a null id starts it
                    // with no extra.
                    Intent intent = new Intent(getActivity(), MineActivity.class);
                    if (lunTanDetail_itemBeanList.get(i).authorId != null) {
                        intent.putExtra("the_mineNeedId", lunTanDetail_itemBeanList.get(i).authorId);
                    }
                    startActivity(intent);
                }
            });

            viewHolder.tx_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                    if (lunTanDetail_itemBeanList.get(i).id != null) {
                        intent.putExtra("tiezi_id", lunTanDetail_itemBeanList.get(i).id);
                    }
                    startActivity(intent);

                }
            });

            // The topic screen gets talkId and talktitle, each only when non-null.
            viewHolder.tx_chaohua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), SuperWordActivity.class);

                    if (lunTanDetail_itemBeanList.get(i).talkId != null) {
                        intent.putExtra("talkId_id", lunTanDetail_itemBeanList.get(i).talkId);
                    }
                    if (lunTanDetail_itemBeanList.get(i).talktitle != null) {
                        intent.putExtra("talkId_title", lunTanDetail_itemBeanList.get(i).talktitle);
                    }

                    startActivity(intent);
                }
            });


            // Collect taps pass the row's current id and sctype straight to doShouCang, with no
            // time gate.
            viewHolder.lin_Sc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doShouCang(lunTanDetail_itemBeanList.get(i).id, lunTanDetail_itemBeanList.get(i).sctype);
                }
            });
            viewHolder.lin_Dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // lastClickTime is one field for the whole fragment, so a like tap on any row
                    // within 1000 ms of the last accepted one is dropped: taps at 5000, 5800 and
                    // 6100 ms run, are dropped, and run.
                    long current = System.currentTimeMillis();
                    if (current - lastClickTime > 1000) {
                        lastClickTime = current;
                        doDianZan(lunTanDetail_itemBeanList.get(i).id, lunTanDetail_itemBeanList.get(i).dztype);
                    }
                }
            });

            // The comment area opens the same detail screen, with the same extra, as a tap on the
            // content.
            viewHolder.lin_Pl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                    if (lunTanDetail_itemBeanList.get(i).id != null) {
                        intent.putExtra("tiezi_id", lunTanDetail_itemBeanList.get(i).id);
                    }
                    startActivity(intent);

                }
            });

            return view;
        }

        /**
         * One row's child views, looked up once per inflated view and kept in its tag.
         */
        class ViewHolder {
            TextView tx_name;
            TextView tx_time;
            ShowAllTextView tx_content;
            ImageView img_icon;
            TextView tx_chaohua;
            TextView tx_sc;
            TextView tx_pl;
            TextView tx_dz;
            RelativeLayout lin_Sc;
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

    @Override
    public void onClick(View view) {

    }

    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that created the fragment; message 1 is a header reload and 2 a footer load, and both use
     * the fields set just before sending.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                zuozheDetailPresenter.getPostsList(str_token, str_luntan_id, pageNo + "", pageSize + "", "0");
            }
            if (msg.what == 2) {
                // No request is sent on the last page, so no presenter callback will end the pull
                // and it is ended here.
                if (islastPage) {
                    Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                    return;//没有数据了，应该提示他
                }
                zuozheDetailPresenter.getPostsList(str_token, str_luntan_id, pageNo + "", pageSize + "", "0");
            }
        }
    };

    /**
     * Toggles the collect state of one post. shouChangType "0" means not collected; any other
     * value, null included, is treated as collected, as the adapter shows it.
     */
    void doShouCang(String PostId, String shouChangType) {
        // A new presenter and callback replace the previous ones on every tap, so the fields
        // always refer to the most recent request.
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null) {
                    if (pingLunBean.vld != null) {
                        // vld "0" means the change was accepted; the reload keeps pageNo and
                        // pageSize so the loaded rows stay and show the new state.
                        if (pingLunBean.vld.equals("0")) {
                            zuozheDetailPresenter.getPostsList(str_token, str_luntan_id, pageNo + "", pageSize + "", "0");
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
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
            }
        };
        pingLunPresenter.onStart(pingLunView);

        // Uses the same presenter call as a like but with first flag "1"; the last flag is "1"
        // when the post was not collected and "0" otherwise.
        if ("0".equals(shouChangType)) {
            pingLunPresenter.doDianzan(PostId, str_userId, str_token, "1", "1", "1");
        } else {
            pingLunPresenter.doDianzan(PostId, str_userId, str_token, "1", "1", "0");
        }

        // Closed by either callback of pingLunView.
        showLoadingDialogNoCancle("");
    }

    /**
     * Time in milliseconds of the last accepted like tap; the starting 0 lets the first tap
     * through.
     */
    private long lastClickTime = 0;

    /**
     * Toggles one post's like through PingLunPresenter; dianZanType is the row's dztype at tap
     * time and is captured by the callback below.
     */
    void doDianZan(String PostId, String dianZanType) {
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null) {
                    if (pingLunBean.vld != null) {
                        if (pingLunBean.vld.equals("0")) {
                            zuozheDetailPresenter.getPostsList(str_token, str_luntan_id, pageNo + "", pageSize + "", "0");
                            // Only turning a like on, from "0", calls add_jifen("1"); removing a
                            // like does not.
                            if ("0".equals(dianZanType)) {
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
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
            }
        };
        pingLunPresenter.onStart(pingLunView);

        // The last flag is the new state: "0" sends "1" and any other value sends "0".
        if ("0".equals(dianZanType)) {
            pingLunPresenter.doDianzan(PostId, str_userId, str_token, "0", "1", "1");
        } else {
            pingLunPresenter.doDianzan(PostId, str_userId, str_token, "0", "1", "0");
        }

        // Closed by either callback of pingLunView, as in doShouCang.
        showLoadingDialogNoCancle("");
    }


}
