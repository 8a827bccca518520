/*
 * Lists the items returned by ZuozheDetailPresenter.getPostsList for the id passed in the
 * "order_list" argument, with pull-down to reload and pull-up to load more, and lets each row be
 * favourited or liked through PingLunPresenter. Paging never moves pageNo: load-more grows
 * pageSize and refetches from page 1, and each applied response replaces the whole list that
 * MyAdapter reads. The pull listener first changes the paging fields and then posts a message to
 * the Handler, which issues the request. The ZuozheView callbacks then update the host
 * LuntanActivity's text, the list and total_number, and close the spinner and loading dialog.
 * After a favourite or like succeeds, the same request is repeated with the current paging values,
 * so row counts and icons come back from the server.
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

public class FragmentLuntanSec extends BaseFragment implements View.OnClickListener {

    private View myView;
    ListView listView;
    LuntanActivity luntanActivity;
    MyAdapter myAdapter;
    PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Id read from the "order_list" argument and sent with every getPostsList request; it becomes
     * an empty string when the argument is absent.
     */
    String str_luntan_id;
    ZuozheDetailPresenter zuozheDetailPresenter;
    ZuozheView zuozheView;
    /**
     * Only ever set to 1: load-more enlarges pageSize instead of asking for a later page.
     */
    int pageNo = 1;
    /**
     * Number of items requested from page 1. It starts at 10 and grows on each load-more by 10 or
     * by the estimated remainder, so the whole loaded list is fetched again each time.
     */
    int pageSize = 10;
    /**
     * Item count parsed from the last applied response. The footer branch overwrites it with an
     * estimate of what is still unloaded, and onError adds the subtracted amount back.
     */
    int total_number;
    /**
     * Backing list for MyAdapter; each applied response replaces it rather than appending to it.
     */
    List<LunTanDetail_ItemBean> lunTanDetail_itemBeanList = new ArrayList<>();
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;
    /**
     * Number of load-more pulls since the last header refresh; times * 10 is taken as the count
     * already requested beyond the first page.
     */
    int times = 0;
    /**
     * Set by the footer branch when nothing is estimated to remain; message 2 then only shows a
     * toast instead of sending a request.
     */
    boolean islastPage = false;
    // pageSize before a pending load-more request, or 0 when none is pending.
    int prevPageSize = 0;

    /**
     * Issues the requests posted by the pull listener: what 1 is a header reload, and what 2 is a
     * load-more that may end as a last-page notice instead.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                zuozheDetailPresenter.getPostsList(str_token, str_luntan_id, "" + pageNo, "" + pageSize, "2");
            }
            if (msg.what == 2) {
                // No request is made on this path, so no ZuozheView callback will arrive, and the
                // spinner has to be released here.
                if (islastPage) {
                    Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    zuozheDetailPresenter.getPostsList(str_token, str_luntan_id, "" + pageNo, "" + pageSize, "2");
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_luntan_sec, container, false);
        initView(myView);
        return myView;
    }

    /**
     * Wires the pull listener, reads the id argument, binds the adapter and starts the first load
     * behind a non-cancelable loading dialog. getArguments() must be non-null, and the host must
     * be a LuntanActivity or the cast throws.
     */
    void initView(View view) {
        pullToRefreshScrollView = view.findViewById(R.id.hot_listview_luntan_sec_pulltoRefresh);
        // BOTH enables pull-down at the header and pull-up at the footer; onRefresh tells the two
        // apart by which indicator is shown.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                if (pullToRefreshBase.isHeaderShown()) {
                    // A header pull resets all paging state back to the first 10 items and drops
                    // any pending load-more rollback.
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    prevPageSize = 0;
                    handler.sendEmptyMessage(1);
                }
                if (pullToRefreshBase.isFooterShown()) {
                    times++;
                    // Worked example with a server count of 35. The first pull gives times 1 and
                    // 25 left, so pageSize becomes 20. After onSuccess restores 35, the second
                    // pull gives 15 left and pageSize 30, and the third gives 5 left and pageSize
                    // 35. The fourth gives -5, which marks the last page. The estimate depends on
                    // each success resetting total_number from the count.
                    total_number = total_number - times * 10;
                    if (total_number > 0 && total_number <= 10) {
                        // The old size is kept so onError can undo this growth if the request
                        // fails.
                        prevPageSize = pageSize;
                        pageSize = pageSize + total_number;
                        islastPage = false;
                    } else if (total_number > 10) {
                        prevPageSize = pageSize;
                        pageSize = pageSize + 10;
                        islastPage = false;
                    } else {
                        islastPage = true;
                    }
                    // The request goes through the Handler, so it starts after onRefresh has
                    // returned.
                    handler.sendEmptyMessage(2);
                }
            }
        });
        str_luntan_id = getArguments().getString("order_list");
        if (str_luntan_id == null) {
            str_luntan_id = "";
        }
        // Used only to push the response's header values into the host screen.
        luntanActivity = (LuntanActivity) getActivity();
        listView = view.findViewById(R.id.hot_listview_luntan_sec);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        zuozheDetailPresenter = new ZuozheDetailPresenter();
        // Handles every getPostsList result: the first load, both pull directions, and the reloads
        // after a favourite or like.
        zuozheView = new ZuozheView() {
            @Override
            public void onSuccess(ZuoZheDetailBean zuoZheDetailBean) {
                super.onSuccess(zuoZheDetailBean);
                if (zuoZheDetailBean != null) {
                    if (zuoZheDetailBean.vld != null) {
                        // The response is applied only when vld is "0"; any other value, or
                        // missing parts, falls through to the cleanup below unchanged.
                        if (zuoZheDetailBean.vld.equals("0")) {
                            if (zuoZheDetailBean.ltForum != null) {
                                if (zuoZheDetailBean.ltForum.title != null) {
                                    // doSetText gets each value together with a key: "0" for
                                    // title, "1" for tznum and "2" for gznum.
                                    luntanActivity.doSetText(zuoZheDetailBean.ltForum.title, "0");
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
                                    // Replacing the whole list is why load-more asks for
                                    // everything from page 1 with a larger pageSize.
                                    lunTanDetail_itemBeanList = zuoZheDetailBean.list.list;
                                    myAdapter.notifyDataSetChanged();
                                }
                                if (zuoZheDetailBean.list.count != null) {
                                    // Integer.valueOf throws NumberFormatException when count is
                                    // not a decimal integer, and then the cleanup below does not
                                    // run.
                                    total_number = Integer.valueOf(zuoZheDetailBean.list.count);
                                }
                            }
                        }
                    }
                }
                // This runs for every response, applied or not: any pending load-more counts as
                // finished, and the dialog and spinner are closed.
                prevPageSize = 0;
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only a failed load-more (prevPageSize > 0) is rolled back: the times * 10 taken
                // off total_number is added back, times drops by one and pageSize returns to its
                // earlier value, so the next pull retries the same step. For example, with a count
                // of 35 and a failed first pull, 25 goes back to 35, times to 0 and pageSize to
                // 10.
                if (prevPageSize > 0) {
                    total_number = total_number + times * 10;
                    times--;
                    pageSize = prevPageSize;
                    prevPageSize = 0;
                }
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        // The callback is attached before the first request, so its result has somewhere to
        // arrive.
        zuozheDetailPresenter.onStart(zuozheView);
        zuozheDetailPresenter.getPostsList(str_token, str_luntan_id, "" + pageNo, "" + pageSize, "2");
        // The dialog cannot be dismissed by the user; either ZuozheView callback closes it.
        showLoadingDialogNoCancle("");
    }



    /**
     * Sends the favourite toggle for one row. sc_type "0" sends a last flag of "1", and "1" sends
     * "0". The first flag is "1" here, where doDianZan passes "0". Each call builds a new
     * presenter and callback and stores them in the shared fields, replacing those from earlier
     * calls.
     */
    void doShouCang(String tiezi_id, String sc_type) {
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null) {
                    if (pingLunBean.vld != null) {
                        if (pingLunBean.vld.equals("0")) {
                            // On success the list is fetched again with the current pageNo and
                            // pageSize, so the row's scnum and sctype are taken from the server
                            // rather than changed locally.
                            zuozheDetailPresenter.getPostsList(str_token, str_luntan_id, "" + pageNo, "" + pageSize, "2");
                        } else {
                            // Any other vld shows the server's msg when one is present.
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
        // The literal comes first, so a null sctype reaches the else branch instead of throwing.
        if ("0".equals(sc_type)) {
            pingLunPresenter.doDianzan(tiezi_id, str_userId, str_token, "1", "1", "1");
        } else if ("1".equals(sc_type)) {
            pingLunPresenter.doDianzan(tiezi_id, str_userId, str_token, "1", "1", "0");
        } else {
            // For an unknown or null type no request is sent and no dialog is shown, although the
            // new callback is already attached.
            return;
        }
        showLoadingDialogNoCancle("");
    }

    /**
     * Time of the last accepted like click. It is a fragment field, so one window covers every
     * row.
     */
    private long lastClickTime = 0;

    /**
     * Like toggle built the same way as doShouCang, but with "0" as the first flag. dz_type "0"
     * sends a last flag of "1", and "1" sends "0".
     */
    void doDianZan(String tiezi_id, String dz_type) {
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null) {
                    if (pingLunBean.vld != null) {
                        if (pingLunBean.vld.equals("0")) {
                            zuozheDetailPresenter.getPostsList(str_token, str_luntan_id, "" + pageNo, "" + pageSize, "2");
                            // dz_type cannot be null here, because a request is only sent for "0"
                            // or "1"; add_jifen("1") runs only in the "0" case.
                            if (dz_type.equals("0")) {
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
        if ("0".equals(dz_type)) {
            pingLunPresenter.doDianzan(tiezi_id, str_userId, str_token, "0", "1", "1");
        } else if ("1".equals(dz_type)) {
            pingLunPresenter.doDianzan(tiezi_id, str_userId, str_token, "0", "1", "0");
        } else {
            return;
        }
        // Either PingLunView callback closes this dialog.
        showLoadingDialogNoCancle("");
    }

    /**
     * Required by View.OnClickListener but does nothing; row actions use the listeners set in
     * getView.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Reads lunTanDetail_itemBeanList on every call, so a replaced list shows after
     * notifyDataSetChanged. getItem returns null and getItemId returns 0 for every position.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        @Override
        public int getCount() {
            // Returns the list size, or 0 when the list is empty.
            if (lunTanDetail_itemBeanList.size() > 0) {
                return lunTanDetail_itemBeanList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // A new row inflates listitem_luntan_zuixin and keeps its child views in a ViewHolder
            // through setTag; a recycled row reuses that holder.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.listitem_luntan_zuixin, null);
                holder.tx_name = view.findViewById(R.id.hot_tx1);
                holder.tx_time = view.findViewById(R.id.hot_tx2);
                holder.tx_content = view.findViewById(R.id.hot_tx3);
                holder.img_icon = view.findViewById(R.id.luntan_person_icon);
                holder.tx_chaohua = view.findViewById(R.id.chaohua_of_zuire);
                holder.tx_sc = view.findViewById(R.id.zuire_shoucang);
                holder.tx_pl = view.findViewById(R.id.zuire_pinglun);
                holder.tx_dz = view.findViewById(R.id.zuire_dianzan);
                holder.lin_Sc = view.findViewById(R.id.tiezi_ln_sc);
                holder.lin_Pl = view.findViewById(R.id.tiezi_ln_pinglun);
                holder.lin_Dz = view.findViewById(R.id.tiezi_ln_dz);
                holder.img_Sc = view.findViewById(R.id.tiezi_item_img_sc);
                holder.img_Dz = view.findViewById(R.id.tiezi_item_img_zan);
                holder.img_qiuzhu = view.findViewById(R.id.qiuzhu_img);
                holder.tx_jing = view.findViewById(R.id.jing_zuire);
                holder.re_wtf = view.findViewById(R.id.wtf_is_that);
                holder.all_photos = view.findViewById(R.id.the_all_three_pic);
                holder.img_pic_1 = view.findViewById(R.id.zuire_pic_1);
                holder.img_pic_2 = view.findViewById(R.id.zuire_pic_2);
                holder.img_pic_3 = view.findViewById(R.id.zuire_pic_3);
                holder.tx_more_pic = view.findViewById(R.id.plus_more_pic);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Content is limited to 4 lines; the ShowAllSpan listener below handles the expand
            // link.
            holder.tx_content.setMaxShowLines(4);
            if (lunTanDetail_itemBeanList.size() > 0) {
                //多余三张图只显示三张

                if (lunTanDetail_itemBeanList.get(position).piclist != null && lunTanDetail_itemBeanList.get(position).piclist.size() > 3) {
                    holder.tx_more_pic.setVisibility(View.VISIBLE);
                    // Only three thumbnails fit, so the overflow is shown as a count: 5 pictures
                    // give "+2".
                    holder.tx_more_pic.setText("+" + (lunTanDetail_itemBeanList.get(position).piclist.size() - 3));
                } else {
                    holder.tx_more_pic.setVisibility(View.GONE);
                }

                // boutique "1" shows tx_jing, and null or any other value hides it. That
                // visibility also feeds the re_wtf check below.
                if (lunTanDetail_itemBeanList.get(position).boutique != null) {
                    if (lunTanDetail_itemBeanList.get(position).boutique.equals("1")) {
                        holder.tx_jing.setVisibility(View.VISIBLE);
                    } else {
                        holder.tx_jing.setVisibility(View.GONE);
                    }
                }else{
                    holder.tx_jing.setVisibility(View.GONE);
                }

                // With no pictures the whole container is hidden. This also keeps the thumbnail
                // click listeners, which read piclist, from being reached.
                if (lunTanDetail_itemBeanList.get(position).piclist != null && lunTanDetail_itemBeanList.get(position).piclist.size() > 0) {
                    holder.all_photos.setVisibility(View.VISIBLE);
                    // More than two pictures fill all three slots from indexes 0 to 2. Each load
                    // uses AppModel.URL plus the stored path, zhanwei for placeholder and error,
                    // and a thumbnail request from loadTransform.
                    if(lunTanDetail_itemBeanList.get(position).piclist.size()>2){
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL+lunTanDetail_itemBeanList.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_1);
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL+lunTanDetail_itemBeanList.get(position).piclist.get(1))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_2);
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL+lunTanDetail_itemBeanList.get(position).piclist.get(2))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_3);
                        holder.img_pic_2.setVisibility(View.VISIBLE);
                        holder.img_pic_3.setVisibility(View.VISIBLE);
                    }
                    if(lunTanDetail_itemBeanList.get(position).piclist.size()==2){
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL+lunTanDetail_itemBeanList.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_1);
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL+lunTanDetail_itemBeanList.get(position).piclist.get(1))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_2);
                        holder.img_pic_2.setVisibility(View.VISIBLE);
                        // INVISIBLE instead of GONE keeps the empty slot's space in the layout;
                        // img_pic_1 is never hidden on its own.
                        holder.img_pic_3.setVisibility(View.INVISIBLE);
                    }
                    if(lunTanDetail_itemBeanList.get(position).piclist.size()==1){
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL+lunTanDetail_itemBeanList.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_1);
                        holder.img_pic_2.setVisibility(View.INVISIBLE);
                        holder.img_pic_3.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.all_photos.setVisibility(View.GONE);
                }
                //图片
                holder.img_pic_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each thumbnail opens the preview with every picture of the row, not just
                        // the first three, starting at its own index: 0, 1 or 2.
                        ArrayList<String> lst = new ArrayList<String>();
                        for (int j = 0; j < lunTanDetail_itemBeanList.get(position).piclist.size(); j++) {
                            lst.add(AppModel.URL + lunTanDetail_itemBeanList.get(position).piclist.get(j));
                        }
                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(lst)
                                .selectedPhotos(lst)
                                .currentPosition(0)
                                .isFromTakePhoto(false)
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });

                holder.img_pic_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> lst = new ArrayList<String>();
                        for (int j = 0; j < lunTanDetail_itemBeanList.get(position).piclist.size(); j++) {
                            lst.add(AppModel.URL + lunTanDetail_itemBeanList.get(position).piclist.get(j));
                        }
                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(lst)
                                .selectedPhotos(lst)
                                .currentPosition(1)
                                .isFromTakePhoto(false)
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });

                holder.img_pic_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> lst = new ArrayList<String>();
                        for (int j = 0; j < lunTanDetail_itemBeanList.get(position).piclist.size(); j++) {
                            lst.add(AppModel.URL + lunTanDetail_itemBeanList.get(position).piclist.get(j));
                        }
                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(lst)
                                .selectedPhotos(lst)
                                .currentPosition(2)
                                .isFromTakePhoto(false)
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });


                //展开全文

                holder.tx_content.setMyText(lunTanDetail_itemBeanList.get(position).content);
                // The expand link opens TieDetailActivity with the id under "postId", while the
                // content and comment clicks below use "tiezi_id".
                holder.tx_content.setOnAllSpanClickListener(new ShowAllSpan.OnAllSpanClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                        if (lunTanDetail_itemBeanList.get(position).id != null) {
                            intent.putExtra("postId", lunTanDetail_itemBeanList.get(position).id);
                        }
                        startActivity(intent);
                    }
                });
                // The avatar is cropped to a circle and uses icon_img1 for its thumbnail request.
                Glide.with(getActivity().getApplicationContext())
                        .load(AppModel.URL + lunTanDetail_itemBeanList.get(position).photo)
                        .placeholder(R.mipmap.zhanwei)
                        .error(R.mipmap.zhanwei)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .apply(new RequestOptions().transforms(new CircleCrop()))
                        .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.icon_img1))
                        .into(holder.img_icon);
                if (lunTanDetail_itemBeanList.get(position).authorName != null) {
                    holder.tx_name.setText(lunTanDetail_itemBeanList.get(position).authorName);
                }
                if (lunTanDetail_itemBeanList.get(position).createDate != null) {
                    holder.tx_time.setText(lunTanDetail_itemBeanList.get(position).createDate);
                }
                // A non-null talktitle is shown with a leading "#" and can then be tapped; a null
                // one hides the view.
                if (lunTanDetail_itemBeanList.get(position).talktitle != null) {
                    holder.tx_chaohua.setText("#" + lunTanDetail_itemBeanList.get(position).talktitle);
                    holder.tx_chaohua.setVisibility(View.VISIBLE);
                } else {
                    holder.tx_chaohua.setVisibility(View.GONE);
                }
                // re_wtf is hidden only when tx_chaohua and tx_jing are both gone, so this check
                // must come after both of their visibility updates.
                if (holder.tx_chaohua.getVisibility() == View.GONE && holder.tx_jing.getVisibility() == View.GONE) {
                    holder.re_wtf.setVisibility(View.GONE);
                } else {
                    holder.re_wtf.setVisibility(View.VISIBLE);
                }
                if (lunTanDetail_itemBeanList.get(position).scnum != null) {
                    holder.tx_sc.setText(lunTanDetail_itemBeanList.get(position).scnum);
                }
                if (lunTanDetail_itemBeanList.get(position).plnum != null) {
                    holder.tx_pl.setText(lunTanDetail_itemBeanList.get(position).plnum);
                }
                if (lunTanDetail_itemBeanList.get(position).dznum != null) {
                    holder.tx_dz.setText(lunTanDetail_itemBeanList.get(position).dznum);
                }
                // sctype "0" selects shoucang_no with the text_level_two_sec colour. Any other
                // value, null included, selects shoucang_yes with bg_yellow.
                if (lunTanDetail_itemBeanList.get(position).sctype != null) {
                    if (lunTanDetail_itemBeanList.get(position).sctype.equals("0")) {
                        //没收藏
                        holder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_no,null));
                        holder.tx_sc.setTextColor(getResources().getColor(R.color.text_level_two_sec,null));
                    } else {
                        //收藏了
                        holder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes,null));
                        holder.tx_sc.setTextColor(getResources().getColor(R.color.bg_yellow,null));
                    }
                } else {
                    holder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes,null));
                    holder.tx_sc.setTextColor(getResources().getColor(R.color.bg_yellow,null));
                }

                // The same rule applies to dztype, with zan_no and zan_yes.
                if (lunTanDetail_itemBeanList.get(position).dztype != null) {
                    if (lunTanDetail_itemBeanList.get(position).dztype.equals("0")) {
                        //没有点赞呢
                        holder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_no,null));
                        holder.tx_dz.setTextColor(getResources().getColor(R.color.text_level_two_sec,null));
                    } else {
                        //点赞了
                        holder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes,null));
                        holder.tx_dz.setTextColor(getResources().getColor(R.color.bg_yellow,null));
                    }
                } else {
                    holder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes,null));
                    holder.tx_dz.setTextColor(getResources().getColor(R.color.bg_yellow,null));
                }

                // qztype "1" shows img_qiuzhu; null or any other value hides it.
                if (lunTanDetail_itemBeanList.get(position).qztype != null) {
                    if (lunTanDetail_itemBeanList.get(position).qztype.equals("1")) {
                        holder.img_qiuzhu.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_qiuzhu.setVisibility(View.GONE);
                    }
                } else {
                    holder.img_qiuzhu.setVisibility(View.GONE);
                }
            }
            //去个人主页
            holder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens MineActivity with authorId under "the_mineNeedId"; a null id starts it
                    // without that extra.
                    Intent intent = new Intent(getActivity(), MineActivity.class);
                    if (lunTanDetail_itemBeanList.get(position).authorId != null) {
                        intent.putExtra("the_mineNeedId", lunTanDetail_itemBeanList.get(position).authorId);
                    }
                    startActivity(intent);
                }
            });
            //去帖子详情
            holder.tx_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the content opens TieDetailActivity with the id under "tiezi_id".
                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                    if (lunTanDetail_itemBeanList.get(position).id != null) {
                        intent.putExtra("tiezi_id", lunTanDetail_itemBeanList.get(position).id);
                    }
                    startActivity(intent);
                }
            });
            holder.tx_chaohua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens SuperWordActivity with talkId and talktitle under their own keys, each
                    // added only when non-null.
                    Intent intent = new Intent(getActivity(), SuperWordActivity.class);
                    if (lunTanDetail_itemBeanList.get(position).talkId != null) {
                        intent.putExtra("talkId_id", lunTanDetail_itemBeanList.get(position).talkId);
                    }
                    if (lunTanDetail_itemBeanList.get(position).talktitle != null) {
                        intent.putExtra("talkId_title", lunTanDetail_itemBeanList.get(position).talktitle);
                    }
                    startActivity(intent);
                }
            });
            //收藏
            holder.lin_Sc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row's current sctype, so doShouCang picks its flag from the state
                    // the row shows; a null sctype sends nothing.
                    doShouCang(lunTanDetail_itemBeanList.get(position).id, lunTanDetail_itemBeanList.get(position).sctype);
                }
            });
            //点赞
            holder.lin_Dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    // Example: if the last accepted click was at time t, a click at t+800 ms is
                    // ignored, and one at t+1200 ms goes through and becomes the new reference.
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                        doDianZan(lunTanDetail_itemBeanList.get(position).id, lunTanDetail_itemBeanList.get(position).dztype);
                    }
                }
            });
            //评论
            holder.lin_Pl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment button opens the same screen with the same "tiezi_id" extra as a
                    // tap on the content.
                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                    if (lunTanDetail_itemBeanList.get(position).id != null) {
                        intent.putExtra("tiezi_id", lunTanDetail_itemBeanList.get(position).id);
                    }
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Holds the child views looked up once when a row is inflated.
         */
        class ViewHolder {
            ImageView img_icon, img_pic_1, img_pic_2, img_pic_3, img_Sc, img_Dz, img_qiuzhu, img_Pl;
            TextView tx_name;
            TextView tx_time;
            ShowAllTextView tx_content;
            TextView tx_chaohua, tx_jing, tx_more_pic;
            TextView tx_sc, tx_pl, tx_dz;
            RelativeLayout lin_Sc;
            LinearLayout lin_Pl, lin_Dz, all_photos;
            RelativeLayout re_wtf;

        }
    }


}
