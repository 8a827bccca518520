/*
 * Shows the detail screen for one product, whose id arrives in the intent extra "cp_detail_id".
 * onCreate registers a receiver that closes the screen, sets up a WebView and a floating ball that
 * opens a Udesk chat, then asks Faxian_zuiRePresenter for the detail behind a blocking loading
 * dialog. The success callback fills the views, loads the icon with Glide, and renders the HTML
 * description in the WebView after getNewData resizes its images. It also stores the provider id,
 * product id and favourite state in fields that the click handlers read later. The favourite row
 * calls doShouCang, which toggles the favourite and then refetches the detail so the icon and
 * count refresh.
 */
package com.bridarel.dandelions.activity.chanpin;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.PreferenceHelper;
import cn.udesk.UdeskSDKManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import com.bridarel.dandelions.activity.zixun.ZixunDetailActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem1;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.forball.FloatPermissionManager;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.UUID;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class Chanpin2Activity extends BaseActivity implements View.OnClickListener{

    TextView tx_title, tx_1, tx_2, tx_3, tx_4, tx_5, tx_6, tx_7, tx_cp_buy;
    ImageView img_icon, img_back, img_sc;
    RelativeLayout re_cpSc;
    int the_width;
    /**
     * Action name of the finishing broadcast: any broadcast with this action that reaches the
     * receiver registered in onCreate closes this screen.
     */
    public static final String CHANPIN2 = "CHANPIN2";
    String str_detailId;
    PingLunPresenter pingLunPresenter;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    PingLunView pingLunView;
    ZuireView zuireView;
    LinearLayout ln_fuwushang;
    /**
     * The provider id, product id and favourite state start as empty strings, so a click made
     * before the detail arrives passes "" rather than null.
     */
    String str_fws_id = "";
    String str_cp_id = "";
    ZuireBeanItem1 zuireBeanItem1;
    /**
     * Holds "0" for not favourited and "1" for favourited once the detail is loaded; while it is
     * "" doShouCang sends no request.
     */
    String str_scType = "";
    long lastClickTime;
    /**
     * 1000*60*60*12 = 43,200,000 ms, which is 12 hours; the product fits in int range before it is
     * widened to long.
     */
    long CLICK_TIME = 1000*60*60*12;
    private FloatPermissionManager mFloatPermissionManager;
    private FloatBallManager mFloatballManager;
    /**
     * Count of resumed activities as seen by ActivityLifeCycleListener; isApplicationInForeground
     * treats any positive count as foreground.
     */
    private int resumed;
    private ActivityLifeCycleListener mActivityLifeCycleListener = new ActivityLifeCycleListener();
    WebView webView;
    FinishActivityRecevier mRecevier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chanpin2_activity);
        // The receiver is created before registration, so the null check in onDestroy holds
        // exactly when registration was attempted.
        mRecevier = new FinishActivityRecevier();
        registerFinishReciver();
        initView();
    }

    private void registerFinishReciver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CHANPIN2);
        registerReceiver(mRecevier, intentFilter);

    }


    @Override
    protected void onDestroy() {
        // 销毁
        if(mRecevier!=null){
            // The receiver is unregistered before super.onDestroy so it cannot call finish on a
            // destroyed activity.
            unregisterReceiver(mRecevier);
        }
        super.onDestroy();

    }

    void initView(){
        WindowManager what = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, read once here and later written into the description HTML by
        // getNewData.
        the_width = what.getDefaultDisplay().getWidth();

        webView =  findViewById(R.id.form_web);
        //	垂直滚动条不显示
        webView.setVerticalScrollBarEnabled(false);
        WebSettings ws = webView.getSettings();
        // JavaScript is required both for the injected image click script and for the
        // "imagelistener" interface added below.
        ws.setJavaScriptEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //	提高渲染的优先级
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when they are stale and only goes
        // to the network on a cache miss.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ws.setDomStorageEnabled(true);//  设置适应Html5的一些方法
        ws.setDatabaseEnabled(true);
        ws.setAppCacheEnabled(true);// 应用可以有缓存
        ws.setBlockNetworkImage(false);// 设置网页脚本图片的显示可见
        ws.setLoadsImagesAutomatically(true);//  加载图片
        // 设置插件状态
        ws.setPluginState(WebSettings.PluginState.OFF);
        //	监听网页中图片的点击事件
        webView.addJavascriptInterface(new ZixunDetailActivity.JavaScriptInterface(this), "imagelistener");
        // 关于页面解析的设置
        webView.setWebViewClient(new MyWebViewClient());

        // init(false) builds the manager without a menu, so its menu item count is 0 and the chat
        // click listener below gets installed.
        init(false);
        if (mFloatballManager.getMenuItemSize() == 0) {
            mFloatballManager.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {
                @Override
                public void onFloatBallClick() {
                    // The chat uses the stored token as customer id; when none is stored, each
                    // click generates a new random UUID, so those chats are not tied to one id.
                    String customerID = PreferenceHelper.readString(getApplicationContext(), "init_base_name", "sdktoken");
                    if (TextUtils.isEmpty(customerID)) {
                        customerID = UUID.randomUUID().toString();
                    }
                    UdeskSDKManager.getInstance().entryChat(getApplicationContext(), makeBuilder().build(), customerID);
                }
            });
        }

        tx_title = findViewById(R.id.title_name);
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("产品详情");

        re_cpSc = findViewById(R.id.re_cp_sc);
        re_cpSc.setOnClickListener(this);

        img_icon = findViewById(R.id.cp_detail_icon);
        img_sc = findViewById(R.id.cp_sc_img);
        tx_cp_buy = findViewById(R.id.cp_detail_buy);
        tx_cp_buy.setOnClickListener(this);

        tx_1 = findViewById(R.id.cp_detail_gname1);
        tx_2 = findViewById(R.id.cp_detail_yPrice2);
        tx_3 = findViewById(R.id.cp_detail_goodsjj3);
        tx_4 = findViewById(R.id.cp_detail_fwname4);
        tx_5 = findViewById(R.id.cp_detail_goodsinfo5);
        tx_6 = findViewById(R.id.cp_detail_scNum6);

        // A missing extra becomes "", so the detail request is still sent, with an empty id.
        str_detailId = getIntent().getStringExtra("cp_detail_id");
        if (str_detailId == null){
            str_detailId = "";
        }

        ln_fuwushang = findViewById(R.id.chanp_fuwushang);
        ln_fuwushang.setOnClickListener(this);

        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean zuireBean) {
                super.onSuccess(zuireBean);
                if (zuireBean != null){
                    if (zuireBean.vld != null){
                        // vld "0" marks a successful response; any other non-null value shows the
                        // server's msg instead, and a null vld or null bean changes nothing.
                        if (zuireBean.vld.equals("0")){
                            if (zuireBean.list != null){
                                zuireBeanItem1 = zuireBean.list;
                                if (zuireBean.list.photo != null){
                                    RequestOptions requestOptions = new RequestOptions();
                                    // Rounds the icon's corners with a radius of 24 pixels.
                                    RequestOptions requestOptions1 = requestOptions.bitmapTransform(new RoundedCorners(24));
                                    Glide
                                            .with(getApplicationContext())
                                            .load(AppModel.URL + zuireBean.list.photo)
                                            .placeholder(R.mipmap.zhanwei)
                                            .error(R.mipmap.zhanwei)
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .apply(requestOptions1)
                                            .into(img_icon);
                                }
                                if (zuireBean.list.goodsname != null){
                                    tx_1.setText(zuireBean.list.goodsname);
                                }
                                if (zuireBean.list.yPrice != null){
                                    tx_2.setText("￥"+zuireBean.list.yPrice);
                                }
                                if (zuireBean.list.goodsjj != null){
                                    tx_3.setText(zuireBean.list.goodsjj);
                                }
                                if (zuireBean.list.fwname != null){
                                    tx_4.setText("服务商-"+zuireBean.list.fwname);
                                }
                                if (zuireBean.list.goodsinfo != null){
                                    tx_5.setText(zuireBean.list.goodsinfo);
                                    // The plain text view is filled but hidden; the description is
                                    // shown only through the WebView, with a null base URL.
                                    tx_5.setVisibility(View.GONE);
                                    webView.loadDataWithBaseURL(null, getNewData(zuireBean.list.goodsinfo), "text/html", "utf-8", null);
                                }
                                if (zuireBean.list.fwsid != null){
                                    str_fws_id = zuireBean.list.fwsid;
                                }
                                if (zuireBean.list.scnum != null){
                                    tx_6.setText(zuireBean.list.scnum);
                                }
                                if (zuireBean.list.id != null){
                                    str_cp_id = zuireBean.list.id;
                                }
                                // Only the exact value "0" shows the empty star; any other value,
                                // null included, shows the filled star and sets the state to "1".
                                if (zuireBean.list.sctype != null && zuireBean.list.sctype.equals("0")){
                                    img_sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_no,null));
                                    str_scType = "0";
                                    tx_6.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                                }else {
                                    img_sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes,null));
                                    str_scType = "1";
                                    tx_6.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                                }
                            }
                        }else {
                            if (zuireBean.msg != null){
                                showCustomToast(zuireBean.msg);
                            }
                        }
                    }
                }
                // Runs for every success callback, including a null bean or a failure code, so the
                // dialog always closes.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
            }
        };
        // The view is attached before the request is issued so the callbacks have a target; the
        // non-cancelable dialog is closed by either onSuccess or onError.
        faxian_zuiRePresenter.onStart(zuireView);
        faxian_zuiRePresenter.getChanpinFirstFenleiDetail(str_token, str_detailId);
        showLoadingDialogNoCancle("");
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.re_cp_sc:
                doShouCang(str_cp_id);
                break;
            case R.id.cp_detail_buy:
                intent = new Intent(Chanpin2Activity.this,Chanpin3Activity.class);
                // zuireBeanItem1 is still null if the detail has not loaded yet, and the next
                // screen then receives no product.
                intent.putExtra("cp_detail_msg",zuireBeanItem1);
                startActivity(intent);
                break;
            case R.id.chanp_fuwushang:
                intent = new Intent(Chanpin2Activity.this,Chanpin2_1Activity.class);
                // Passes "" as the provider id when the detail has not supplied fwsid.
                intent.putExtra("fws_id", str_fws_id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    void doShouCang(final String theId){
        // A new presenter and callback are built on every click, each attached with onStart before
        // its request.
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null){
                    if (pingLunBean.vld != null){
                        if (pingLunBean.vld.equals("0")){
                            // A successful toggle refetches the detail; that response updates
                            // str_scType, so the next click sends the opposite flag.
                            faxian_zuiRePresenter.getChanpinFirstFenleiDetail(str_token, str_detailId);
                        }else {
                            if (pingLunBean.msg != null){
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
        // State "0" sends a final argument of "1" and state "1" sends "0"; the other arguments
        // stay "1" and "8" in both cases.
        if(str_scType.equals("0")){
            pingLunPresenter.doDianzan(theId, str_userId, str_token, "1", "8", "1");
        }
        if(str_scType.equals("1")){
            pingLunPresenter.doDianzan(theId, str_userId, str_token, "1", "8", "0");
        }
        // The dialog is shown only when a request was actually sent, matching the dismiss calls in
        // the callbacks.
        if(str_scType.equals("0") || str_scType.equals("1")){
            showLoadingDialogNoCancle("");
        }
    }

    /**
     * Returns true when less than CLICK_TIME has passed since the stored "theBeginTime"; otherwise
     * it stores the current time and returns false. Example: stored 1,000 and now 43,200,999 gives
     * 43,199,999 < 43,200,000, so true; now 43,201,000 gives false and a new stored time.
     */
    public boolean isFastClick() {
        // The stored start time is kept as a decimal string and parsed into a long.
        lastClickTime = Long.valueOf(informations.getString("theBeginTime",""));
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < CLICK_TIME) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        editor.putString("theBeginTime",""+lastClickTime);
        editor.commit();
        return false;
    }

    private void init(boolean isMenuItemAdd) {
        // The ball is 45 dp converted to pixels for this display's density.
        int sizeInPx = DensityUtil.dip2px(this, 45);
        Drawable drawable_floatball = BackGroudSeletor.getdrawble("zixun_icon",this);
        FloatBallCfg ballCfg = new FloatBallCfg(sizeInPx, drawable_floatball, FloatBallCfg.Gravity.RIGHT_CENTER);
        // The ball stays fully on screen instead of sliding half out of view later.
        ballCfg.setHideHalfLater(false);
        if (isMenuItemAdd) {
            int menusizeInPx = DensityUtil.dip2px(this, 180);
            int sizeInPxs = DensityUtil.dip2px(this, 40);
            FloatMenuCfg menuCfg = new FloatMenuCfg(menusizeInPx, sizeInPxs);
            mFloatballManager = new FloatBallManager(getApplicationContext(), ballCfg, menuCfg);
            addFloatMenuItem();
        } else {
            mFloatballManager = new FloatBallManager(getApplicationContext(), ballCfg);
        }

        // "thefirstTime" is "" before the first run and "0" after it. On the first run the
        // permission handler is set at once; later runs set it only when isFastClick reports 12
        // hours or more since "theBeginTime".
        String if_first = informations.getString("thefirstTime","");
        if(if_first.equals("")){
            setFloatPermission();
            lastClickTime = System.currentTimeMillis();
        }
        if(if_first.equals("0")){
            if(!isFastClick()){
                setFloatPermission();
            }
        }

        // When isFastClick returned true, lastClickTime still holds the stored value, so this
        // rewrite leaves "theBeginTime" unchanged; on the first run it records the current time.
        editor.putString("theBeginTime",""+lastClickTime);
        editor.putString("thefirstTime","0");
        editor.commit();
    }

    private void setFloatPermission(){
        // The permission helper is created here, before the callbacks below can read it, and only
        // on runs that reach this method.
        mFloatPermissionManager = new FloatPermissionManager();
        mFloatballManager.setPermission(new FloatBallManager.IFloatBallPermission() {
            @Override
            public boolean onRequestFloatBallPermission() {
                // Starts the permission flow and reports the request as handled.
                requestFloatBallPermission(Chanpin2Activity.this);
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

    }

    private void addFloatMenuItem() {
        // The weixin and weibo items are each added twice, so the built menu has five entries; the
        // weibo item's action is empty and leaves the menu open.
        MenuItem weixinItem = new MenuItem(BackGroudSeletor.getdrawble("ic_weixin",this)) {
            @Override
            public void action() {
                mFloatballManager.closeMenu();

            }
        };
        MenuItem weiboItem = new MenuItem(BackGroudSeletor.getdrawble("ic_weibo",this)) {
            @Override
            public void action() {

            }
        };
        MenuItem emailItem = new MenuItem(BackGroudSeletor.getdrawble("ic_email",this)) {
            @Override
            public void action() {
                mFloatballManager.closeMenu();
            }
        };
        mFloatballManager
                .addMenuItem(weixinItem)
                .addMenuItem(weiboItem)
                .addMenuItem(weixinItem)
                .addMenuItem(weiboItem)
                .addMenuItem(emailItem)
                .buildMenu();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The ball is shown when the window attaches or on resume and hidden on pause or detach.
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
     * Shared by the lifecycle callbacks, which show or hide the ball through this single switch.
     */
    private void setFloatballVisible(boolean isVisible) {
        if (isVisible) {
            mFloatballManager.show();
        } else {
            mFloatballManager.hide();
        }
    }

    public boolean isApplicationInForeground() {
        return resumed > 0;
    }

    /**
     * Counts resumed activities: each resume increments the count and shows the ball, and each
     * pause decrements it and hides the ball only when the count reaches zero.
     */
    public class ActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks {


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
            // Example: when one activity pauses (1 to 0) before the next resumes (0 to 1), the
            // ball is hidden and then shown again.
            resumed--;
            if (!isApplicationInForeground()) {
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
     * The injected script gives each img present at the moment it runs an onclick that passes the
     * image's src to imagelistener.openImage; images added to the page afterwards get no handler.
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "    objs[i].onclick=function()  " + "      {  "
                + "   window.imagelistener.openImage(this.src);  "
                + "      }  " + "}" + "})()");
    }


    //	必须用这个，在跳转的过程中就不会打开外部的浏览器了
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same WebView, and returning true stops the system from
            // handling the URL.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // JavaScript is switched on again at the start of every page load.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The image listener script is injected only after the page has finished loading, when
            // its img elements exist.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // html加载完成之后，添加监听图片的点击js函数
            addImageClickListner();

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    /**
     * 单独处理图片的大小，使图片宽度不超过屏幕宽度，避免了去判断图片大小。
     */
    private String getNewData(String data){
        // Jsoup.clean removes any tag or attribute outside the relaxed whitelist, with style
        // allowed on all elements, and the cleaned HTML is then parsed into a document.
        Document doc= Jsoup.parse(Jsoup.clean(data, Whitelist.relaxed().addAttributes(":all", "style")));
        // 包含图片的段落居中
        Elements imgEles= doc.select("p:has(img)");
        // Each paragraph holding an image gets its style replaced with centered text, plus a
        // max-width attribute equal to the screen width, e.g. "1080px" for a width of 1080.
        for (Element e : imgEles) {
            e.attr("style", "text-align:center");
            e.attr("max-width",String.valueOf(the_width+"px"))
                    .attr("height","auto");
        }
        Elements ele= doc.select("img");
        for (Element e : ele){
            // The images' existing style is overwritten with max-width:100% and height:auto, so
            // each image scales down to its container's width and keeps its aspect ratio.
            e.attr("max-width","100%")
                    .attr("height","auto");
            e.attr("style", "max-width:100%;height:auto");
        }
        // Logs the full rewritten HTML at info level each time a detail is rendered.
        Log.i("newData:",doc.toString());
        // Returns the whole serialized document, including the html, head and body wrappers that
        // Jsoup adds.
        return doc.toString();
    }


    public class FinishActivityRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again inside the receiver, so only CHANPIN2 broadcasts close
            // the screen.
            if(CHANPIN2.equals(intent.getAction())){
                finish();
            }

        }
    }

}
