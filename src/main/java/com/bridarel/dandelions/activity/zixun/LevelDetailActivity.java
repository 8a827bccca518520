/*
 * Shows one level description, whose id is passed as level_id. The details request fills the title
 * bar, the date and a WebView that holds cleaned HTML. It uses the same WebView setup, HTML
 * clean-up and image-click script as the activity detail screen. It also defines
 * JavaScriptInterface, the object that the page script calls under the name imagelistner to open a
 * tapped image in BigImageActivity.
 */
package com.bridarel.dandelions.activity.zixun;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.util.BigImageActivity;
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
 * 详情
 */
public class LevelDetailActivity extends BaseActivity implements View.OnClickListener {

    TextView tx_title;
    ImageView img_back;
    WebView webView;//资讯内容
    /**
     * Width in pixels of the default display; getNewData writes it into the max-width attribute of
     * paragraphs that hold images.
     */
    int the_width;//屏幕宽度
    TextView tx_zx_title;//资讯title
    TextView tx_zx_content;
    TextView tx_zx_time;//资讯时间

    PingLunView pingLunView;//获取等级说明回调
    PingLunPresenter pingLunPresenter;//获取等级说明实例

    /**
     * Defaults to empty, and initView also turns a missing extra into "" before the request is
     * sent.
     */
    String str_zixunId="";//等级id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leveldetail_activity);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    void initView(){
        tx_title=(TextView)findViewById(R.id.title_name);
        img_back=(ImageView)findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        // The title bar stays empty until a response supplies a name.
        tx_title.setText("");
        //得到屏幕宽度
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        the_width = wm.getDefaultDisplay().getWidth();
        tx_zx_title=(TextView)findViewById(R.id.zixun_detail_title);
        tx_zx_time=(TextView)findViewById(R.id.zixun_detail_time);

        str_zixunId=getIntent().getStringExtra("level_id");
        // Without the extra, the request is still sent, with an empty id.
        if(str_zixunId==null){
            str_zixunId="";
        }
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
        // Registers this class's own JavaScriptInterface; the name must match window.imagelistner
        // in the injected script.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "imagelistner");
        webView.setWebViewClient(new MyWebViewClient());

        /**
         * 通过id获取对应等级说明详情
         */
        pingLunPresenter=new PingLunPresenter();
        // Handles the response. A vld of "0" fills the page from ltDjsm, skipping null fields; any
        // other vld shows msg as a toast. Both callbacks close the loading dialog.
        pingLunView=new PingLunView(){
            @Override
            public void onSuccess(PingLunBean bean) {
                super.onSuccess(bean);
                if(bean!=null&&bean.vld!=null){
                    if(bean.vld.equals("0")) {
                        if(bean.ltDjsm!=null){
                            if(bean.ltDjsm.name!=null){
                                // When a name is present, the heading moves into the title bar and
                                // the in-page title is hidden.
                                tx_zx_title.setVisibility(View.GONE);
                                tx_title.setText(bean.ltDjsm.name);
                            }
                            if(bean.ltDjsm.createDate!=null){
                                tx_zx_time.setText(bean.ltDjsm.createDate);
                            }

                            if(bean.ltDjsm.djcontent!=null){
                                // Loads the cleaned HTML with a null base URL; onPageFinished then
                                // attaches the image-click handlers.
                                webView.loadDataWithBaseURL(null, getNewData(bean.ltDjsm.djcontent), "text/html", "utf-8", null);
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
        pingLunPresenter.onStart(pingLunView);

        // Requests the description for str_zixunId after onStart has bound the callback.
        pingLunPresenter.djsmlist(str_token,str_zixunId);
        showLoadingDialogNoCancle("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_btn_back:
                finish();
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

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            // Loading the URL here and returning true keeps link navigation inside this WebView
            // instead of the system browser.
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
            // Adds the click script only after the page has loaded, when every img element is in
            // the DOM.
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
        // Relaxed whitelist with style allowed on every tag. The empty base URI with
        // preserveRelativeLinks keeps relative links as written.
        String cleaned = Jsoup.clean(content, "",
                Whitelist.relaxed().addAttributes(":all", "style").preserveRelativeLinks(true));
        Document doc = Jsoup.parse(cleaned);
        Elements imgElements = doc.select("p:has(img)");
        for (Element e : imgElements) {
            // This replaces the paragraph's whole style with centering. With a 720-pixel screen,
            // the max-width attribute becomes "720px".
            e.attr("style", "text-align:center");
            e.attr("max-width", String.valueOf(the_width + "px"))
                    .attr("height", "auto");
        }
        Elements imgEles = doc.select("img");
        for (Element e : imgEles) {
            e.attr("max-width", "100%").attr("height", "auto");
            // Overwrites each image's own style so that wide pictures shrink to the WebView width
            // with their aspect ratio kept.
            e.attr("style", "max-width:100%;height:auto");
        }
        Log.i("newData:", doc.toString());
        return doc.toString();
    }

    /**
     * Bridge object for page scripts. It holds the Context it was built with and starts activities
     * from that Context.
     */
    public static class JavaScriptInterface {
        private Context context;
        public JavaScriptInterface(Context context) {
            this.context = context;
        }
        /**
         * 点击的时候调用的本地java代码，点击的时候执行这段代码
         */
        @JavascriptInterface
        public void openImage(String img) {
            Log.i("TAG", "响应点击事件!");
            // Only methods marked @JavascriptInterface can be called from page script on Android
            // 4.2 and later. The injected script calls this one with the src of the tapped img.
            Intent intent = new Intent();
            intent.setClass(context, BigImageActivity.class);
            // The tapped image's URL is passed under the key "image".
            intent.putExtra("image", img);//传递点击到的图片地址
            context.startActivity(intent);
        }

    }
}
