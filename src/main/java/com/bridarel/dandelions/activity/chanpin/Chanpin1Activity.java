/*
 * Shows the goods of one first-level product category, chosen by the "chanpin_first_id" intent
 * extra. Pull-to-refresh re-requests page 1 with a growing pageSize, and each successful reply
 * replaces the whole list and updates the header texts and the total count. A floating ball is
 * built in onCreate and shown or hidden with the window and resume state; tapping it opens a Udesk
 * chat. Its permission callbacks are installed on the first launch and again when more than 12
 * hours have passed since the stored start time. A broadcast with action ChANPIN1 closes the
 * screen.
 */
package com.bridarel.dandelions.activity.chanpin;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.PreferenceHelper;
import cn.udesk.UdeskSDKManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huxq17.floatball.libarary.FloatBallManager;
import com.huxq17.floatball.libarary.floatball.FloatBallCfg;
import com.huxq17.floatball.libarary.menu.FloatMenuCfg;
import com.huxq17.floatball.libarary.menu.MenuItem;
import com.huxq17.floatball.libarary.utils.BackGroudSeletor;
import com.huxq17.floatball.libarary.utils.DensityUtil;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.chanpin.ChanPinFirstFenlei_ItemBean;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.forball.FloatPermissionManager;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Chanpin1Activity extends BaseActivity implements View.OnClickListener{

    TextView tx_title;
    ImageView img_back;
    TextView tx_allname;
    TextView tx_allcontent;
    PullToRefreshScrollView pullToRefreshScrollView;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    String str_typeId = "";
    /**
     * pageNo stays 1 throughout the shown code. Loading more works by enlarging pageSize, so every
     * reply carries all rows fetched so far.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Parsed from shoplist.count in the success callback. It stays 0 until a reply supplies it.
     */
    int total_number;
    ListView listView;
    MyAdapter myAdapter;
    List<ChanPinFirstFenlei_ItemBean> chanPinFirstFenlei_itemBeans = new ArrayList<>();
    /**
     * Counts footer pulls since the last header refresh. It is used to work out how many rows
     * remain.
     */
    int times = 0;
    boolean islastPage = false;
    /**
     * Message 1 always re-requests. Message 2 first checks islastPage, which the footer handler
     * set just before sending it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                faxian_zuiRePresenter.getChanpinFirstFenlei(str_token, pageNo+"", pageSize+"", str_typeId);
            }

            if (msg.what == 2) {
                if (islastPage) {//判断是不是最后一页，是的话，就不加一页的数据
                    Toast.makeText(Chanpin1Activity.this, "没有数据了", Toast.LENGTH_LONG).show();
                    // No request is sent on this path, so neither callback will end the refresh.
                    // It has to be ended here, or the footer spinner stays visible.
                    pullToRefreshScrollView.onRefreshComplete();
                    return;
                }
                faxian_zuiRePresenter.getChanpinFirstFenlei(str_token, pageNo+"", pageSize+"", str_typeId);
            }
        }
    };
    //为了显示浮动按钮
    private ActivityLifeCycleListener mActivityLifeCycleListener = new ActivityLifeCycleListener();//生命周期监听
    private FloatBallManager mFloatballManager;
    private FloatPermissionManager mFloatPermissionManager;//悬浮窗权限管理

    long lastClickTime;//点击的时间
    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms, compared against the difference from the stored start
     * time in isFastClick.
     */
    long CLICK_TIME = 12 * 60 * 60 * 1000;//12小时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chanpin1_activity);

        //注册广播
        mRecevier = new FinishActivityRecevier();
        registerFinishReciver();

        initView();

        // This must run before the check below, because it creates mFloatballManager. init(false)
        // adds no menu items.
        init(false);
        if(mFloatballManager.getMenuItemSize() == 0) {
            mFloatballManager.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {//悬浮窗
                @Override
                public void onFloatBallClick() {
                    // If no SDK token is stored, a fresh random UUID is passed for this tap only.
                    // It is not saved, so each such tap uses a different token.
                    String sdkToken = PreferenceHelper.readString(getApplicationContext(), "init_base_name", "sdktoken");
                    if(TextUtils.isEmpty(sdkToken)){
                        sdkToken = UUID.randomUUID().toString();
                    }
                    UdeskSDKManager.getInstance().entryChat(getApplicationContext(), makeBuilder().build(), sdkToken);
                }
            });
        }
    }


    ///通知并销毁界面的广播
    FinishActivityRecevier mRecevier;
    public static final String ChANPIN1 = "ChANPIN1";
    /**
     * Registered in onCreate and unregistered in onDestroy. Broadcasts with any other action are
     * ignored.
     */
    public class FinishActivityRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ChANPIN1.equals(intent.getAction())) {//收到广播后关闭本界面
                finish();
            }
        }
    }

    //动态注册广播
    private void registerFinishReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ChANPIN1);
        registerReceiver(mRecevier, intentFilter);
    }

    @Override
    protected void onDestroy() {//销毁这个界面
        if (mRecevier != null) {
            unregisterReceiver(mRecevier);
        }
        super.onDestroy();
		getApplication().unregisterActivityLifecycleCallbacks(mActivityLifeCycleListener);
    }

    void initView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.chanpin1_pulltoRefresh);
        // BOTH lets the header pull reload from the start and the footer pull load more, as
        // handled below.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);//设置支持下拉和上拉
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // A header pull resets the paging state to the first 10 rows.
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    handler.sendEmptyMessage(1);
                }

                // Example with total_number 25: the first pull gives times 1, remaining 15, so
                // pageSize goes from 10 to 20. The second gives remaining 5, so pageSize becomes
                // 25. The third gives remaining -5, which sets islastPage, and the handler only
                // shows the toast.
                if (refreshView.isFooterShown()) {
                    times++;
                    int remaining = total_number - (times * 10);
                    if (remaining > 0 && remaining <= 10) {
                        pageSize = pageSize + remaining;
                        islastPage = false;
                    } else if (remaining > 10) {
                        pageSize = pageSize + 10;
                        islastPage = false;
                    } else {
                        islastPage = true;
                    }
                    handler.sendEmptyMessage(2);
                }
            }
        });

        tx_title = (TextView) findViewById(R.id.title_name);
        img_back = (ImageView) findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("产品");
        tx_allname = (TextView) findViewById(R.id.cp_all_name);
        tx_allcontent = (TextView) findViewById(R.id.cp_all_content);

        // A missing extra becomes "", so the request below always gets a non-null type id.
        str_typeId = getIntent().getStringExtra("chanpin_first_id");
        if (str_typeId == null) {
            str_typeId = "";
        }

        myAdapter = new MyAdapter();
        listView = (ListView) findViewById(R.id.chanpin1_list);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Chanpin1Activity.this, Chanpin2Activity.class);
                // Items without an id still open Chanpin2Activity, just without the "cp_detail_id"
                // extra.
                if (chanPinFirstFenlei_itemBeans.get(position).id != null) {
                    intent.putExtra("cp_detail_id", chanPinFirstFenlei_itemBeans.get(position).id);
                }
                startActivity(intent);
            }
        });


        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean object) {
                super.onSuccess(object);
                if (object != null) {
                    if (object.vld != null) {
                        if (object.vld.equals("0")) {
                            // The list is replaced, not appended to. That fits the paging scheme,
                            // where each reply holds every row up to pageSize.
                            if (object.shoplist != null) {
                                if (object.shoplist.name != null) {
                                    tx_allname.setText(object.shoplist.name);
                                    tx_title.setText(object.shoplist.name);
                                }
                                if (object.shoplist.content != null) {
                                    tx_allcontent.setText(object.shoplist.content);
                                }
                                if (object.shoplist.shoppingGoods != null) {
                                    chanPinFirstFenlei_itemBeans = object.shoplist.shoppingGoods;
                                }
                                myAdapter.notifyDataSetChanged();

                                if (object.shoplist.count != null) {
                                    // Integer.valueOf throws NumberFormatException if count is not
                                    // a decimal integer string.
                                    total_number = Integer.valueOf(object.shoplist.count);
                                }
                            }
                        } else {
                            if (object.msg != null) {
                                showCustomToast(object.msg);
                            }
                        }
                    }
                }
                dismissLoadingDialog();
                // Both callbacks end the pull-to-refresh, so the spinner stops whether the request
                // succeeds or fails.
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        faxian_zuiRePresenter.onStart(zuireView);
        // The first load uses pageNo 1 and pageSize 10, the same state a header pull restores.
        faxian_zuiRePresenter.getChanpinFirstFenlei(str_token, pageNo+"", pageSize+"", str_typeId);
        showLoadingDialogNoCancle("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            default:
                break;
        }
    }





//显示或隐藏悬浮窗
private void setFloatballVisible(boolean visiable) {
    if (visiable) {
        mFloatballManager.show();
    } else {
        mFloatballManager.hide();
    }
}

    /**
     * Net count of resumes minus pauses seen by ActivityLifeCycleListener. The ball is hidden only
     * when it drops to 0 or below.
     */
    private int resumed;
    public boolean isApplicationInForeground() {
        return resumed > 0;
    }

    public class ActivityLifeCycleListener implements  Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumed++;
            setFloatballVisible(true);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumed--;
            boolean foreground = isApplicationInForeground();
            if (!foreground) {
                setFloatballVisible(false);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Reads the start time stored under "theBeginTime". If less than 43,200,000 ms have passed it
     * returns true and writes nothing. Otherwise it stores the current time and returns false.
     * init calls it only when "thefirstTime" is "0", which happens only after init has already
     * stored a start time once.
     */
    public boolean isFastClick() {
        lastClickTime = Long.valueOf(informations.getString("theBeginTime", ""));
        long time = System.currentTimeMillis();
        if (time - lastClickTime < CLICK_TIME) {//未超过12小时，不请求权限
            return true;
        } else {//已超过12小时，记录新的时间
            lastClickTime = System.currentTimeMillis();
            editor.putString("theBeginTime", lastClickTime + "");
            editor.commit();
            return false;
        }
    }

    /**
     * First launch: "thefirstTime" is empty, so permission callbacks are installed and
     * lastClickTime becomes now. Later launches: within 12 hours lastClickTime keeps the stored
     * value and is written back unchanged. After 12 hours the callbacks are installed again and
     * the new time is kept. Either way "thefirstTime" is then set to "0".
     */
    private void init(boolean showMenu) {
        // The ball is 45 dp wide, converted to pixels for this device, and sits at the right edge,
        // vertically centred.
        int size = DensityUtil.dip2px(this, 45);
        Drawable drawable = BackGroudSeletor.getdrawble("zixun_icon",Chanpin1Activity.this);
        FloatBallCfg ballCfg = new FloatBallCfg(size, drawable, FloatBallCfg.Gravity.RIGHT_CENTER);
        ballCfg.setHideHalfLater(false);
        if (showMenu) {

            // The menu is 180 dp with 40 dp items. It is built only when showMenu is true.
            int menuSize = DensityUtil.dip2px(this, 180);
            int menuItemSize = DensityUtil.dip2px(this, 40);
            FloatMenuCfg menuCfg = new FloatMenuCfg(menuSize, menuItemSize);
            mFloatballManager = new FloatBallManager(getApplicationContext(), ballCfg, menuCfg);
            addFloatMenuItem();
        } else {
            mFloatballManager = new FloatBallManager(getApplicationContext(), ballCfg);
        }

        String firstTime = informations.getString("thefirstTime", "");

        if (firstTime.equals("")) {//第一次
            setFloatPermission();
            lastClickTime = System.currentTimeMillis();
        }

        if (firstTime.equals("0")) {//不是第一次，判断时间
            if (isFastClick()) {

            } else {
                //这里已经到了12小时

                setFloatPermission();//给悬浮窗添加权限

            }
        }

        editor.putString("theBeginTime", lastClickTime + "");
        editor.putString("thefirstTime", "0");
        editor.commit();

    }

    /**
     * mFloatPermissionManager is created here, so hasFloatBallPermission and
     * requestFloatBallPermission rely on this method having run. onRequestFloatBallPermission
     * starts the request and reports true without waiting for the result.
     */
    private void setFloatPermission() {
        /**** 悬浮球权限申请Begin ****/
        mFloatPermissionManager = new FloatPermissionManager();
        mFloatballManager.setPermission(new FloatBallManager.IFloatBallPermission() {//权限设置
            @Override
            public boolean onRequestFloatBallPermission() {
                //申请开启悬浮窗权限
                requestFloatBallPermission(Chanpin1Activity.this);
                return true;
            }

            @Override
            public boolean hasFloatBallPermission(Context context) {
                return mFloatPermissionManager.checkPermission(context);
            }

            @Override
            public void requestFloatBallPermission(Activity activity) {
                mFloatPermissionManager.applyPermission(activity);
            }
        });
/**** 悬浮球权限申请End ****/
    }

    /**
     * Only reached from init(true). Items are added in the order item1, item2, item1, item2,
     * item3, then the menu is built; item1 and item3 close the menu when tapped.
     */
    private void addFloatMenuItem() {//设置悬浮窗的图标
        MenuItem item1 = new MenuItem(BackGroudSeletor.getdrawble("ic_weixin",Chanpin1Activity.this)) {
            @Override
            public void action() {
                mFloatballManager.closeMenu();
            }
        };

        MenuItem item2 = new MenuItem(BackGroudSeletor.getdrawble("ic_weibo",Chanpin1Activity.this)) {
            @Override
            public void action() {
            }
        };

        MenuItem item3 = new MenuItem(BackGroudSeletor.getdrawble("ic_email",Chanpin1Activity.this)) {
            @Override
            public void action() {
                mFloatballManager.closeMenu();
            }
        };

        mFloatballManager.addMenuItem(item1)
                .addMenuItem(item2)
                .addMenuItem(item1)
                .addMenuItem(item2)
                .addMenuItem(item3)
                .buildMenu();

    }

//悬浮窗代码至此

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The ball is shown when the window is attached and on resume, and hidden when the window
        // is detached and on pause.
        mFloatballManager.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mFloatballManager.hide();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFloatballManager.hide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFloatballManager.show();
    }


    /**
     * Reads the chanPinFirstFenlei_itemBeans field on every call. Replacing that reference and
     * calling notifyDataSetChanged is therefore enough to show new data.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;
        MyAdapter() {
            inflater = LayoutInflater.from(Chanpin1Activity.this);
        }

        @Override
        public int getCount() {
            if (chanPinFirstFenlei_itemBeans.size() > 0) {
                return chanPinFirstFenlei_itemBeans.size();
            }
            return 0;
        }

        /**
         * Item clicks index chanPinFirstFenlei_itemBeans by position directly, so these two
         * methods do not supply data.
         */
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
            ViewHolder viewHolder;
            // Reuses the recycled row's ViewHolder, so findViewById runs only when a row is first
            // inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.chanpin1_listitem, null);
                viewHolder.tx_name = (TextView) convertView.findViewById(R.id.cp_name);
                viewHolder.tx_content = (TextView) convertView.findViewById(R.id.cp_content);
                viewHolder.img_icon = (ImageView) convertView.findViewById(R.id.cp_img);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (chanPinFirstFenlei_itemBeans.size() > 0) {
                viewHolder.tx_name.setText(chanPinFirstFenlei_itemBeans.get(position).goodsname);
                viewHolder.tx_content.setText(chanPinFirstFenlei_itemBeans.get(position).goodsjj);
			
				//圆角图片
				RequestOptions requestOptions = new RequestOptions();
                // RoundedCorners takes a radius in pixels, so the 24-pixel corners look smaller on
                // denser screens.
                requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(24));
                // The image URL is AppModel.URL followed by the item's photo path. The placeholder
                // also stands in on load errors, and RESOURCE caches the transformed image on
                // disk.
                Glide.with(getApplicationContext())
                        .load(AppModel.URL + chanPinFirstFenlei_itemBeans.get(position).photo)
                        .placeholder(R.mipmap.zhanwei)
                        .error(R.mipmap.zhanwei)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .apply(requestOptions)
                        .into(viewHolder.img_icon);
            }

            return convertView;
        }

        class ViewHolder {
            TextView tx_name;
            TextView tx_content;
            ImageView img_icon;
        }
    }
}
