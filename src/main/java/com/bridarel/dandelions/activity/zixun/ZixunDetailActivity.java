/*
 * Shows one news item. Its title, time and HTML body are fetched by the id passed in as
 * zixun_detail_id. Jsoup rewrites the HTML so images fit the screen width before it is loaded into
 * a WebView. After each page finishes, injected JavaScript sets every img to call openImage on the
 * imagelistener bridge, which opens BigImageActivity. A touch listener also opens BigImageActivity
 * with the last image found in the body, and links followed inside the page go to an outside
 * activity.
 */
package com.bridarel.dandelions.activity.zixun;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.util.BigImageActivity;
import com.bridarel.dandelions.view.PingLunView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ZixunDetailActivity extends BaseActivity implements View.OnClickListener{
    TextView tx_title;
    ImageView img_back;
    PingLunView pingLunView;
    PingLunPresenter pingLunPresenter;
    TextView tx_zx_title;
    TextView tx_zx_time;
    WebView webView;
    String str_zixunId = "";
    /**
     * Screen width in pixels, written into the max-width attribute of paragraphs that hold images.
     */
    int the_width;
    /**
     * src of the last img in the body, set by getNewData; while empty, the touch fallback does
     * nothing.
     */
    String str_the_pic_url = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zixundetail_activity);
        initView();
    }
    void initView(){
        tx_title = (TextView)findViewById(R.id.title_name);
        img_back = (ImageView)findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("资讯");
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); //为获取屏幕宽
        the_width = d.getWidth();

        tx_zx_title = (TextView)findViewById(R.id.zixun_detail_title);
        tx_zx_time = (TextView)findViewById(R.id.zixun_detail_time);
        // Passed by the message list for type 1 messages.
        str_zixunId = getIntent().getStringExtra("zixun_detail_id");
        webView = (WebView) findViewById(R.id.form_web);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView.HitTestResult result = webView.getHitTestResult();
                // A page without a picture opens nothing; an image tap is left to the page's JS click handler.
                if (event.getAction() == MotionEvent.ACTION_UP && !str_the_pic_url.isEmpty()
                        && !(result != null && result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        && webView.getSettings().getJavaScriptEnabled())) {
                    Intent intent = new Intent(ZixunDetailActivity.this,BigImageActivity.class);
                    intent.putExtra("pic_1",str_the_pic_url);
                    startActivity(intent);

                    // Both branches return false, so the WebView still handles the touch and
                    // scrolling and the JS onclick keep working.
                    return false;
                }
                return false;
            }
        });
        webView.setVerticalScrollBarEnabled(false);// 垂直不显示

        // The name must match window.imagelistener in the script injected by addImageClickListner.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "imagelistener");
        webView.setWebViewClient(new MyWebViewClient());
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView(){
            @Override
            public void onSuccess(PingLunBean response) {
                super.onSuccess(response);
                if(response != null && response.vld != null){
                    if(response.vld.equals("0")){
                        if(response.pubinfo != null){
                            if(response.pubinfo.title != null){
                                tx_zx_title.setText(response.pubinfo.title);
                            }
                            if(response.pubinfo.createDate != null){
                                tx_zx_time.setText(response.pubinfo.createDate);
                            }
                            // When both times are present, starttime overwrites createDate.
                            if(response.pubinfo.starttime != null){
                                tx_zx_time.setText(response.pubinfo.starttime);
                            }
                            if(response.pubinfo.content != null) {
                                // The body is rewritten by getNewData before loading, which also
                                // sets str_the_pic_url.
                                webView.loadDataWithBaseURL(null, getNewData(response.pubinfo.content), "text/html",  "utf-8", null);
                            }
                        }
                    }else{
                        if(response.msg != null){
                            showCustomToast(response.msg);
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
        // The request is sent right after the view is attached, so the callback is in place for
        // the response.
        pingLunPresenter.getZixunListDetail(str_token, str_zixunId);
        showLoadingDialogNoCancle("");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_btn_back:
                finish();
                break;
        }
    }
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on per page rather than up front, so the touch listener's
            // check treats image taps before the first page start as ordinary touches.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // html加载完成之后，添加监听图片的点击js函数
            addImageClickListner();

        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL is consumed and nothing is loaded.
            if (url == null) {
                return true;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.i("TAG", "no activity for " + url);
            }
            // Returning true keeps every link out of the WebView, even when no activity can open
            // it.
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view,  url, favicon);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Static and holding the Context it is given, so it does not depend on the enclosing activity
     * instance.
     */
    public static class JavaScriptInterface {

        private Context context;
        public JavaScriptInterface(Context context) {
            this.context = context;
        }
        /**
         * 点击图片回调方法
         * @param img 被点击的图片路径
         */
        @JavascriptInterface
        public void openImage(String img) {
            Log.i("TAG", "响应点击事件!");
            Intent intent = new Intent();
            intent.putExtra("image", img);
            intent.setClass(context, BigImageActivity.class);
            context.startActivity(intent);

        }
    }
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {   window.imagelistener.openImage(this.src);      }  }})()");

    }
    private String getNewData(String content) {
        // Parsing wraps a fragment in a full html/head/body document, so the returned string is a
        // complete page.
        Document doc = Jsoup.parse(content);

        Elements elements1 = doc.select("p:has(img)");
        for (Element element : elements1) {
            // Setting style replaces any inline style the paragraph already had.
            element.attr("style", "text-align:center");// 设置标签居中
            element.attr("max-width", String.valueOf(the_width + "px")).attr("height", "auto");
        }
        //把<img>度设出了webView宽度，可用max-Width设置成自适应
        elements1 = doc.select("img");
        for (Element element : elements1){
            element.attr("max-width", "100%").attr("height", "auto");
            // Overwrites the img's inline style, which drops any width set in the source HTML.
            element.attr("style", "max-width:100%;height:auto");
            String url = element.attr("src");
            // Jsoup's attr returns an empty string, not null, for a missing attribute, so the last
            // img always sets str_the_pic_url, even to empty.
            if(url != null){
                str_the_pic_url = url;
            }
        }
        Log.i("newData:", doc.toString());
        return doc.toString();
    }
}
