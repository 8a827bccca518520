/*
 * Builds a screen from two presenter requests, one for page data and one for experts. onCreate
 * binds the views, and toZhuanjiaList starts the expert request. The page request then fills a
 * banner, a strip of labels, four course tiles and up to nine expert tiles through anonymous
 * ShouyeView callbacks. The callbacks write shared fields: zhuanjiaList, sxyBiaoqianStringList
 * with mapSave, and strKc_id1 to strKc_id4. The single onClick switch and the two adapters read
 * those fields. A click that comes before a callback has filled its field starts the next activity
 * with empty or missing extras.
 */
package com.bridarel.dandelions.activity.shangxueyuan;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.other.Hangye;
import com.bridarel.dandelions.bean.shangxueyuan.SxyBiaoqianBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.util.HorizontalListView;
import com.bridarel.dandelions.view.ShouyeView;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick method serves every view that registers this activity as its listener, and the case
 * is chosen by view id.
 */
public class ShangXueyuanActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Row that toggles the extra expert rows. toZhuanjiaList shows it only when there are more
     * than three experts.
     */
    LinearLayout re_zhankai;/*展开栏*/
    TextView tx_zhankai;
    ImageView img_more_,img_back;
    TextView tx_title;
    /*专家*/
    LinearLayout LIN_ALL_ZJ,lin_zhuanjia_touxiang_lin2,lin_zhuanjia_touxiang_lin3;
    /**
     * Course tiles 1 to 4. Each is paired with strKc_id1 to strKc_id4, and clicking one opens
     * course detail with that id.
     */
    LinearLayout lin_kc1,lin_kc2,lin_kc3,lin_kc4;
    LinearLayout lin_item1_1,lin_item1_2,lin_item1_3,lin_item1_4,lin_item1_5,lin_item1_6,lin_item1_7,lin_item1_8,lin_item1_9;
    /**
     * Index i in linItemAll, imgAll, tx_nameAll and tx_biaoQianAll is the same tile, and it shows
     * zhuanjiaList.get(i).
     */
    LinearLayout[] linItemAll;
    TextView tx_zjMore;
    /**
     * One presenter and view pair loads page data and the other loads experts, so each request has
     * its own success and error handling.
     */
    ShouyePresenter shouyePresenter,shouyePresenter_zj;
    ShouyeView shouyeView,shouyeView_zj;
    ImageView img_item1,img_item2,img_item3,img_item4,img_item5,img_item6,img_item7,img_item8,img_item9;
    ImageView[] imgAll;
    TextView tx_zName1,tx_zName2,tx_zName3,tx_zName4,tx_zName5,tx_zName6,tx_zName7,tx_zName8,tx_zName9;
    TextView[] tx_nameAll;
    TextView tx_zNamebq1,tx_zNamebq2,tx_zNamebq3,tx_zNamebq4,tx_zNamebq5,tx_zNamebq6,tx_zNamebq7,tx_zNamebq8,tx_zNamebq9;
    TextView[] tx_biaoQianAll;
    RecyclerView mRecyclerView;
    HomeAdapter homeAdapter;
    /**
     * Read by MyViewHolder to size the square photo as width4/3 - 60 pixels. For example, 900
     * gives 240.
     */
    int width4;
    ImageView img11,img12,img21,img22;
    TextView tx_zx11,tx_zx12,tx_zx21,tx_zx22,tx_zr11,tx_zr12,tx_zr21,tx_zr22;
    RelativeLayout re_new_kechengList,re_hot_kechengList;
    XBanner xBanner;
    /**
     * Full banner image URLs, each built as AppModel.URL plus the item's urlname. The banner
     * loader indexes this list by position.
     */
    private List<String> mImages_str = new ArrayList<>();
    List<SxyBiaoqianBean> sxyBiaoqianBeanList = new ArrayList<>();
    /**
     * Label names in display order. Index 0 is "全部" once page data has arrived, and a label's
     * position here is the position passed to the course list.
     */
    List<String> sxyBiaoqianStringList = new ArrayList<>();
    /**
     * Maps a label name to its id. "全部" maps to the empty string. The list and this map are both
     * sent as Serializable extras.
     */
    Map<String,String> mapSave = new HashMap<>();
    HorizontalListView horizontalListView;
    MyAdapterH myAdapterH;
    /**
     * Course ids for tiles 1 to 4. They start as empty strings, so a click on a tile that was
     * never filled sends "".
     */
    String strKc_id1 = "",strKc_id2 = "",strKc_id3 = "",strKc_id4 = "";

    /**
     * Replaced wholesale by the expert callback. It starts empty, so an expert tile clicked before
     * then sends no item extra.
     */
    List<Hangye> zhuanjiaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks it up.
        setContentView(R.layout.shangxueyuan_activity);
        initView();
    }

    void initView(){
        /*专家*/
        img_more_ = (ImageView)findViewById(R.id.more_zj_icon);
        LIN_ALL_ZJ = (LinearLayout)findViewById(R.id.zj_all_lin);
        lin_item1_1 = (LinearLayout)findViewById(R.id.zj_lin_item1_1);
        lin_item1_2 = (LinearLayout)findViewById(R.id.zj_lin_item1_2);
        lin_item1_3 = (LinearLayout)findViewById(R.id.zj_lin_item1_3);
        lin_item1_4 = (LinearLayout)findViewById(R.id.zj_lin_item1_4);
        lin_item1_5 = (LinearLayout)findViewById(R.id.zj_lin_item1_5);
        lin_item1_6 = (LinearLayout)findViewById(R.id.zj_lin_item1_6);
        lin_item1_7 = (LinearLayout)findViewById(R.id.zj_lin_item1_7);
        lin_item1_8 = (LinearLayout)findViewById(R.id.zj_lin_item1_8);
        lin_item1_9 = (LinearLayout)findViewById(R.id.zj_lin_item1_9);
        tx_zhankai = (TextView)findViewById(R.id.tx_zhankai_orNot);

        tx_zjMore = (TextView)findViewById(R.id.zj_more_tx);
        tx_zjMore.setOnClickListener(this);
        tx_zName1 = (TextView)findViewById(R.id.zj_name1);
        tx_zName2 = (TextView)findViewById(R.id.zj_name2);
        tx_zName3 = (TextView)findViewById(R.id.zj_name3);
        tx_zName4 = (TextView)findViewById(R.id.zj_name4);
        tx_zName5 = (TextView)findViewById(R.id.zj_name5);
        tx_zName6 = (TextView)findViewById(R.id.zj_name6);
        tx_zName7 = (TextView)findViewById(R.id.zj_name7);
        tx_zName8 = (TextView)findViewById(R.id.zj_name8);
        tx_zName9 = (TextView)findViewById(R.id.zj_name9);

        tx_zNamebq1 = (TextView)findViewById(R.id.zj_biaoqian1);
        tx_zNamebq2 = (TextView)findViewById(R.id.zj_biaoqian2);
        tx_zNamebq3 = (TextView)findViewById(R.id.zj_biaoqian3);
        tx_zNamebq4 = (TextView)findViewById(R.id.zj_biaoqian4);
        tx_zNamebq5 = (TextView)findViewById(R.id.zj_biaoqian5);
        tx_zNamebq6 = (TextView)findViewById(R.id.zj_biaoqian6);
        tx_zNamebq7 = (TextView)findViewById(R.id.zj_biaoqian7);
        tx_zNamebq8 = (TextView)findViewById(R.id.zj_biaoqian8);
        tx_zNamebq9 = (TextView)findViewById(R.id.zj_biaoqian9);

        img_item1 = (ImageView)findViewById(R.id.zj_photo_icon1);
        img_item2 = (ImageView)findViewById(R.id.zj_photo_icon2);
        img_item3 = (ImageView)findViewById(R.id.zj_photo_icon3);
        img_item4 = (ImageView)findViewById(R.id.zj_photo_icon4);
        img_item5 = (ImageView)findViewById(R.id.zj_photo_icon5);
        img_item6 = (ImageView)findViewById(R.id.zj_photo_icon6);
        img_item7 = (ImageView)findViewById(R.id.zj_photo_icon7);
        img_item8 = (ImageView)findViewById(R.id.zj_photo_icon8);
        img_item9 = (ImageView)findViewById(R.id.zj_photo_icon9);

        // Array order follows ids 1 to 9, so the fill loop in toZhuanjiaList can address a tile by
        // list index.
        imgAll = new ImageView[]{img_item1,img_item2,img_item3,img_item4,img_item5,img_item6,img_item7,img_item8,img_item9};
        tx_nameAll = new TextView[]{tx_zName1,tx_zName2,tx_zName3,tx_zName4,tx_zName5,tx_zName6,tx_zName7,tx_zName8,tx_zName9};
        tx_biaoQianAll = new TextView[]{tx_zNamebq1,tx_zNamebq2,tx_zNamebq3,tx_zNamebq4,tx_zNamebq5,tx_zNamebq6,tx_zNamebq7,tx_zNamebq8,tx_zNamebq9};
        linItemAll = new LinearLayout[]{lin_item1_1,lin_item1_2,lin_item1_3,lin_item1_4,lin_item1_5,lin_item1_6,lin_item1_7,lin_item1_8,lin_item1_9};
        // Every expert tile routes to onClick, where the case for tile n reads list index n-1.
        for(int i = 0;i < linItemAll.length; i++){
            linItemAll[i].setOnClickListener(this);
        }
        // Starts the expert request. Its success callback uses re_zhankai, which is looked up
        // below, so the callback relies on running after initView has finished.
        toZhuanjiaList();

        re_zhankai = (LinearLayout)findViewById(R.id.zj_zhankai);
        re_zhankai.setOnClickListener(this);

        lin_zhuanjia_touxiang_lin2 = (LinearLayout)findViewById(R.id.zhuanjia_tx_lin2);
        lin_zhuanjia_touxiang_lin3 = (LinearLayout)findViewById(R.id.zhuanjia_tx_lin3);

        tx_title = (TextView)findViewById(R.id.title_name);
        img_back = (ImageView)findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        // The header title is a fixed string and is not taken from the response.
        tx_title.setText("商学院");

        lin_kc1 = (LinearLayout)findViewById(R.id.sxy_kc1);
        lin_kc2 = (LinearLayout)findViewById(R.id.sxy_kc2);
        lin_kc3 = (LinearLayout)findViewById(R.id.sxy_kc3);
        lin_kc4 = (LinearLayout)findViewById(R.id.sxy_kc4);
        // The four course tiles share onClick, with cases sxy_kc1 to sxy_kc4.
        lin_kc1.setOnClickListener(this);
        lin_kc2.setOnClickListener(this);
        lin_kc3.setOnClickListener(this);
        lin_kc4.setOnClickListener(this);
        img11 = (ImageView)findViewById(R.id.sxy_zx_img1);
        img12 = (ImageView)findViewById(R.id.sxy_zx_img2);
        img21 = (ImageView)findViewById(R.id.sxy_zr_img1);
        img22 = (ImageView)findViewById(R.id.sxy_zr_img2);

        tx_zx11 = (TextView)findViewById(R.id.sxy_zx_tx11);
        tx_zx12 = (TextView)findViewById(R.id.sxy_zx_tx12);
        tx_zx21 = (TextView)findViewById(R.id.sxy_zx_tx21);
        tx_zx22 = (TextView)findViewById(R.id.sxy_zx_tx22);
        tx_zr11 = (TextView)findViewById(R.id.sxy_zr_tx11);
        tx_zr12 = (TextView)findViewById(R.id.sxy_zr_tx12);
        tx_zr21 = (TextView)findViewById(R.id.sxy_zr_tx21);
        tx_zr22 = (TextView)findViewById(R.id.sxy_zr_tx22);

        re_new_kechengList = (RelativeLayout)findViewById(R.id.sxy_newclass_);
        // The new and hot rows both open the course list with the label at position 0 selected.
        re_new_kechengList.setOnClickListener(this);
        re_hot_kechengList = (RelativeLayout)findViewById(R.id.sxy_hotclass_);
        re_hot_kechengList.setOnClickListener(this);

        xBanner = (XBanner)findViewById(R.id.sxy_shouye_xbanner);
        // setPageTransformer(Transformer.Default) is called again further down, and that later
        // call is the one left in place when setup ends.
        xBanner.setPageTransformer(Transformer.Flip);    //设置动画
        //设置点击事件
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {

            }
        });
        xBanner.setPageTransformer(Transformer.Default);

        // The adapter reads sxyBiaoqianStringList directly. Filling that list and calling
        // notifyDataSetChanged is enough to redraw the strip.
        myAdapterH = new MyAdapterH();
        horizontalListView = (HorizontalListView)findViewById(R.id.sxy_biaoqian_horiList);
        horizontalListView.setAdapter(myAdapterH);

        // i is the tapped label's position. The adapter first moves the highlight to it, then the
        // course list gets the label id, the whole list and map, and the position as a string. For
        // example, tapping i=0 sends id "" for "全部" and position "0".
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                myAdapterH.changeSelected(i);
                Intent intent = new Intent(ShangXueyuanActivity.this,KechengListActivity.class);
                intent.putExtra("str_labelid",mapSave.get(sxyBiaoqianStringList.get(i)));
                intent.putExtra("str_labelid_list",  (Serializable)sxyBiaoqianStringList);
                intent.putExtra("str_labelid_map",  (Serializable)mapSave);
                intent.putExtra("str_labelid_position",i+"");
                startActivity(intent);
            }
        });
        shouyePresenter = new ShouyePresenter();
        // Success path for page data. Each section (banner, labels, the zxlist tiles, the zrlist
        // tiles) is filled only when its part of the bean is non-null.
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean bean) {
                super.onSuccess(bean);
                if (bean != null)
                {
                    // Clearing the list first keeps a repeated success from stacking old banner
                    // URLs in front of new ones.
                    if (mImages_str.size() > 0)
                    {
                        mImages_str.clear();
                    }
                    if (bean.sxyLbt != null)
                    {
                        if (bean.sxyLbt.listp != null)
                        {
                            for (int i = 0; i < bean.sxyLbt.listp.size(); i++)
                            {
                                // For example, AppModel.URL followed by an urlname such as "a.jpg"
                                // yields the full address that Glide loads.
                                mImages_str.add(AppModel.URL + bean.sxyLbt.listp.get(i).urlname);
                            }
                        }

                        // Data is set before the loader is attached. The loader reads mImages_str
                        // by the same position, so that list must not change while the banner
                        // shows it.
                        xBanner.setData(mImages_str, null);
                        xBanner.loadImage(new XBanner.XBannerAdapter() {
                            @Override
                            public void loadBanner(XBanner banner, Object model, View view, int position) {
                                // With DiskCacheStrategy.NONE, banner images are not kept in
                                // Glide's disk cache and are fetched again when reloaded.
                                Glide.with(ShangXueyuanActivity.this)
                                        .load(mImages_str.get(position))
                                        .placeholder(R.mipmap.zhanwei)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into((ImageView) view);
                            }
                        });
                    }

                    // The label list gets "全部" first with an empty id, then each fllist name with
                    // its id. If a name is repeated, the list holds it twice but the map keeps
                    // only the last id.
                    if (bean.fllist != null){
                        /*标签数组*/
                        sxyBiaoqianStringList.add("全部");
                        mapSave.put("全部","");
                        for (int i = 0;i < bean.fllist.size();i++){
                            sxyBiaoqianStringList.add(bean.fllist.get(i).name);
                            mapSave.put(bean.fllist.get(i).name,bean.fllist.get(i).id);
                        }
                        // Without this call the horizontal strip would keep showing its old count
                        // and text.
                        myAdapterH.notifyDataSetChanged();
                    }

                    // Only the first two zxlist entries are used. Index 0 fills tile 1 (img11,
                    // tx_zx11, tx_zx12) and index 1 fills tile 2 (img12, tx_zx21, tx_zx22). A list
                    // of one fills only tile 1, and entries after the second are ignored.
                    if (bean.zxlist != null){
                        if(bean.zxlist.size() > 0){
                            RequestOptions requestOptions = new RequestOptions();
                            // This reassignment replaces the blank RequestOptions above, so the
                            // load applies only the 24-pixel rounded-corner transform.
                            requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(24));
                            Glide.with(getApplicationContext())
                                    .load(AppModel.URL + bean.zxlist.get(0).files)
                                    .placeholder(R.mipmap.zhanwei)
                                    .error(R.mipmap.zhanwei)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .thumbnail(loadTransform(getApplicationContext(),R.mipmap.zhanwww))
                                    .apply(requestOptions)
                                    .into(img11);
                            tx_zx11.setText(bean.zxlist.get(0).name);
                            tx_zx12.setText(bean.zxlist.get(0).content);
                            // Read by the sxy_kc1 case in onClick, so tile 1 opens the course
                            // whose text it shows.
                            strKc_id1 = bean.zxlist.get(0).id;
                        }
                        if(bean.zxlist.size() > 1){
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(24));
                            Glide.with(getApplicationContext())
                                    .load(AppModel.URL + bean.zxlist.get(1).files)
                                    .placeholder(R.mipmap.zhanwei)
                                    .error(R.mipmap.zhanwei)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .thumbnail(loadTransform(getApplicationContext(),R.mipmap.zhanwww))
                                    .apply(requestOptions)
                                    .into(img12);
                            tx_zx21.setText(bean.zxlist.get(1).name);
                            tx_zx22.setText(bean.zxlist.get(1).content);
                            strKc_id2 = bean.zxlist.get(1).id;
                        }
                    }

                    // zrlist fills tiles 3 and 4 in the same way: index 0 goes to img21 and
                    // strKc_id3, index 1 to img22 and strKc_id4.
                    if (bean.zrlist != null){
                        if(bean.zrlist.size() > 0){
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(24));
                            Glide.with(getApplicationContext())
                                    .load(AppModel.URL + bean.zrlist.get(0).files)
                                    .placeholder(R.mipmap.zhanwei)
                                    .error(R.mipmap.zhanwei)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .thumbnail(loadTransform(getApplicationContext(),R.mipmap.zhanwww))
                                    .apply(requestOptions)
                                    .into(img21);
                            tx_zr11.setText(bean.zrlist.get(0).name);
                            tx_zr12.setText(bean.zrlist.get(0).content);
                            strKc_id3 = bean.zrlist.get(0).id;
                        }
                        if(bean.zrlist.size() > 1){
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(24));
                            Glide.with(getApplicationContext())
                                    .load(AppModel.URL + bean.zrlist.get(1).files)
                                    .placeholder(R.mipmap.zhanwei)
                                    .error(R.mipmap.zhanwei)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .thumbnail(loadTransform(getApplicationContext(),R.mipmap.zhanwww))
                                    .apply(requestOptions)
                                    .into(img22);
                            tx_zr21.setText(bean.zrlist.get(1).name);
                            tx_zr22.setText(bean.zrlist.get(1).content);
                            strKc_id4 = bean.zrlist.get(1).id;
                        }
                    }
                }else if (bean.msg != null){
                    showCustomToast(bean.msg);
                }
                // The loading dialog is dismissed at the end of every success path, whichever
                // sections were filled.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                // A fixed code string in the toast tells this request's failure apart from the
                // expert request's "-error,1001".
                showCustomToast("-error,101");
            }
        };
        // onStart attaches the view before the request is made, so the presenter has a callback
        // target when the response arrives.
        shouyePresenter.onStart(shouyeView);
        // Sends the inherited str_token together with a fixed id string that this screen always
        // passes.
        shouyePresenter.getShangxueyuanShouye(str_token,"7c98b64f853a46a6bb0b1d975e4562fc");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.zj_zhankai:
                // Before the text toggle below, rows 2 and 3 are shown by expert count. 2 to 3
                // experts hide both rows, 4 to 6 show row 2 only, and more than 6 show both. With
                // 0 or 1 experts no branch runs. For example, 5 experts show row 2 and hide row 3.
                if(zhuanjiaList.size() > 1 && zhuanjiaList.size() <= 3){
                    lin_zhuanjia_touxiang_lin2.setVisibility(View.GONE);
                    lin_zhuanjia_touxiang_lin3.setVisibility(View.GONE);
                }
                if(zhuanjiaList.size() > 3 && zhuanjiaList.size() <= 6){
                    lin_zhuanjia_touxiang_lin2.setVisibility(View.VISIBLE);
                    lin_zhuanjia_touxiang_lin3.setVisibility(View.GONE);
                }
                if(zhuanjiaList.size() > 6){
                    lin_zhuanjia_touxiang_lin2.setVisibility(View.VISIBLE);
                    lin_zhuanjia_touxiang_lin3.setVisibility(View.VISIBLE);
                }
                // Expanding keeps the rows set above. Collapsing sets the text back and hides both
                // rows again. Text that matches neither string leaves the label unchanged, but the
                // visibility above still applies.
                if(tx_zhankai.getText().toString().trim().equals("展开")){
                    tx_zhankai.setText("收起");
                    img_more_.setBackground(getResources().getDrawable(R.mipmap.up_jiantou,null));
                }else if (tx_zhankai.getText().toString().trim().equals("收起")){
                    tx_zhankai.setText("展开");
                    img_more_.setBackground(getResources().getDrawable(R.mipmap.down_jiantou,null));
                    if(lin_zhuanjia_touxiang_lin2.getVisibility() == View.VISIBLE)lin_zhuanjia_touxiang_lin2.setVisibility(View.GONE);
                    if(lin_zhuanjia_touxiang_lin3.getVisibility() == View.VISIBLE)lin_zhuanjia_touxiang_lin3.setVisibility(View.GONE);
                }
                break;
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.sxy_hotclass_:
                // Guard for clicks before the labels load. Afterwards index 0 is "全部", so the id
                // sent is "" and the position is "0".
                if(sxyBiaoqianStringList.isEmpty())break;
                Intent intent1 = new Intent(ShangXueyuanActivity.this,KechengListActivity.class);
                String strLabelId1 = mapSave.get(sxyBiaoqianStringList.get(0));
                intent1.putExtra("str_labelid",strLabelId1);
                intent1.putExtra("str_labelid_list",  (Serializable)sxyBiaoqianStringList);
                intent1.putExtra("str_labelid_map",  (Serializable)mapSave);
                intent1.putExtra("str_labelid_position","0");
                startActivity(intent1);
                break;
            case R.id.sxy_newclass_:
                // Same extras as the hot row. Both rows open the same list at the first label.
                if(sxyBiaoqianStringList.isEmpty())break;
                Intent intent2 = new Intent(ShangXueyuanActivity.this,KechengListActivity.class);
                String strLabelId2 = mapSave.get(sxyBiaoqianStringList.get(0));
                intent2.putExtra("str_labelid",strLabelId2);
                intent2.putExtra("str_labelid_list",  (Serializable)sxyBiaoqianStringList);
                intent2.putExtra("str_labelid_map",  (Serializable)mapSave);
                intent2.putExtra("str_labelid_position","0");
                startActivity(intent2);
                break;
            case R.id.sxy_kc1:
                // The id is sent as it stands, so a slot that was never filled sends the initial
                // "" rather than skipping the extra.
                Intent intent = new Intent(ShangXueyuanActivity.this,KechengDetailActivity.class);
                if(strKc_id1 != null){
                    intent.putExtra("kechengId",strKc_id1);
                }
                startActivity(intent);
                break;
            case R.id.sxy_kc2:
                Intent intent3 = new Intent(ShangXueyuanActivity.this,KechengDetailActivity.class);
                if(strKc_id2 != null){
                    intent3.putExtra("kechengId",strKc_id2);
                }
                startActivity(intent3);
                break;
            case R.id.sxy_kc3:
                Intent intent4 = new Intent(ShangXueyuanActivity.this,KechengDetailActivity.class);
                if(strKc_id3 != null){
                    intent4.putExtra("kechengId",strKc_id3);
                }
                startActivity(intent4);
                break;
            case R.id.sxy_kc4:
                Intent intent5 = new Intent(ShangXueyuanActivity.this,KechengDetailActivity.class);
                if(strKc_id4 != null){
                    intent5.putExtra("kechengId",strKc_id4);
                }
                startActivity(intent5);
                break;
            // Tile n sends zhuanjiaList.get(n-1) only when the list is long enough. Otherwise the
            // detail screen starts with no "the_zjItem" extra.
            case R.id.zj_lin_item1_1:
                Intent intent6 = new Intent(ShangXueyuanActivity.this,ZhunajiaDetailActivity.class);
                if(zhuanjiaList.size() > 0){
                    intent6.putExtra("the_zjItem",zhuanjiaList.get(0));
                }
                startActivity(intent6);
                break;
            case R.id.zj_lin_item1_2:
                Intent intent7 = new Intent(ShangXueyuanActivity.this,ZhunajiaDetailActivity.class);
                if(zhuanjiaList.size() > 1){
                    intent7.putExtra("the_zjItem",zhuanjiaList.get(1));
                }
                startActivity(intent7);
                break;
            case R.id.zj_lin_item1_3:
                Intent intent8 = new Intent(ShangXueyuanActivity.this,ZhunajiaDetailActivity.class);
                if(zhuanjiaList.size() > 2){
                    intent8.putExtra("the_zjItem",zhuanjiaList.get(2));
                }
                startActivity(intent8);
                break;
            case R.id.zj_lin_item1_4:
                Intent intent9 = new Intent(ShangXueyuanActivity.this,ZhunajiaDetailActivity.class);
                if(zhuanjiaList.size() > 3){
                    intent9.putExtra("the_zjItem",zhuanjiaList.get(3));
                }
                startActivity(intent9);
                break;
            case R.id.zj_lin_item1_5:
                Intent intent10 = new Intent(ShangXueyuanActivity.this,ZhunajiaDetailActivity.class);
                if(zhuanjiaList.size() > 4){
                    intent10.putExtra("the_zjItem",zhuanjiaList.get(4));
                }
                startActivity(intent10);
                break;
            case R.id.zj_lin_item1_6:
                Intent intent11 = new Intent(ShangXueyuanActivity.this,ZhunajiaDetailActivity.class);
                if(zhuanjiaList.size() > 5){
                    intent11.putExtra("the_zjItem",zhuanjiaList.get(5));
                }
                startActivity(intent11);
                break;
            case R.id.zj_lin_item1_7:
                Intent intent12 = new Intent(ShangXueyuanActivity.this,ZhunajiaDetailActivity.class);
                if(zhuanjiaList.size() > 6){
                    intent12.putExtra("the_zjItem",zhuanjiaList.get(6));
                }
                startActivity(intent12);
                break;
            case R.id.zj_lin_item1_8:
                Intent intent13 = new Intent(ShangXueyuanActivity.this,ZhunajiaDetailActivity.class);
                if(zhuanjiaList.size() > 7){
                    intent13.putExtra("the_zjItem",zhuanjiaList.get(7));
                }
                startActivity(intent13);
                break;
            case R.id.zj_lin_item1_9:
                Intent intent14 = new Intent(ShangXueyuanActivity.this,ZhunajiaDetailActivity.class);
                if(zhuanjiaList.size() > 8){
                    intent14.putExtra("the_zjItem",zhuanjiaList.get(8));
                }
                startActivity(intent14);
                break;
            case R.id.zj_more_tx:
                // Opens the full expert list with no extras. The link is shown only when there are
                // more than three experts.
                Intent intent15 = new Intent(ShangXueyuanActivity.this,ZhunajiaListActivity.class);
                startActivity(intent15);
                break;
        }
    }

    /**
     * Requests the expert list and shows a dialog that cannot be cancelled. Either callback
     * dismisses the dialog, and when there are no experts or the request fails, the callback hides
     * the whole expert section.
     */
    void toZhuanjiaList(){
        shouyePresenter_zj = new ShouyePresenter();
        shouyeView_zj = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean bean) {
                super.onSuccess(bean);
                // Both bean.vld and a non-empty bean.list are required. Any other response hides
                // the whole expert section.
                if (bean != null && bean.vld != null){
                    if(bean.list != null && bean.list.size() > 0){
                        // The field now points at the response list, so onClick and HomeAdapter
                        // read this data from here on.
                        zhuanjiaList = bean.list;
                        if(zhuanjiaList.size() == 0){
                            LIN_ALL_ZJ.setVisibility(View.GONE);
                        }else {
                            LIN_ALL_ZJ.setVisibility(View.VISIBLE);
                        }
                        // More than three experts shows the toggle row and the "more" link, and
                        // three or fewer hides both. For example, 3 experts hide both and 4 show
                        // both.
                        if(zhuanjiaList.size()>3){
                            re_zhankai.setVisibility(View.VISIBLE);
                            tx_zjMore.setVisibility(View.VISIBLE);
                        }else {
                            tx_zjMore.setVisibility(View.GONE);
                        }
                        if(zhuanjiaList.size()<=3){
                            re_zhankai.setVisibility(View.GONE);
                        }
                        if(zhuanjiaList.size() > 0){
                            for (int i = 0; i < zhuanjiaList.size();i++){
                                // There are only nine tiles, so the loop stops at index 8. With 12
                                // experts, indexes 0 to 8 fill tiles 1 to 9 and the rest appear
                                // only in the full list.
                                if(i > 8)break;
                                Glide.with(getApplicationContext())
                                        .load(AppModel.URL + zhuanjiaList.get(i).photo)
                                        .placeholder(R.mipmap.zj_zhanwei)
                                        .error(R.mipmap.zj_zhanwei)
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .into(imgAll[i]);
                                tx_nameAll[i].setText(zhuanjiaList.get(i).zjname);
                                tx_biaoQianAll[i].setText(zhuanjiaList.get(i).zjbqname);
                                // A tile becomes visible only after its data is set, so tiles past
                                // the list size keep their layout visibility.
                                linItemAll[i].setVisibility(View.VISIBLE);
                            }
                        }
                    }else {
                        LIN_ALL_ZJ.setVisibility(View.GONE);
                    }
                }else {
                    LIN_ALL_ZJ.setVisibility(View.GONE);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                showCustomToast("-error,1001");
                // On failure the expert section is hidden, in addition to the toast.
                LIN_ALL_ZJ.setVisibility(View.GONE);
            }
        };
        shouyePresenter_zj.onStart(shouyeView_zj);
        shouyePresenter_zj.zjlist(str_token);
        // Shown after the request is issued. Both callbacks dismiss it, so each path must keep its
        // dismissLoadingDialog call.
        showLoadingDialogNoCancle("");
    }

    /**
     * Item decoration that sets each item's margins from a map keyed by the four side constants. A
     * side with no entry in the map is left unchanged.
     */
    public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration{
        public static final String RIGHT_DECORATION = "right_decoration";
        public static final String LEFT_DECORATION = "left_decoration";
        public static final String TOP_DECORATION = "top_decoration";
        public static final String BOTTOM_DECORATION = "bottom_decoration";

        private HashMap<String,Integer> mSpaceValueMap;

        public RecyclerViewSpacesItemDecoration(HashMap<String,Integer> spaceValueMap){
            mSpaceValueMap = spaceValueMap;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets the same offsets, because position, view and state are not
            // consulted.
            if (mSpaceValueMap.get(TOP_DECORATION) != null) {
                outRect.top = mSpaceValueMap.get(TOP_DECORATION);
            }
            if (mSpaceValueMap.get(LEFT_DECORATION) != null) {
                outRect.left = mSpaceValueMap.get(LEFT_DECORATION);
            }
            if (mSpaceValueMap.get(RIGHT_DECORATION) != null) {
                outRect.right = mSpaceValueMap.get(RIGHT_DECORATION);
            }
            if (mSpaceValueMap.get(BOTTOM_DECORATION) != null) {
                outRect.bottom = mSpaceValueMap.get(BOTTOM_DECORATION);
            }
        }



    }

    /**
     * Holder for one grid item. The constructor makes the photo square at width4/3 - 60 pixels per
     * side, replacing the layout's own size.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView name;
        public TextView biaoqian;
        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.zj_name);
            biaoqian = (TextView) view.findViewById(R.id.zj_biaoqian);
            imageView = (ImageView) view.findViewById(R.id.zj_photo_icon);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // For example, width4 = 600 gives 600/3 - 60 = 140 pixels for both height and width.
            layoutParams.height = width4/3 - 60;
            layoutParams.width = width4/3 - 60;
            imageView.setLayoutParams(layoutParams);
        }

    }
    /**
     * RecyclerView adapter over zhuanjiaList. It reads the field at bind time, so after the
     * callback replaces the list a notify call picks up the new data.
     */
    class HomeAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //新建view的操作
            View view = View.inflate(parent.getContext(), R.layout.zhuanjia_griditem,null);
            // The new holder resizes the photo as it is created, so every item view gets the
            // square size once.
            MyViewHolder holder = new MyViewHolder(view);

            return holder;
        }
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            //绑定数据的操作
            if (zhuanjiaList.size() > 0){
                holder.name.setText(zhuanjiaList.get(position).zjname);
                holder.biaoqian.setText(zhuanjiaList.get(position).zjbqname);
                // Each photo URL is built as AppModel.URL plus the expert's photo path, with
                // icon_img1 used as both placeholder and error image.
                Glide.with(getApplicationContext())
                        .load(AppModel.URL+zhuanjiaList.get(position).photo)
                        .placeholder(R.mipmap.icon_img1)
                        .error(R.mipmap.icon_img1)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }
        @Override
        public int getItemCount() {
            //获取数据源的长度
            if (zhuanjiaList.size() > 0){
                return zhuanjiaList.size();
            }else {
                return 0;
            }

        }
    }
    /**
     * Adapter for the horizontal label strip. Labels come from sxyBiaoqianStringList, and mSelect
     * marks which position is drawn highlighted.
     */
    class MyAdapterH extends BaseAdapter{
        LayoutInflater inflater = LayoutInflater.from(ShangXueyuanActivity.this);
        /**
         * Starts at 0, so the first label ("全部" once loaded) is highlighted before any tap.
         */
        int mSelect = 0;   //选中项

        @Override
        public int getCount() {
            // The returned count equals the label list size, so the strip is empty until the page
            // callback adds "全部" and the fllist names.
            if (sxyBiaoqianStringList.size() > 0){
                return sxyBiaoqianStringList.size();
            }else {
                return 0;
            }

        }
        //改变选中项
        public void changeSelected(int position) {
            // Redraws only when the selection actually moves, so tapping the label that is already
            // highlighted causes no extra redraw.
            if (position != mSelect){
                mSelect = position;
                notifyDataSetChanged();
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            //-----------------------重点部分-------------------------
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.kecheng_all_item, null); //绑定item布局
                viewHolder.kecheng_tx_biaoqian = (TextView) convertView.findViewById(R.id.kecheng_tx_biaoqian); //绑定显示的控件

                convertView.setTag(viewHolder);   // 绑定ViewHolder对象
            } else {
                viewHolder = (ViewHolder) convertView.getTag();  // 取出ViewHolder对象
            }
            /** 设置TextView显示的内容，即我们存放在动态数组中的数据 */
            if (sxyBiaoqianStringList.size() > 0){
                viewHolder.kecheng_tx_biaoqian.setText(sxyBiaoqianStringList.get(i));
            }
            // The selected label gets white text on the filled yellow background. Every other
            // label gets yellow text on the outlined background. Both are set every time, so a
            // reused view never keeps its old style.
            if (mSelect == i) {
                viewHolder.kecheng_tx_biaoqian.setTextColor(getResources().getColor(R.color.white,null));
                viewHolder.kecheng_tx_biaoqian.setBackground(getResources().getDrawable(R.drawable.biankuang_yellow_yuanman,null));
            } else {
                viewHolder.kecheng_tx_biaoqian.setTextColor(getResources().getColor(R.color.bg_yellow,null));
                viewHolder.kecheng_tx_biaoqian.setBackground(getResources().getDrawable(R.drawable.biankuang_yellow_yuan,null));
            }

            return convertView;
        }

        //---------------------------------部件封装类--------------------------------
        class ViewHolder {
            /**
             * The only view looked up per item. It is cached in the holder so getView can restyle
             * it without another findViewById.
             */
            TextView kecheng_tx_biaoqian;
        }

    }
}
