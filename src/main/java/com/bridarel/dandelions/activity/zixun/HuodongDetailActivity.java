/*
 * Shows the details of one activity and lets the user sign up for it or cancel. On creation it
 * reads the id passed as huodong_detail_id, sets up the WebView and asks pingLunPresenter for the
 * details. The callback fills the title and times, passes the HTML through getNewData into the
 * WebView, and sets the sign-up button's visibility and label. A click on the button sends
 * activeappy through a second presenter; on success it requests the details again through the
 * first presenter so the label shows the new state. When a page finishes loading, MyWebViewClient
 * injects a script that sends image clicks to the object registered as imagelistner.
 */
package com.bridarel.dandelions.activity.zixun;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.view.PingLunView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

/**
 * 活动详情
 */
public class HuodongDetailActivity extends BaseActivity implements View.OnClickListener {

    TextView tx_title;
    ImageView img_back;
    WebView webView;//资讯内容
    /**
     * Width in pixels of the default display, read in initView; getNewData writes it into the
     * max-width attribute of paragraphs that hold images.
     */
    int the_width;//屏幕宽度
    TextView tx_zx_title;//活动title
    TextView tx_zx_content;
    TextView tx_zx_time1;
    TextView tx_zx_time2;//时间
    /**
     * Id of the activity. initView overwrites this with the intent extra, so it is null when the
     * extra was not passed.
     */
    String str_zixunId="";

    PingLunView pingLunView;//获取活动详情回调
    PingLunPresenter pingLunPresenter;//获取活动详情实例

    PingLunView pingLunView_baoming;//报名或取消报名
    PingLunPresenter pingLunPresenter_baoming;//报名取消报名实例

    TextView tx_baoming;//报名或取消报名按钮
    /**
     * Set from bmtype in the details callback: 1 when the server reports the user as signed up
     * (the button reads 取消报名), otherwise 0. It stays 10 until a response carries bmtype.
     */
    int baomingFlag=10;// 1 取消报名  0 报名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodongdetail_activity);
        initView();
    }

    /**
     * Binds the views, configures the WebView and starts the details request; either callback
     * closes the loading dialog shown at the end.
     */
    @SuppressLint("SetJavaScriptEnabled")
    void initView(){
        tx_title=(TextView)findViewById(R.id.title_name);
        img_back=(ImageView)findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("活动详情");

        tx_baoming=(TextView)findViewById(R.id.sendMessage);
        tx_baoming.setText("报名");
        tx_baoming.setOnClickListener(this);

        //得到屏幕宽度
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        the_width = wm.getDefaultDisplay().getWidth();
        //资讯内容显示
        webView=(WebView)findViewById(R.id.form_web);
        //取消滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true); // 设置支持JS
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//自适应屏幕
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //如果不设置WebViewClient，请求会跳转系统浏览器
        webView.getSettings().setDomStorageEnabled(true);//适应html5,localstorage
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
        // The injected script calls window.imagelistner.openImage, so this name must match that
        // string.
        webView.addJavascriptInterface(new ZixunDetailActivity.JavaScriptInterface(this), "imagelistner");

        // Without a client, links would open in the system browser; this client also adds the
        // image-click script after each load.
        webView.setWebViewClient(new MyWebViewClient());

        tx_zx_title=(TextView)findViewById(R.id.zixun_detail_title);
        tx_zx_time1=(TextView)findViewById(R.id.zixun_detail_time1);
        tx_zx_time2=(TextView)findViewById(R.id.zixun_detail_time2);

        str_zixunId=getIntent().getStringExtra("huodong_detail_id");
        /**
         * 活动详情
         */
        pingLunPresenter=new PingLunPresenter();
        // Handles the details response. A vld of "0" counts as success and fills the page one
        // field at a time, skipping null fields so earlier text stays. Any other vld shows msg as
        // a toast. The dialog is dismissed on every success path, including a null bean.
        pingLunView=new PingLunView(){
            @Override
            public void onSuccess(PingLunBean bean) {
                super.onSuccess(bean);
                if(bean!=null&&bean.vld!=null){
                    if(bean.vld.equals("0")) {
                        if(bean.activeinfo!=null){
                            if(bean.activeinfo.title!=null){
                                tx_zx_title.setText(bean.activeinfo.title);
                            }
                            if(bean.activeinfo.starttime!=null){
                                tx_zx_time1.setText("开始时间: "+bean.activeinfo.starttime);
                            }
                            if(bean.activeinfo.endtime!=null){
                                tx_zx_time2.setText("结束时间: "+bean.activeinfo.endtime);
                            }

                            if(bean.activeinfo.content!=null){
                                // The base URL is null and the HTML is the cleaned output of
                                // getNewData; the load ends in MyWebViewClient.onPageFinished,
                                // which attaches the image handlers.
                                webView.loadDataWithBaseURL(null, getNewData(bean.activeinfo.content), "text/html", "utf-8", null);
                            }
                            // A bmFlag of "1" shows the sign-up button and any other value hides
                            // it; a null bmFlag leaves the visibility unchanged.
                            if(bean.activeinfo.bmFlag!=null){
                                if(bean.activeinfo.bmFlag.equals("1")){
                                    tx_baoming.setVisibility(View.VISIBLE);
                                }else{
                                    tx_baoming.setVisibility(View.GONE);
                                }
                            }
                            // bmtype decides the label and baomingFlag together, so the two always
                            // agree after a response that carries bmtype.
                            if(bean.activeinfo.bmtype!=null){
                                if(bean.activeinfo.bmtype.equals("1")){
                                    tx_baoming.setText("取消报名");
                                    baomingFlag=1;
                                }else{
                                    tx_baoming.setText("报名");
                                    baomingFlag=0;
                                }
                            }
                        }
                    }else{
                        if(bean.msg!=null){
                            showCustomToast(bean.msg);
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
        // Binds the callback to the presenter before the details request for str_zixunId is sent.
        pingLunPresenter.onStart(pingLunView);
        pingLunPresenter.getHuodongListDetail(str_token,str_zixunId);
        showLoadingDialogNoCancle("");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.sendMessage:// 报名或取消报名
                /**
                 * 活动 报名
                 */
                pingLunPresenter_baoming=new PingLunPresenter();
                pingLunView_baoming=new PingLunView(){
                    @Override
                    public void onSuccess(PingLunBean bean) {
                        super.onSuccess(bean);
                        if(bean!=null&&bean.vld!=null){
                            // On success the loading dialog stays open: the return skips
                            // dismissLoadingDialog, and the details callback closes the dialog
                            // once the refreshed data has updated the button label.
                            if(bean.vld.equals("0")) {
                                if(bean.msg!=null){
                                    showCustomToast(bean.msg);
                                }
                                /**
                                 * 重新刷新活动详情
                                 */
                                pingLunPresenter.getHuodongListDetail(str_token,str_zixunId);
                                showLoadingDialogNoCancle("");
                                return;

                            }else{
                                if(bean.msg!=null){
                                    showCustomToast(bean.msg);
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
                pingLunPresenter_baoming.onStart(pingLunView_baoming);
                // The request carries only the token and the id, and baomingFlag is not passed.
                // Whether this call signs the user up or cancels is therefore decided outside this
                // class.
                pingLunPresenter_baoming.activeappy(str_token,str_zixunId);
                showLoadingDialogNoCancle("");

                break;
        }
    }

    /**
     * 图片点击的回调接口
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    " +
                "objs[i].onclick=function()    " +
                "  {          " +
                "window.imagelistner.openImage(this.src);    " +
                "  }  " +
                "}" +
                "})()");
    }


    /**
     * Keeps link navigation inside the WebView and runs the image-click script again after every
     * page load.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            // Loading the URL here and returning true tells the WebView that the app has handled
            // the link, so navigation stays in this view.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //设定加载开始的操作
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            //设定加载结束的操作
            view.getSettings().setJavaScriptEnabled(true);
            // Runs after the DOM is built so getElementsByTagName finds every img; running it
            // earlier could miss images that are not yet parsed.
            addImageClickListner();
            super.onPageFinished(view, url);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //设定加载出错的操作
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    // 根据屏幕宽度缩放图片
    private String getNewData(String content) {
        // Filters the HTML through Jsoup's relaxed whitelist with a style attribute allowed on
        // every tag. The empty base URI together with preserveRelativeLinks keeps relative src and
        // href values as written instead of dropping them.
        String cleaned = Jsoup.clean(content, "",
                Whitelist.relaxed().addAttributes(":all", "style").preserveRelativeLinks(true));
        Document doc = Jsoup.parse(cleaned);
        // Each paragraph that holds an image has its style replaced by text-align:center, which
        // drops any other inline style, and gets max-width and height attributes. With a
        // 1080-pixel screen, max-width becomes "1080px".
        Elements imgElements = doc.select("p:has(img)");
        for (Element e : imgElements) {
            e.attr("style", "text-align:center");
            e.attr("max-width", String.valueOf(the_width + "px"))
                    .attr("height", "auto");
        }
        // Each img gets the style max-width:100%;height:auto, which overwrites its own style. A
        // 2000-pixel-wide picture therefore shrinks to the WebView width and keeps its aspect
        // ratio.
        Elements imgEles = doc.select("img");
        for (Element e : imgEles) {
            e.attr("max-width", "100%").attr("height", "auto");
            e.attr("style", "max-width:100%;height:auto");
        }
        Log.i("newData:", doc.toString());
        // Returns the whole document, including the html, head and body wrapper that Jsoup.parse
        // adds.
        return doc.toString();
    }

}
