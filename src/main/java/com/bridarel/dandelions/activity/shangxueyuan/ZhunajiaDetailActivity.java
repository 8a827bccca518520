/*
 * Shows one expert's profile and a pull-to-refresh list of that expert's courses. The expert
 * record arrives as the "the_zjItem" intent extra. Its HTML biography is cleaned and reshaped with
 * Jsoup before it is loaded into a WebView, and tapping an image in that WebView opens it
 * full-screen through a JavaScript bridge. Courses come from Faxian_zuiRePresenter.zjcourse, and
 * results return through a ZuireView callback. Pull-down and pull-up gestures change the shared
 * paging fields, then post a message to the Handler, which issues the next request. Loading more
 * keeps pageNo at 1 and asks for a larger pageSize.
 */
package com.bridarel.dandelions.activity.shangxueyuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.util.BigImageActivity;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.bean.other.Hangye;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class ZhunajiaDetailActivity extends BaseActivity implements View.OnClickListener{

    ImageView img_back;
    TextView tx_title,tx_content_zj;
    LinearLayout lin_liuyan;

    MyListView myListView;
    MyAdapter myAdapter;
    ZuireView zuireView;
    Faxian_zuiRePresenter faxian_zuiRePresenter;

    /**
     * pageNo is never changed from 1; paging works by growing pageSize so each request returns
     * every row loaded so far.
     */
    int pageNo =1 ;
    int pageSize = 10;
    List<ZuireBeanItem2> kechengList = new ArrayList<>();
    /**
     * Total course count reported by the server, used to work out how many rows the next pull-up
     * may add.
     */
    int total_number;
    /**
     * Number of pull-ups since the last pull-down; each one is assumed to have added up to 10
     * rows.
     */
    int times =0;
    String str_zhuanjiaId;
    /**
     * Set by the pull-up listener and read by the Handler to decide whether to request more or
     * show "no more data".
     */
    boolean islastPage = false;

    WebView webView;
    PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Screen width in pixels, written into image paragraphs by getNewData; it must be set before
     * getNewData runs.
     */
    int the_width;

    ImageView img_ZJ_icon;
    TextView tx_name;
    TextView tx_biaoqian;

    Hangye zhuanJiaBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuanjia_detail_activity);
        initView();
    }

    /**
     * Wires the views, the WebView and the presenter, then fires the first request for page 1 with
     * 10 rows while showing a loading dialog.
     */
    void initView(){

        tx_content_zj = (TextView)findViewById(R.id.tiezi_content);

        myListView = (MyListView)findViewById(R.id.zhuanjia_kc_listview);
        myAdapter = new MyAdapter();
        myListView.setAdapter(myAdapter);

        pullToRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.zhuanjia_detail_pulltoRefresh);
        // BOTH enables pull-down to reload and pull-up to load more, and the two are told apart by
        // which header or footer is shown.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // 判断是上拉还是下拉
                if (refreshView.isHeaderShown()) {//下拉
                    // Pull-down returns to the first 10 rows and restarts the pull-up count.
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    handler.sendEmptyMessage(1);//下拉
                }

                if (refreshView.isFooterShown()) {//上拉

                    times++;
                    // Example with total_number 25: the first pull-up gives remaining 15, so
                    // pageSize becomes 20. The second gives 5, so pageSize becomes 25. The third
                    // gives -5, so islastPage is set and no request is made.
                    int remaining = total_number - times*10;
                    if (remaining > 0 && remaining <= 10) {//小于10条数据
                        pageSize += remaining;
                        islastPage = false;
                    }else if (remaining > 10){
                        pageSize += 10;
                        islastPage = false;
                    }else {
                        islastPage = true;
                    }

                    handler.sendEmptyMessage(2);//上拉

                }

            }
        });

        lin_liuyan = (LinearLayout)findViewById(R.id.zj_detail_liuyan);
        lin_liuyan.setOnClickListener(this);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Read here so that getNewData, called further down, can use it.
        the_width = wm.getDefaultDisplay().getWidth();

        webView = (WebView)findViewById(R.id.form_web);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webViewSettings = webView.getSettings();
        // JavaScript must be on for the injected image-click script and the "imagelistner" bridge
        // to run.
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webViewSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webViewSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先读缓存
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setDatabaseEnabled(true);
        webViewSettings.setAppCacheEnabled(true);
        webViewSettings.setBlockNetworkImage(false);
        webViewSettings.setLoadsImagesAutomatically(true);
        webViewSettings.setPluginState(WebSettings.PluginState.OFF);
        // The name "imagelistner" must match window.imagelistner in the script injected by
        // addImageClickListner.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "imagelistner");
        webView.setWebViewClient(new MyWebViewClient());

        tx_name = (TextView)findViewById(R.id.zj_d_name);
        tx_biaoqian = (TextView)findViewById(R.id.zj_d_biaoqian);
        img_ZJ_icon = (ImageView)findViewById(R.id.zj_d_img);

        Intent intent = getIntent();
        // If the extra is missing, the header stays unfilled and str_zhuanjiaId falls back to an
        // empty string.
        zhuanJiaBean = (Hangye) intent.getSerializableExtra("the_zjItem");

        if (zhuanJiaBean != null){
            str_zhuanjiaId = zhuanJiaBean.authorId;

            tx_name.setText(zhuanJiaBean.zjname);
            tx_biaoqian.setText(zhuanJiaBean.zjbqname);
            Glide.with(getApplicationContext()).load(AppModel.URL+zhuanJiaBean.photo)
                    .placeholder(R.mipmap.zj_zhanwei).error(R.mipmap.zj_zhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(img_ZJ_icon);

            // The WebView is hidden when the biography is null or empty, so only real content
            // takes space.
            if (zhuanJiaBean.zjcontent != null){
                if (zhuanJiaBean.zjcontent.equals("")) {
                    webView.setVisibility(View.GONE);
                }else {
                    webView.setVisibility(View.VISIBLE);
                    String newData = getNewData(zhuanJiaBean.zjcontent);
                    //需要解析后的字符串;
                    webView.loadDataWithBaseURL(null, newData, "text/html", "utf-8", null);
                }
            }else {
                webView.setVisibility(View.GONE);
            }


        }else {
            str_zhuanjiaId = "";
        }

        tx_title = (TextView)findViewById(R.id.title_name);
        img_back = (ImageView)findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("专家详情");

        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        // The callback works only when vld is "0". It replaces the course list, or clears it when
        // the list is absent or empty, and updates total_number from list.count.
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean zuireBean) {
                super.onSuccess(zuireBean);

                if (zuireBean != null){
                    if ( null != zuireBean.vld) {
                        if (zuireBean.vld.equals("0")) {

                            if (zuireBean.list != null && zuireBean.list.list != null){

                                if (zuireBean.list.list.size()>0){
                                    // The adapter reads kechengList directly, so assigning the
                                    // response's list is enough before notifying.
                                    kechengList = zuireBean.list.list;
                                }else {
                                    kechengList.clear();
                                }

                                myAdapter.notifyDataSetChanged();

                            }else {//没有数据
                                kechengList.clear();
                                myAdapter.notifyDataSetChanged();
                            }

                            if (zuireBean.list != null && null != zuireBean.list.count){
                                // Integer.valueOf throws NumberFormatException if count is not a
                                // plain integer string.
                                total_number = Integer.valueOf(zuireBean.list.count);
                            }


                        }

                        // Both the dialog and the refresh indicator are closed only when vld is
                        // non-null, whatever its value.
                        dismissLoadingDialog();
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                }

            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);

                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();

            }
        };
        // The view must be attached with onStart before zjcourse so the response has somewhere to
        // go.
        faxian_zuiRePresenter.onStart(zuireView);
        faxian_zuiRePresenter.zjcourse(pageNo+"",pageSize+"",str_token,str_zhuanjiaId);
        showLoadingDialogNoCancle("");


    }


    /**
     * Created on the main thread, so requests start from there: what 1 reloads, and what 2 loads
     * more unless islastPage is set.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1){
                //下拉
                faxian_zuiRePresenter.zjcourse(pageNo+"",pageSize+"",str_token,str_zhuanjiaId);
            }

            if (msg.what == 2){
                //上拉
                if (islastPage){

                    // At the last page no request is sent, so the refresh indicator has to be
                    // closed here.
                    Toast.makeText(ZhunajiaDetailActivity.this,"没有数据了",Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                }else {
                    faxian_zuiRePresenter.zjcourse(pageNo+"",pageSize+"",str_token,str_zhuanjiaId);
                }

            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_btn_back:
                finish();
                break;

            case R.id.zj_detail_liuyan:

                // If the signed-in user is this expert, the message screen opens with no extras.
                // Otherwise the message list opens with the expert id passed as "zhuanjia_id".
                if (str_userId.equals(str_zhuanjiaId)){
                    startActivity(new Intent(this, MessageLiuyanActivity.class));
                }

                if (!str_userId.equals(str_zhuanjiaId)){

                    Intent intent = new Intent(this,MessageLiuyan_ListActivity.class);
                    if (str_zhuanjiaId != null){
                        intent.putExtra("zhuanjia_id",str_zhuanjiaId);
                    }
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Binds kechengList rows to the kecheng_lishi_listitem layout, reusing views through the
     * ViewHolder tag.
     */
    class MyAdapter extends BaseAdapter{

        class ViewHolder{

            TextView tx_name;
            TextView tx_content;
            TextView tx_number;
            TextView tx_persent;
            ImageView hd_img;
            CheckBox checkBox;

        }

        LayoutInflater inflater = LayoutInflater.from(ZhunajiaDetailActivity.this);

        @Override
        public int getCount() {
            if (kechengList.size() > 0){
                return kechengList.size();
            }else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {

            kechengList.get(position).equals(str_userId);
            return super.getItemViewType(position);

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

            ViewHolder viewHolder = null;

            if (convertView == null){

                viewHolder = new ViewHolder();

                convertView = inflater.inflate(R.layout.kecheng_lishi_listitem,null);

                viewHolder.tx_name = (TextView)convertView.findViewById(R.id.kecheng_item_tx1);
                viewHolder.tx_content = (TextView)convertView.findViewById(R.id.kecheng_item_tx2);
                viewHolder.tx_number = (TextView)convertView.findViewById(R.id.kecheng_item_tx3);
                viewHolder.hd_img = (ImageView)convertView.findViewById(R.id.kecheng_item_img);
                viewHolder.tx_persent = (TextView)convertView.findViewById(R.id.kecheng_item_tx4);
                viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.frag4_checkbox1);

                convertView.setTag(viewHolder);

            }else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // This shared row layout has a checkbox that this screen hides.
            viewHolder.checkBox.setVisibility(View.GONE);

            if (kechengList.size() > 0){

                viewHolder.tx_name.setText(kechengList.get(position).name);
                viewHolder.tx_content.setText(kechengList.get(position).content);

                viewHolder.tx_number.setText(kechengList.get(position).xxnum+"人已学习");
                if (kechengList.get(position).currentpos != null){
                    // Progress is cut to its first four characters, e.g. "45.678" becomes
                    // "已学习45.6%". Shorter values are shown without a percent sign.
                    if (kechengList.get(position).currentpos.length()>4){
                        viewHolder.tx_persent.setText("已学习"+kechengList.get(position).currentpos.substring(0,4)+"%");
                    }else {
                        viewHolder.tx_persent.setText("已学习"+kechengList.get(position).currentpos);
                    }
                }else {
                    viewHolder.tx_persent.setText("");
                }

            }

            // The cover image path is resolved against AppModel.URL, with a placeholder shown
            // while loading and on error.
            Glide.with(getApplicationContext()).load(AppModel.URL+kechengList.get(position).files)
                    .placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(viewHolder.hd_img);

            return convertView;
        }
    }

    /**
     * Keeps navigation inside this WebView and reinjects the image-click script once each page
     * finishes.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // html加载完成之后，添加监听图片的点击js函数
            view.getSettings().setJavaScriptEnabled(true);
            // Runs after load so that every img element exists when the script attaches its
            // handlers.
            addImageClickListner();
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here stops the system from opening an external
            // browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * 注入js函数监听
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "    objs[i].onclick=function()    " + "  {  "
                + "        window.imagelistner.openImage(this.src);  " + "    }" + "  }"
                + "})()");
    }

    // 注入js函数监听
    public static class JavaScriptInterface {
        private Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Called from page JavaScript with the tapped image's src and starts BigImageActivity with
         * it under the "image" key.
         */
        @JavascriptInterface
        public void openImage(String img) {
            Log.i("TAG", "响应点击事件!");
            Intent intent = new Intent();
            intent.setClass(context, BigImageActivity.class);
            intent.putExtra("image", img);
            context.startActivity(intent);
        }

    }

    /**
     * Cleans the HTML with Jsoup's relaxed whitelist, then adds sizing to images and to paragraphs
     * that contain them, so pictures fit the screen width.
     */
    private String getNewData(String oldData) {
        // 这里使用的是：JSoup对html进行解析
        Document doc = Jsoup.parse(Jsoup.clean(oldData, Whitelist.relaxed()));
        // Paragraphs that contain an image are centred, and their max-width attribute is set to
        // the screen width in pixels.
        Elements elements2 = doc.select("p:has(img)");
        for (Element element : elements2) {
            element.attr("style", "text-align:center");
            element.attr("max-width", the_width+"px").attr("height", "auto");
        }
        Elements elements3 = doc.select("img");
        for (Element element : elements3) {
            element.attr("max-width", "100%").attr("height", "auto");
            // The inline style sets images to at most 100% of their container with proportional
            // height, replacing any style already on the tag.
            element.attr("style","max-width:100%;height:auto");
        }

        Log.i("newData:", doc.toString());

        return doc.toString();
    }
}
