/*
 * Builds the app's home screen and keeps it filled with data from one home-page request. initView
 * finds the views, sets click routing and adapters, and creates the ShouyePresenter with a
 * ShouyeView callback. It then attaches that callback with onStart. The request is sent from
 * onResume, and again on every pull-to-refresh through the Handler. onSuccess rewrites the shared
 * lists for the banner, forum topics, courses and products, then notifies the two adapters, which
 * read those fields on every call. initView must run before onResume, because the presenter that
 * onResume uses is only created there.
 */
package com.bridarel.dandelions.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.jpush.android.api.JPushInterface;
import cn.udesk.PreferenceHelper;
import cn.udesk.UdeskSDKManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.chanpin.Chanpin1Activity;
import com.bridarel.dandelions.activity.chanpin.ChanpinActivity;
import com.bridarel.dandelions.activity.luntan.LuntanActivity;
import com.bridarel.dandelions.activity.shangxueyuan.KechengDetailActivity;
import com.bridarel.dandelions.activity.shangxueyuan.ShangXueyuanActivity;
import com.bridarel.dandelions.activity.zixun.HuodongListActivity;
import com.bridarel.dandelions.activity.zixun.XiaoxiListActivity;
import com.bridarel.dandelions.activity.zixun.ZixunListActivity;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.bean.shouye.ShouyeChanpin;
import com.bridarel.dandelions.bean.shouye.ShouyeKecheng;
import com.bridarel.dandelions.bean.shouye.ShouyeLuntan;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.HorizontalListView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.util.WebCommonActivity;
import com.bridarel.dandelions.view.PieMenuView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ShouyeView;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Home-tab fragment; it is also the click listener for every fixed entry view on the page, and
 * onClick routes each one by view id.
 */
public class Fragment1_sy extends BaseFragment implements View.OnClickListener {

    private View myView;

    ImageView                             img_read_or_not;
    XBanner                               xBanner;
    PullToRefreshScrollView               pullToRefreshScrollView;
    MyListView                            listView;
    MyAdapter                             myAdapter;
    LinearLayout                          lnKc1, lnKc2;
    RelativeLayout                        re_zixun, re1, re2, re3, re4, re_cp, re_sxy;
    ImageView                             img_1, img_2;
    TextView                              tx_title1, tx_content1, tx_title2, tx_content2;
    TextView                              tx_check_all, tx_zixun;
    /**
     * These three lists are shared by the response callback, both adapters and the click handlers.
     * onSuccess replaces the list objects outright, so readers must always go through the field
     * and never keep a reference.
     */
    List<ShouyeLuntan>  shouyeLuntanList   = new ArrayList<>();
    List<ShouyeChanpin> shouyeChanpinList  = new ArrayList<>();
    List<ShouyeKecheng> shouyeKechengList  = new ArrayList<>();
    HorizontalListView      horizontalListView;
    MyAdapterH              myAdapterH;
    /**
     * mImages_str and http_urls run side by side by index: entry i of each comes from the same
     * banner element, so a banner position selects both the image and its link.
     */
    private List<String> mImages_str = new ArrayList<>();  //话题轮播
    private List<String> http_urls = new ArrayList<>();
    ShouyePresenter shouyePresenter;
    ShouyeView shouyeView;
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;
    int guanzhu_flag=0;
    ImageView tx_sy_msg;

    SharedPreferences informations;
    SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        myView = inflater.inflate(R.layout.fragment1_sy, container, false);
        initView(myView);

        // The settings dialog is offered only when a push registration ID exists and the
        // notification status check returns anything other than 1.
        String rId = JPushInterface.getRegistrationID(getActivity().getApplicationContext());
        if (null != rId) {
            //如果通知权限被关闭，弹出推送设置对话框
            if (JPushInterface.isNotificationEnabled(getContext()) != 1) {
                pushPermissionDialog();
            }
        }
        return myView;
    }

    void initView(View view) {
        // Picking a pie-menu option only shows a toast with the option's label.
        PieMenuView pieMenuView = view.findViewById(R.id.pieMenu);
        pieMenuView.setOnOptionSelectedListener(new PieMenuView.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(String option, int index) {
                Toast.makeText(getActivity(), "Selected: " + option, Toast.LENGTH_SHORT).show();
            }
        });

        lnKc1 = (LinearLayout) view.findViewById(R.id.sy_kc1);
        lnKc2 = (LinearLayout) view.findViewById(R.id.sy_kc2);
        lnKc1.setOnClickListener(this);
        lnKc2.setOnClickListener(this);
        img_read_or_not = (ImageView) view.findViewById(R.id.sy_img_read_or_not);
        // The unread-message dot stays hidden until a response reports a positive message count.
        img_read_or_not.setVisibility(View.GONE);
        tx_sy_msg = (ImageView) view.findViewById(R.id.my_message_sy);
        tx_sy_msg.setOnClickListener(this);

        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.sy_refresh);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A header pull and a footer pull both post to the Handler, and it treats messages
                // 1 and 2 the same way: a full reload, not paging.
                if (refreshView.isHeaderShown()) {
                    handler.sendEmptyMessage(1);
                }
                if (refreshView.isFooterShown()) {
                    handler.sendEmptyMessage(2);
                }
            }
        });

        tx_check_all = (TextView) view.findViewById(R.id.check_all_frg2);
        tx_check_all.setOnClickListener(this);
        re_zixun = (RelativeLayout) view.findViewById(R.id.sy_zixun);
        re_zixun.setOnClickListener(this);
        re1 = (RelativeLayout) view.findViewById(R.id.shouye_chanpin_re1);
        re2 = (RelativeLayout) view.findViewById(R.id.shouye_huodong_re2);
        re3 = (RelativeLayout) view.findViewById(R.id.shouye_sxy_re3);
        re4 = (RelativeLayout) view.findViewById(R.id.shouye_guanli_re4);
        re_sxy = (RelativeLayout) view.findViewById(R.id.sy_sxy);
        re1.setOnClickListener(this);
        re2.setOnClickListener(this);
        re3.setOnClickListener(this);
        re4.setOnClickListener(this);
        re_sxy.setOnClickListener(this);
        re_cp = (RelativeLayout) view.findViewById(R.id.re_chanpinjieshao);
        re_cp.setOnClickListener(this);

        horizontalListView = (HorizontalListView) view.findViewById(R.id.my_horiList);
        myAdapterH = new MyAdapterH();
        horizontalListView.setAdapter(myAdapterH);
        // Position i indexes shouyeChanpinList directly; this holds because MyAdapterH shows
        // exactly one item per list element.
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), Chanpin1Activity.class);
                intent.putExtra("chanpin_first_id", shouyeChanpinList.get(i).id);
                startActivity(intent);
            }
        });
        //热门课程
        img_1 = (ImageView) view.findViewById(R.id.shouye_kecheng_img1);
        img_2 = (ImageView) view.findViewById(R.id.shouye_kecheng_img2);

        tx_title1 = (TextView) view.findViewById(R.id.shouye_kecheng_tx11);
        tx_content1 = (TextView) view.findViewById(R.id.shouye_kecheng_tx12);
        tx_title2 = (TextView) view.findViewById(R.id.shouye_kecheng_tx21);
        tx_content2 = (TextView) view.findViewById(R.id.shouye_kecheng_tx22);
        //listView 讨论信息
        listView = (MyListView) view.findViewById(R.id.shouye_luntanlist);

        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), LuntanActivity.class);
                if (shouyeLuntanList.get(position).id != null) {
                    intent.putExtra("luntan_detail_id", shouyeLuntanList.get(position).id);
                }
                startActivity(intent);
            }
        });

        //文本
        tx_zixun = (TextView) view.findViewById(R.id.shouye_zixun);

        xBanner = (XBanner) view.findViewById(R.id.shouye_xbanner);
        xBanner.setPageTransformer(Transformer.Flip);
//设置点击事件
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
            }
        });
        xBanner.setPageTransformer(Transformer.Default);
        //初始化网络请求
        shouyePresenter = new ShouyePresenter();
        // The callback works directly on the fragment's fields and views. It is attached to the
        // presenter once, at the end of initView.
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean shouyeBean) {
                super.onSuccess(shouyeBean);
                if (shouyeBean != null) {

                    // megnum is a numeric string. For example, "3" shows the dot and "0" hides it;
                    // a null value leaves the dot as it was.
                    if (shouyeBean.megnum != null) {
                        if (Integer.valueOf(shouyeBean.megnum) > 0) {
                            img_read_or_not.setVisibility(View.VISIBLE);
                        } else {
                            img_read_or_not.setVisibility(View.GONE);
                        }
                    }

                    // Clearing first makes a repeated load replace the old banner and topic data
                    // instead of adding to it. If ltList turns out null below, the topic list
                    // stays empty.
                    if (mImages_str.size() > 0) {
                        mImages_str.clear();
                    }
                    if (http_urls.size() > 0) {
                        http_urls.clear();
                    }
                    if (shouyeLuntanList.size() > 0) {
                        shouyeLuntanList.clear();
                    }

                    /**
                     * 轮播图加载
                     */
                    if (shouyeBean.sxyLbt != null) {
                        if ((shouyeBean.sxyLbt.listp) != null) {
                            for (int i = 0; i < shouyeBean.sxyLbt.listp.size(); i++) {
                                // Image addresses are the AppModel.URL prefix plus the relative
                                // urlname. The h5url is stored as received.
                                mImages_str.add(AppModel.URL + shouyeBean.sxyLbt.listp.get(i).urlname);
                                http_urls.add(shouyeBean.sxyLbt.listp.get(i).h5url);
                            }
                        }

                        // The second argument is null, so no caption text is given for the slides.
                        xBanner.setData(mImages_str, null);

                        //加载广告图片
                        xBanner.loadImage((XBanner.XBannerAdapter) (banner, model, view, position) -> {
                            Glide.with(getActivity()).load(mImages_str.get(position)).placeholder(R.mipmap.zhanwei)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into((ImageView) view);
                        });
                        /**
                         * 点击事件
                         */
                        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                            @Override
                            public void onItemClick(XBanner banner, Object model, View view, int position) {
                                if (http_urls.get(position) != null) {
                                    Intent intent = new Intent(getActivity(), WebCommonActivity.class);
                                    intent.putExtra("url", http_urls.get(position));
                                    startActivity(intent);
                                }

                            }
                        });

                    }


                    // Only the first news item's title is shown. The chain of checks avoids an
                    // index error on a missing or empty list; when any check fails, the previous
                    // headline text stays.
                    if (shouyeBean.pubinfolist != null && shouyeBean.pubinfolist.list != null && !shouyeBean.pubinfolist.list.isEmpty() && shouyeBean.pubinfolist.list.get(0).title != null) {
                        tx_zixun.setText(shouyeBean.pubinfolist.list.get(0).title);
                    }

                    if (shouyeBean.ltList != null) {
                        // Replacing the list reference and then notifying is enough, because
                        // MyAdapter reads shouyeLuntanList afresh in getCount and getView.
                        shouyeLuntanList = shouyeBean.ltList;
                        myAdapter.notifyDataSetChanged();
                    }

                    if (shouyeBean.kcList != null) {
                        shouyeKechengList = shouyeBean.kcList;
                        RequestOptions options = new RequestOptions();
                        // Both course images share one transform that rounds their corners with a
                        // radius of 24 pixels.
                        options = options.bitmapTransform(new RoundedCorners(24));

                        // The size checks fill the slots in order. With a single course only slot
                        // one is refreshed, and slot two keeps whatever it showed before.
                        if (shouyeKechengList.size() > 0) {
                            Glide.with(getActivity()).load(AppModel.URL + shouyeKechengList.get(0).files)
                                    .apply(options)
                                    .into(img_1);
                            tx_title1.setText(shouyeKechengList.get(0).title);
                            tx_content1.setText(shouyeKechengList.get(0).content);
                        }

                        if (shouyeKechengList.size() > 1) {
                            Glide.with(getActivity()).load(AppModel.URL + shouyeKechengList.get(1).files)
                                    .apply(options)
                                    .into(img_2);
                            tx_title2.setText(shouyeKechengList.get(1).title);
                            tx_content2.setText(shouyeKechengList.get(1).content);
                        }

                    }

                    if (shouyeBean.shoplist != null) {
                        shouyeChanpinList = shouyeBean.shoplist;
                        myAdapterH.notifyDataSetChanged();
                    }
                }
                // Every success, even with a null bean, ends by dismissing the loading dialog and
                // closing the pull-to-refresh header. onError does the same.
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                // Failures show one fixed error toast, whatever the cause.
                showCustomToast("-error,101");
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        shouyePresenter.onStart(shouyeView);
    }

    /**
     * Builds a two-button dialog from a custom layout and offers to open the app's notification
     * settings.
     */
    private void pushPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View contentView = View.inflate(getContext(), R.layout.d_dialog_two_button, null);
        TextView btnOk = (TextView) contentView.findViewById(R.id.btn_ok);
        TextView btnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        final Dialog dialog = builder.create();
        dialog.show();
        // The content view is set after show(), once the dialog's window exists, so it replaces
        // the builder's default content.
        dialog.getWindow().setContentView(contentView);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK opens the system notification settings page for this app and then closes the
                // dialog; Cancel only closes it.
                JPushInterface.goToAppNotificationSettings(getContext());
                dialog.dismiss();
            }
        });

    }


    /**
     * Adapter for the ranked list of hot forum topics; it is limited to three rows.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        @Override
        public int getCount() {
            // Caps the row count at three. For example, 0 topics give 0 rows, 2 give 2, and 5 give
            // 3.
            if (shouyeLuntanList.size() > 0 && shouyeLuntanList.size() <= 3) {
                return shouyeLuntanList.size();
            } else if (shouyeLuntanList.size() > 3) {
                return 3;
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

        class ViewHolder {
            RelativeLayout re_jump;
            TextView tx_title, tx_nnnum, tx_gzNum, tx_plNum, tx_guanzhu, tx_content;
            ImageView img_fire;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;

            // Each row's views are looked up once and kept in a ViewHolder stored as the view's
            // tag, so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.shouye_remen, null);
                holder.tx_title = (TextView) convertView.findViewById(R.id.shouye_tx1);
                holder.tx_nnnum = (TextView) convertView.findViewById(R.id.shouye_luntan_num);
                holder.tx_gzNum = (TextView) convertView.findViewById(R.id.shouye_tx2);
                holder.tx_plNum = (TextView) convertView.findViewById(R.id.shouye_tx3);
                holder.tx_guanzhu = (TextView) convertView.findViewById(R.id.shouye_luntan_guanzhu);
                holder.tx_content = (TextView) convertView.findViewById(R.id.shouye_lt_content);
                holder.re_jump = (RelativeLayout) convertView.findViewById(R.id.sy_luntan_jump);
                holder.img_fire = (ImageView) convertView.findViewById(R.id.fire_iiicon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (shouyeLuntanList.size() > 0) {
                // The rank shown is one-based: position 0 displays "1".
                holder.tx_nnnum.setText((position + 1) + "");
                holder.tx_title.setText(shouyeLuntanList.get(position).title);
                holder.tx_gzNum.setText("关注人数 " + shouyeLuntanList.get(position).gznum);
                holder.tx_content.setText(shouyeLuntanList.get(position).content);
                holder.tx_plNum.setText("讨论" + shouyeLuntanList.get(position).tznum + "条");
                /**
                 * 第一条显示小红火
                 */
                if (position == 0){
                    holder.img_fire.setVisibility(View.VISIBLE);
                }else{
                    holder.img_fire.setVisibility(View.GONE);
                }
            }


            return convertView;
        }
    }

    /**
     * Adapter for the horizontal product strip; it has one item per element of shouyeChanpinList.
     */
    class MyAdapterH extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        /**
         * Index of the selected item. changeSelected redraws the strip only when the index really
         * changes.
         */
        int mSelect = 0;

        @Override
        public int getCount() {
            if (shouyeChanpinList.size() > 0) {
                return shouyeChanpinList.size();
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

        public void changeSelected(int positon) {
            if (positon != mSelect) {
                mSelect = positon;
                notifyDataSetChanged();
            }

        }

        class ViewHolder {
            TextView tx_chanpin_miaoshu;
            ImageView img_cp;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.shouye_chanpin_item, null);
                holder.tx_chanpin_miaoshu = (TextView) convertView.findViewById(R.id.shouye_chanpin_tx);
                holder.img_cp = (ImageView) convertView.findViewById(R.id.chanpin_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tx_chanpin_miaoshu.setText("标准宣贯课程，全面标准化管理体系培训课…");
            if (shouyeChanpinList.size() > 0) {
                holder.tx_chanpin_miaoshu.setText(shouyeChanpinList.get(position).name);
                RequestOptions options = new RequestOptions();
                options = options.bitmapTransform(new RoundedCorners(24));
                // Glide is given the application context, so these loads follow the application's
                // lifecycle rather than the fragment's. RESOURCE caches the decoded, rounded
                // image, and the same placeholder is used while loading and on error.
                Glide.with(getActivity().getApplicationContext()).load(AppModel.URL + shouyeChanpinList.get(position).pic)
                        .placeholder(R.mipmap.zhanwei)
                        .error(R.mipmap.zhanwei)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .apply(options)
                        .into(holder.img_cp);
            }


            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        // Several ids lead to the same screen: re_chanpinjieshao and shouye_chanpin_re1 both open
        // ChanpinActivity, and sy_sxy and shouye_sxy_re3 both open ShangXueyuanActivity.
        switch (v.getId()) {
            case R.id.re_chanpinjieshao:
                startActivity(new Intent(getActivity(), ChanpinActivity.class));
                break;
            case R.id.sy_sxy:
                startActivity(new Intent(getActivity(), ShangXueyuanActivity.class));
                break;
            case R.id.sy_kc1:
                // The course detail screen always opens. The kechengId extra is added only when a
                // course with a non-null id exists at that slot.
                Intent intent1 = new Intent(getActivity(), KechengDetailActivity.class);
                if (shouyeKechengList.size() > 0 && shouyeKechengList.get(0).id != null) {
                    intent1.putExtra("kechengId", shouyeKechengList.get(0).id);
                }
                startActivity(intent1);
                break;
            case R.id.sy_kc2:
                Intent intent2 = new Intent(getActivity(), KechengDetailActivity.class);
                if (shouyeKechengList.size() > 1 && shouyeKechengList.get(1).id != null) {
                    intent2.putExtra("kechengId", shouyeKechengList.get(1).id);
                }
                startActivity(intent2);
                break;
            case R.id.my_message_sy:
                startActivity(new Intent(getActivity(), XiaoxiListActivity.class));
                break;
            case R.id.sy_zixun:
                startActivity(new Intent(getActivity(), ZixunListActivity.class));
                break;

            case R.id.shouye_chanpin_re1:
                startActivity(new Intent(getActivity(), ChanpinActivity.class));
                break;
            case R.id.shouye_huodong_re2:
                startActivity(new Intent(getActivity(), HuodongListActivity.class));
                break;
            case R.id.shouye_sxy_re3:
                startActivity(new Intent(getActivity(), ShangXueyuanActivity.class));
                break;
            case R.id.shouye_guanli_re4:
                //Udesk
                String sdktoken = PreferenceHelper.readString(getActivity().getApplicationContext(), "init_base_name", "sdktoken");
                if (TextUtils.isEmpty(sdktoken)) {
                    sdktoken = UUID.randomUUID().toString();
                }
                UdeskSDKManager.getInstance().entryChat(getActivity().getApplicationContext(), makeBuilder().build(), sdktoken);
                break;
            case R.id.check_all_frg2:
                // Sends the "Main_Page" action as a broadcast through the application context. The
                // switch itself happens in whichever receiver listens for that action.
                Intent intent_check_all = new Intent("Main_Page");
                getActivity().getApplicationContext().sendBroadcast(intent_check_all);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The home data is requested again every time the fragment resumes, including its first
        // display. The null check skips the request if the presenter has not been created.
        super.onResume();
        if (shouyePresenter != null) {
            shouyePresenter.getShouye(str_token);
        }
    }


    /**
     * The Handler is created with the fragment and binds to the looper of the thread that builds
     * the fragment. Its messages therefore run on that thread, where the views and the presenter
     * live.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                shouyePresenter.getShouye(str_token);
                // The blocking loading dialog appears after the request is sent. Only the success
                // or error callback dismisses it.
                showLoadingDialogNoCancle("");
            }
            if (msg.what == 2) {
                shouyePresenter.getShouye(str_token);
                showLoadingDialogNoCancle("");
            }
        }
    };
}
