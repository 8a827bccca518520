/*
 * Shows one user's published posts as a list inside MineActivity. On creation it reads the user id
 * from the fragment arguments, attaches a ZuireView callback to a Faxian_zuiRePresenter and
 * requests page 1 with 10 rows through wd_fabu. A successful reply replaces zuireBeanItem2List,
 * redraws MyAdapter and passes the total count to MineActivity. Each row's collect and like
 * buttons send a doDianzan request through a fresh PingLunPresenter, and a successful reply
 * fetches the list again so the icons and counters show the server's new state. The list is shared
 * by the adapter, every row's click listener and both refresh paths.
 */
package com.bridarel.dandelions.fragment.zuozhedetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem3;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.util.ShowAllSpan;
import com.bridarel.dandelions.util.ShowAllTextView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must be a MineActivity, because onCreateView casts getActivity() to it and the
 * callbacks call its setCount and colse.
 */
public class AlreadyFabuFragment1 extends BaseFragment implements View.OnClickListener {

    private View myView;
    MyListView listView;
    MyAdapter myAdapter;
    ZuireView zuireView;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    /**
     * Only zuireBeanItem2List is read by the adapter; this list is only declared here.
     */
    List<ZuireBeanItem3> zuireBeanItem3List = new ArrayList<>();
    /**
     * Starts empty so getCount returns 0 before the first reply arrives; a successful, non-empty
     * reply replaces it with the reply's list object.
     */
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();
    MineActivity mineActivity;

    /**
     * pageNo and pageSize stay at 1 and 10 in this file, so every refetch asks for the first ten
     * posts again.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * The id whose posts are listed, taken from the "order_list" argument; it becomes "" when that
     * argument is absent.
     */
    String the_userId = "";

    /**
     * Shared by every row's like button, so a tap on one row also blocks a tap on another row
     * within the next second.
     */
    private long lastClickTime = 0;   //上一次点击事件 （毫秒级）

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_already_fabu, container, false);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        mineActivity = (MineActivity) getActivity();
        // initView needs mineActivity set first, because its callbacks call mineActivity.colse().
        initView(myView);
        return myView;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Refetches with the fields pageNo and pageSize, so with the values shown it always reloads
     * the first ten posts.
     */
    public void doShuaxin(){
        faxian_zuiRePresenter.wd_fabu(""+pageNo,""+pageSize,the_userId,str_token);
    }

    /**
     * The parameters shadow the fields of the same name, so the requested page is sent but not
     * stored; later refreshes from the collect or like callbacks go back to the field values.
     */
    public void doShuaxinSec(int pageNo,int pageSize){
        faxian_zuiRePresenter.wd_fabu(""+pageNo,""+pageSize,the_userId,str_token);
    }
    void initView(View v) {
        // getArguments() must be non-null here; the fragment has to be created with an arguments
        // Bundle.
        the_userId = getArguments().getString("order_list");
        if(the_userId==null){the_userId = "";}
        listView = (MyListView) v.findViewById(R.id.hot_listview);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        // Both branches end by hiding the loading dialog and calling mineActivity.colse(), so the
        // host is notified whether the request succeeds or fails.
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean zuireBean) {
                super.onSuccess(zuireBean);
                if (zuireBean != null && zuireBean.vld != null) {
                    // A vld of "0" marks success; any other value shows msg as a toast instead of
                    // touching the list.
                    if (zuireBean.vld.equals("0")) {
                        if (zuireBean.list != null && zuireBean.list.list != null) {
                            // An empty list in the reply leaves the rows already shown in place,
                            // but notifyDataSetChanged still runs so the adapter redraws.
                            if (zuireBean.list.list.size() > 0) {
                                zuireBeanItem2List = zuireBean.list.list;
                            }
                            myAdapter.notifyDataSetChanged();
                        }
                        if (zuireBean.list != null && zuireBean.list.count != null) {
                            // count arrives as a string and is parsed here; for example "23"
                            // becomes 23 before it is passed to setCount.
                            mineActivity.setCount(Integer.valueOf(zuireBean.list.count));
                        }
                    } else {
                        if (zuireBean.msg != null) {
                            showCustomToast(zuireBean.msg);
                        }
                    }
                }
                dismissLoadingDialog();
                mineActivity.colse();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
                mineActivity.colse();
            }
        };
        // The callback is attached before the request is sent, so the reply always has a view to
        // report to.
        faxian_zuiRePresenter.onStart(zuireView);
        faxian_zuiRePresenter.wd_fabu(""+pageNo,""+pageSize,the_userId,str_token);
        // The dialog cannot be cancelled by the user; only the success or error callback above
        // dismisses it.
        showLoadingDialogNoCancle("");
    }
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;
    /**
     * Toggles the collect state of one post: a current sctype of "0" sends "1" as the last
     * doDianzan argument, and null or "1" sends "0"; any other value sends no request.
     */
    void doShouCang(String tiezi_id, String sctype) {

        // A new presenter and callback are built on every tap, replacing the ones from the
        // previous tap in these fields.
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null && pingLunBean.vld != null) {
                    if (pingLunBean.vld.equals("0")) {
                        // On success the whole list is fetched again rather than patched locally,
                        // so counts and icons come from the server.
                        faxian_zuiRePresenter.wd_fabu(""+pageNo,""+pageSize,the_userId,str_token);


                    } else {
                        if (pingLunBean.msg != null) {
                            showCustomToast(pingLunBean.msg);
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
        if ("0".equals(sctype)) {
            // The fourth argument is "1" here and "0" in doDianZan; the other arguments are built
            // the same way in both methods.
            pingLunPresenter.doDianzan(tiezi_id, str_userId, str_token, "1", "1", "1");
        }
        if (sctype == null || sctype.equals("1")) {
            pingLunPresenter.doDianzan(tiezi_id, str_userId, str_token, "1", "1", "0");
        }
        showLoadingDialogNoCancle("");
    }

    /**
     * Toggles the like state of one post: a current dztype of "0" sends "1" as the last argument,
     * and null or "1" sends "0".
     */
    void doDianZan(String tiezi_id, String str_dzType) {
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null && pingLunBean.vld != null) {
                    if (pingLunBean.vld.equals("0")) {
                        faxian_zuiRePresenter.wd_fabu(""+pageNo,""+pageSize,the_userId,str_token);
                        // str_dzType is the state before the tap, so add_jifen("1") runs only when
                        // a post goes from "0" to liked and the request succeeds.
                        if("0".equals(str_dzType)){
                            add_jifen("1");
                        }
                    } else {
                        if (pingLunBean.msg != null) {
                            showCustomToast(pingLunBean.msg);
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
        if ("0".equals(str_dzType)) {
            pingLunPresenter.doDianzan(tiezi_id, str_userId, str_token, "0", "1", "1");
        }
        // A null dztype is treated like "1", so the request sent is the same as for an
        // already-liked post.
        if (str_dzType == null || str_dzType.equals("1")) {
            pingLunPresenter.doDianzan(tiezi_id, str_userId, str_token, "0", "1", "0");
        }
        showLoadingDialogNoCancle("");
    }
    /**
     * Rows are drawn straight from zuireBeanItem2List by position; getItem and getItemId return
     * placeholder values, so nothing in this class relies on them.
     */
    class MyAdapter extends BaseAdapter {
        /**
         * Built when the adapter is created in initView, so it uses the activity attached at that
         * time.
         */
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        @Override
        public int getCount() {
            // Returns the list size, which is 0 both before the first reply and when no rows have
            // been loaded.
            if (zuireBeanItem2List.size() > 0) {
                return zuireBeanItem2List.size();
            } else {
                return 0;
            }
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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Holder pattern: a new row is inflated and its child views looked up once, and the
            // holder is stored as the view's tag so a recycled row reuses those lookups.
            if (view == null) {
                viewHolder = new ViewHolder();
                // Inflated with a null parent, so the row is not attached here; the ListView adds
                // the returned view.
                view = inflater.inflate(R.layout.listitem_zuire, null);
                viewHolder.tx_name = view.findViewById(R.id.hot_tx1);
                viewHolder.tx_time = view.findViewById(R.id.hot_tx2);
                viewHolder.tx_content = view.findViewById(R.id.hot_tx3);
                viewHolder.tx_luntan_zuire = view.findViewById(R.id.faxian_zuire_luntan);
                viewHolder.img_icon = view.findViewById(R.id.zuire_person_icon);
                viewHolder.tx_chaohua = view.findViewById(R.id.chaohua_of_zuire);
                viewHolder.tx_sc = (TextView) view.findViewById(R.id.zuire_shoucang);
                viewHolder.tx_pl = (TextView) view.findViewById(R.id.zuire_pinglun);
                viewHolder.tx_dz = (TextView) view.findViewById(R.id.zuire_dianzan);
                viewHolder.lin_Sc = (LinearLayout) view.findViewById(R.id.tiezi_ln_sc);
                viewHolder.lin_Pl = (LinearLayout) view.findViewById(R.id.tiezi_ln_pinglun);
                viewHolder.lin_Dz = (LinearLayout) view.findViewById(R.id.tiezi_ln_dz);
                viewHolder.img_Sc = (ImageView) view.findViewById(R.id.tiezi_item_img_sc);
                viewHolder.img_Dz = (ImageView) view.findViewById(R.id.tiezi_item_img_zan);
                viewHolder.img_qiuzhu = (ImageView) view.findViewById(R.id.qiuzhu_img);
                viewHolder.tx_jing = view.findViewById(R.id.jing_zuire);
                viewHolder.re_wtf = view.findViewById(R.id.wtf_is_that);
                //图片
                viewHolder.all_photos = view.findViewById(R.id.the_all_three_pic);
                viewHolder.img_pic_1 = view.findViewById(R.id.zuire_pic_1);
                viewHolder.img_pic_2 = view.findViewById(R.id.zuire_pic_2);
                viewHolder.img_pic_3 = view.findViewById(R.id.zuire_pic_3);
                viewHolder.tx_more_pic = view.findViewById(R.id.plus_more_pic);

                view.setTag(viewHolder);


            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            //内容折叠
            viewHolder.tx_content.setMaxShowLines(4);

            // Row data is applied only while the list has entries.
            if (zuireBeanItem2List.size() > 0) {
                //评论图片展示
                if (zuireBeanItem2List.get(position).piclist != null && zuireBeanItem2List.get(position).piclist.size() > 3) {
                    // Only three thumbnails fit, so the extra count is the total minus three; for
                    // example 5 pictures shows "+2".
                    viewHolder.tx_more_pic.setVisibility(View.VISIBLE);
                    viewHolder.tx_more_pic.setText("+" + (zuireBeanItem2List.get(position).piclist.size() - 3));
                } else {
                    viewHolder.tx_more_pic.setVisibility(View.GONE);
                }
                //精华
                if (zuireBeanItem2List.get(position).boutique != null) {
                    if (zuireBeanItem2List.get(position).boutique.equals("1")) {
                        viewHolder.tx_jing.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tx_jing.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tx_jing.setVisibility(View.GONE);
                }

                //图片
                if (zuireBeanItem2List.get(position).piclist != null && zuireBeanItem2List.get(position).piclist.size() > 0) {
                    // The picture strip is shown for one or more pictures and set to GONE when
                    // piclist is null or empty, so text-only posts take no space for it.
                    viewHolder.all_photos.setVisibility(View.VISIBLE);
                    //多张
                    if (zuireBeanItem2List.get(position).piclist.size() > 2) {
                        // Each path from piclist is prefixed with AppModel.URL; the zhanwei image
                        // shows while loading and on error, and DiskCacheStrategy.RESOURCE makes
                        // Glide cache the decoded, transformed image instead of the raw download.
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(viewHolder.img_pic_1);
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(1))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(viewHolder.img_pic_2);
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(2))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(viewHolder.img_pic_3);
                        // Set back to VISIBLE because a recycled row may have hidden these views
                        // for a post with fewer pictures.
                        viewHolder.img_pic_2.setVisibility(View.VISIBLE);
                        viewHolder.img_pic_3.setVisibility(View.VISIBLE);
                    }
                    //两张
                    if (zuireBeanItem2List.get(position).piclist.size() == 2) {
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(viewHolder.img_pic_1);
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(1))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(viewHolder.img_pic_2);
                        viewHolder.img_pic_2.setVisibility(View.VISIBLE);

                        // INVISIBLE rather than GONE keeps the empty slot's width, so two pictures
                        // keep the same size and position as in a three-picture row.
                        viewHolder.img_pic_3.setVisibility(View.INVISIBLE);
                    }

                    //一张
                    if (zuireBeanItem2List.get(position).piclist.size() == 1) {
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(viewHolder.img_pic_1);
                        // With one picture, the second and third slots stay in the layout but show
                        // nothing.
                        viewHolder.img_pic_2.setVisibility(View.INVISIBLE);

                        viewHolder.img_pic_3.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewHolder.all_photos.setVisibility(View.GONE);
                }
                //图片点击事件
                viewHolder.img_pic_1.setOnClickListener(new View.OnClickListener() {
                    // Every thumbnail opens the same previewer with the full list of URLs; only
                    // the start index differs, 0 here, 1 and 2 for the next two listeners.
                    @Override
                    public void onClick(View v) {
                        // URLs are rebuilt with the same AppModel.URL prefix used for the
                        // thumbnails, so the preview shows the same images at full size.
                        ArrayList<String> pics = new ArrayList<>();
                        for (int i = 0; i < zuireBeanItem2List.get(position).piclist.size(); i++) {
                            pics.add(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(i));
                        }
                        int pos = 0;
                        Intent intent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(pics)
                                .selectedPhotos(pics)
                                .currentPosition(pos)
                                .isFromTakePhoto(false)
                                .build();
                        startActivity(intent);
                    }
                });
                viewHolder.img_pic_2.setOnClickListener(new View.OnClickListener() {
                    // For example, with four pictures, tapping this thumbnail opens the preview on
                    // the second of the four.
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> pics = new ArrayList<>();
                        for (int i = 0; i < zuireBeanItem2List.get(position).piclist.size(); i++) {
                            pics.add(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(i));
                        }
                        int pos = 1;
                        Intent intent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(pics)
                                .currentPosition(pos)
                                .selectedPhotos(pics)
                                .isFromTakePhoto(false)
                                .build();
                        startActivity(intent);
                    }
                });
                viewHolder.img_pic_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> pics = new ArrayList<>();
                        for (int i = 0; i < zuireBeanItem2List.get(position).piclist.size(); i++) {
                            pics.add(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(i));
                        }
                        int pos = 2;
                        Intent intent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(pics)
                                .selectedPhotos(pics)
                                .currentPosition(pos)
                                .isFromTakePhoto(false)
                                .build();
                        startActivity(intent);
                    }
                });

                //标题文字折叠
                viewHolder.tx_content.setMyText(zuireBeanItem2List.get(position).content);
                // Tapping the "show all" link opens the post detail with the extra key "postId",
                // while tapping the content body opens it with "tiezi_id" and "tiezi_id_flag".
                viewHolder.tx_content.setOnAllSpanClickListener(new ShowAllSpan.OnAllSpanClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                        if (zuireBeanItem2List.get(position).id != null) {
                            intent.putExtra("postId", zuireBeanItem2List.get(position).id);
                        }
                        startActivity(intent);
                    }
                });
                // The avatar is cropped to a circle, and a thumbnail of icon_img1 is passed to
                // Glide through loadTransform.
                if (zuireBeanItem2List.get(position).photo != null) {
                    //头像加载
                    Glide.with(getActivity().getApplicationContext())
                            .load(AppModel.URL + zuireBeanItem2List.get(position).photo)
                            .placeholder(R.mipmap.zhanwei)
                            .error(R.mipmap.zhanwei)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .apply(new RequestOptions().transforms(new CircleCrop()))
                            .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.icon_img1))
                            .into(viewHolder.img_icon);
                }


                // Text fields are set only when the value is non-null.
                if (zuireBeanItem2List.get(position).authorName != null) {
                    viewHolder.tx_name.setText(zuireBeanItem2List.get(position).authorName);
                }

                if (zuireBeanItem2List.get(position).createDate != null) {
                    viewHolder.tx_time.setText(zuireBeanItem2List.get(position).createDate);
                }
                // The qiuzhu badge shows only for a qztype of exactly "1"; null or any other value
                // hides it.
                if (zuireBeanItem2List.get(position).qztype != null) {
                    if (zuireBeanItem2List.get(position).qztype.equals("1")) {
                        viewHolder.img_qiuzhu.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.img_qiuzhu.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.img_qiuzhu.setVisibility(View.GONE);
                }

                if (zuireBeanItem2List.get(position).talktitle != null) {
                    // The topic label is prefixed with "#"; for example a talktitle of "Cats"
                    // shows as "#Cats".
                    viewHolder.tx_chaohua.setText("#" + zuireBeanItem2List.get(position).talktitle);
                    viewHolder.tx_chaohua.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tx_chaohua.setVisibility(View.GONE);
                }
                // This check must come after both the topic and the jing visibilities have been
                // set; the container re_wtf is hidden only when both of them are GONE, so no empty
                // band is left.
                if (viewHolder.tx_chaohua.getVisibility() == View.GONE && viewHolder.tx_jing.getVisibility() == View.GONE) {
                    viewHolder.re_wtf.setVisibility(View.GONE);
                } else {
                    viewHolder.re_wtf.setVisibility(View.VISIBLE);
                }

                if (zuireBeanItem2List.get(position).title != null) {
                    viewHolder.tx_luntan_zuire.setText(zuireBeanItem2List.get(position).title);
                }

                // Counters are shown as the strings the server sends, without parsing.
                if (zuireBeanItem2List.get(position).scnum != null) {
                    viewHolder.tx_sc.setText(zuireBeanItem2List.get(position).scnum);
                }
                if (zuireBeanItem2List.get(position).plnum != null) {
                    viewHolder.tx_pl.setText(zuireBeanItem2List.get(position).plnum);
                }
                if (zuireBeanItem2List.get(position).dznum != null) {
                    viewHolder.tx_dz.setText(zuireBeanItem2List.get(position).dznum);
                }
                // Only a sctype of exactly "0" draws the not-collected icon with grey text; null
                // or any other value draws the collected icon in yellow, matching how doShouCang
                // treats null as already collected.
                if (zuireBeanItem2List.get(position).sctype != null && zuireBeanItem2List.get(position).sctype.equals("0")) {
                    viewHolder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_no, null));
                    viewHolder.tx_sc.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                } else {
                    viewHolder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes, null));
                    viewHolder.tx_sc.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                }
                // The same rule as for collect: "0" means not liked, and anything else, null
                // included, draws the liked style.
                if (zuireBeanItem2List.get(position).dztype != null && zuireBeanItem2List.get(position).dztype.equals("0")) {
                    viewHolder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_no, null));
                    viewHolder.tx_dz.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                } else {
                    viewHolder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes, null));
                    viewHolder.tx_dz.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                }
            }

            // These listeners are set even when the list is empty, but they run only on a tap, and
            // then read the post at this row's position.
            viewHolder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the profile of the post's author; the authorId extra is left out when
                    // it is null.
                    Intent intent = new Intent(getActivity(), MineActivity.class);
                    if (zuireBeanItem2List.get(position).authorId != null) {
                        intent.putExtra("the_mineNeedId", zuireBeanItem2List.get(position).authorId);
                    }
                    startActivity(intent);
                }
            });

            viewHolder.tx_luntan_zuire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the forum the post belongs to, identified by forumId.
                    Intent intent = new Intent(getActivity(), LuntanActivity.class);
                    if (zuireBeanItem2List.get(position).forumId != null) {
                        intent.putExtra("luntan_detail_id", zuireBeanItem2List.get(position).forumId);
                    }
                    startActivity(intent);
                }
            });
            viewHolder.tx_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The post title is sent as "tiezi_id_flag" only when the id is also present.
                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                    if (zuireBeanItem2List.get(position).id != null) {
                        intent.putExtra("tiezi_id", zuireBeanItem2List.get(position).id);
                        intent.putExtra("tiezi_id_flag", zuireBeanItem2List.get(position).title);
                    }
                    startActivity(intent);
                }
            });

            viewHolder.tx_chaohua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the topic page; the id and title extras are each added only when they
                    // are non-null.
                    Intent intent = new Intent(getActivity(), SuperWordActivity.class);
                    if (zuireBeanItem2List.get(position).talkId != null) {
                        intent.putExtra("talkId_id", zuireBeanItem2List.get(position).talkId);
                    }
                    if (zuireBeanItem2List.get(position).talktitle != null) {
                        intent.putExtra("talkId_title", zuireBeanItem2List.get(position).talktitle);
                    }
                    startActivity(intent);
                }
            });

            viewHolder.lin_Sc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the post's current sctype, which doShouCang flips when it builds the
                    // request.
                    doShouCang(zuireBeanItem2List.get(position).id, zuireBeanItem2List.get(position).sctype);
                }
            });

            viewHolder.lin_Dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A like counts only if more than 1000 ms have passed since the last accepted
                    // one; for example taps at 0 ms and 800 ms send one request, while a third tap
                    // at 1200 ms sends another.
                    long currentTime = System.currentTimeMillis();
                    //不能连续操作1秒，避免出现不必要的bug
                    if (currentTime - lastClickTime > 1 * 1000) {
                        // The time is recorded only for accepted taps, so ignored taps do not push
                        // the one-second window forward.
                        lastClickTime = currentTime;
                        doDianZan(zuireBeanItem2List.get(position).id, zuireBeanItem2List.get(position).dztype);
                    }
                }
            });
            // The comment button opens the post detail with the "tiezi_id" key, the same key the
            // content body uses.
            viewHolder.lin_Pl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                    if (zuireBeanItem2List.get(position).id != null) {
                        intent.putExtra("tiezi_id", zuireBeanItem2List.get(position).id);
                    }
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Holds the child views of one row, filled once when the row is inflated and reused
         * through the view tag; the three picture slots and tx_more_pic together form the
         * thumbnail strip, and re_wtf is the container for the topic and jing labels.
         */
        class ViewHolder {
            TextView tx_name;
            TextView tx_time;
            ShowAllTextView tx_content;
            TextView tx_luntan_zuire;
            ImageView img_icon;
            TextView tx_chaohua;
            //收藏、评论、点赞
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
            //图片
            LinearLayout all_photos;
            ImageView img_pic_1;
            ImageView img_pic_2;
            ImageView img_pic_3;
            TextView tx_more_pic;
        }
    }
}
