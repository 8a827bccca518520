/*
 * Shows the signed-in user's own posts ("我的发布") under three tabs, each tab backed by a fragment
 * that is added once and then hidden or shown. Alongside the tabs, the activity holds a post-list
 * adapter plus collect, like and points actions; each action runs a presenter request whose
 * callback refreshes the list or toasts the server message. The Handler and the collect/like
 * success paths all re-request the current page through faxian_zuiRePresenter using pageNo,
 * pageSize, the user id and the token, so that presenter must be set before those callbacks run.
 * The activity-wide fields the adapter reads are zuireBeanItem2List and lastClickTime.
 */
package com.bridarel.dandelions.activity.wd;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivitySec;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.activity.MineActivity;
import com.bridarel.dandelions.activity.SuperWordActivity;
import com.bridarel.dandelions.activity.TieDetailActivity;
import com.bridarel.dandelions.activity.luntan.LuntanActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.fragment.wdfabu.Wd_FabuFragmentOne;
import com.bridarel.dandelions.fragment.wdfabu.Wd_FabuFragmentSec;
import com.bridarel.dandelions.fragment.wdfabu.Wd_FabuFragmentThird;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.util.ShowAllSpan;
import com.bridarel.dandelions.util.ShowAllTextView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ShouyeView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

public class Wd_FabuActivity extends BaseActivity implements View.OnClickListener {

    TextView tx_title;
    ImageView img_back;
    /**
     * Tab labels indexed by the same number as fragments, so mTabs[i] and fragments[i] always
     * describe the same tab; only slots 0 to 2 are filled in initView.
     */
    private TextView[] mTabs;
    /**
     * The three tab fragments in tab order; onClick indexes this array with currentTabIndex and
     * index, so its order must match the "fabu_" + i tags.
     */
    private Fragment[] fragments;
    Wd_FabuFragmentOne wd_fabuFragmentOne;
    Wd_FabuFragmentSec wd_fabuFragmentSec;
    Wd_FabuFragmentThird wd_fabuFragmentThird;
    /**
     * Underline indicators under the tabs; exactly one of viewImte1 to viewImte3 is made VISIBLE
     * per tab click.
     */
    View viewImte1,viewImte2,viewImte3,viewImte4;
    /**
     * Tab chosen by the latest click; onClick compares it against currentTabIndex to decide
     * whether a fragment transaction is needed.
     */
    int index;
    /**
     * Tab whose fragment is currently shown; starts at 0 because initView always shows
     * fragments[0] first.
     */
    int currentTabIndex;

    //------------最热----------------
    MyListView listView;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    /**
     * Paging values sent to the server as strings, e.g. ""+1 and ""+10 for the first page of ten
     * posts.
     */
    int pageNo=1,pageSize=10;
    /**
     * Backing list for MyAdapter; getCount and every getView lookup read it by position, so it
     * must be changed on the main thread before notifying the adapter.
     */
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();
    MyAdapter myAdapter;
    PingLunPresenter pingLunPresenter;
    PullToRefreshScrollView pullToRefreshScrollView;
    int total_number;
    int times = 0;
    /**
     * When true, a what==2 message stops paging with a toast instead of requesting another page.
     */
    boolean islastPage = false;
    PingLunView pingLunView;
    ShouyePresenter shouyePresenter;
    ShouyeView shouyeView;
    ZuireView zuireView;

    /**
     * Main-thread handler: what==1 requests the current page, what==2 requests it only if more
     * pages remain; other message codes are ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                // Re-requests with the current pageNo, so whoever posts this message decides which
                // page is fetched by setting pageNo first.
                faxian_zuiRePresenter.wd_fabu(""+pageNo,""+pageSize,BaseActivity.str_userId,str_token);
            }
            if(msg.what==2){
                // Ending the pull-to-refresh here matters because no request is made, so no
                // response would otherwise close the refresh indicator.
                if(islastPage){
                    Toast.makeText(Wd_FabuActivity.this, "没有数据了", 1).show();
                    pullToRefreshScrollView.onRefreshComplete();
                }else{
                    faxian_zuiRePresenter.wd_fabu(""+pageNo,""+pageSize,BaseActivity.str_userId,str_token);
                }
            }
        }
    };
    /**
     * Time of the last accepted like tap in milliseconds; it is one field for the whole activity,
     * so the one-second debounce is shared across all rows.
     */
    private long lastClickTime = 0L;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_fabu_activity);
        // The content view must be set before initView, because every findViewById there looks
        // inside this layout.
        initView();
    }

    /**
     * Sets the title, attaches the tab fragments and wires the tab and back listeners; after it
     * returns the first tab is shown and highlighted.
     */
    void initView() {
        tx_title = findViewById(R.id.title_name);
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("我的发布");
        // Looking up fragments by tag reuses instances the FragmentManager restored after
        // recreation, so a second copy is not stacked into content_frag_item.
        wd_fabuFragmentOne = (Wd_FabuFragmentOne) getSupportFragmentManager().findFragmentByTag("fabu_0");
        wd_fabuFragmentSec = (Wd_FabuFragmentSec) getSupportFragmentManager().findFragmentByTag("fabu_1");
        wd_fabuFragmentThird = (Wd_FabuFragmentThird) getSupportFragmentManager().findFragmentByTag("fabu_2");
        // A new fragment is made only when the tag lookup found nothing, i.e. on a fresh start.
        if (wd_fabuFragmentOne == null) {
            wd_fabuFragmentOne = new Wd_FabuFragmentOne();
        }
        if (wd_fabuFragmentSec == null) {
            wd_fabuFragmentSec = new Wd_FabuFragmentSec();
        }
        if (wd_fabuFragmentThird == null) {
            wd_fabuFragmentThird = new Wd_FabuFragmentThird();
        }
        // Array order fixes the tab numbering used everywhere else: 0 is the "tuijian" tab, 1
        // "eyes", 2 "nose".
        fragments = new Fragment[]{wd_fabuFragmentOne, wd_fabuFragmentSec, wd_fabuFragmentThird};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Only the first fragment is added now; the others are added lazily in onClick the first
        // time their tab is chosen.
        if (!fragments[0].isAdded()) {
            ft.add(R.id.content_frag_item, fragments[0], "fabu_0");
        }
        // After recreation the other fragments may already be attached and visible; hiding them
        // keeps tab 0 as the only visible one, matching currentTabIndex = 0.
        if (fragments[1].isAdded()) {
            ft.hide(fragments[1]);
        }
        if (fragments[2].isAdded()) {
            ft.hide(fragments[2]);
        }
        // show and the hides run in one commit, so the container never displays two fragments at
        // once.
        ft.show(fragments[0]).commit();
        // Text colors of the remaining tabs come from the layout; only tab 0 is set to the
        // highlighted color here.
        mTabs = new TextView[4];
        mTabs[0] = (TextView) findViewById(R.id.tuijian);
        mTabs[1] = (TextView) findViewById(R.id.eyes);
        mTabs[2] = (TextView) findViewById(R.id.nose);
        mTabs[0].setOnClickListener(this);
        mTabs[1].setOnClickListener(this);
        mTabs[2].setOnClickListener(this);
        //----------------------------视图-------------
        viewImte1 = findViewById(R.id.line_item1);
        viewImte2 = findViewById(R.id.line_item2);
        viewImte3 = findViewById(R.id.line_item3);
        // Initial state mirrors a click on tab 0: its underline visible and its text highlighted,
        // while currentTabIndex is already 0.
        viewImte1.setVisibility(View.VISIBLE);
        mTabs[0].setTextColor(getResources().getColor(R.color.text_level_zero));

    }


    /**
     * Handles the back button and the three tabs; each tab case sets index and its underline, then
     * the shared code below swaps fragments and recolors labels.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.tuijian:
                mTabs[0].setSelected(true);
                index = 0;
                viewImte1.setVisibility(View.VISIBLE);
                viewImte2.setVisibility(View.GONE);
                viewImte3.setVisibility(View.GONE);


                break;
            case R.id.eyes:
                mTabs[1].setSelected(true);
                index = 1;
                viewImte1.setVisibility(View.GONE);
                viewImte2.setVisibility(View.VISIBLE);
                viewImte3.setVisibility(View.GONE);

                break;
            case R.id.nose:
                mTabs[2].setSelected(true);
                index = 2;
                viewImte1.setVisibility(View.GONE);
                viewImte2.setVisibility(View.GONE);
                viewImte3.setVisibility(View.VISIBLE);

                break;
        }

        // Skipped when the same tab is tapped again or when the back button was pressed, since
        // index is then unchanged.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            // The old fragment is hidden rather than removed, so its state and views survive and
            // switching back just shows it again.
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                // First visit to a tab: the fragment is added with tag "fabu_" + index, the same
                // tag initView searches for after recreation.
                trx.add(R.id.content_frag_item, fragments[index], "fabu_" + index);
            }
            trx.show(fragments[index]).commit();
        }

        // Deselect the old tab before selecting the new one; when both are the same tab, this
        // order leaves it selected and highlighted.
        mTabs[currentTabIndex].setSelected(false);
        mTabs[currentTabIndex].setTextColor(getResources().getColor(R.color.text_level_two_sec));

        mTabs[index].setSelected(true);
        mTabs[index].setTextColor(getResources().getColor(R.color.text_level_zero));
        // Recording the new tab last keeps the next click's hide call aimed at the fragment that
        // is actually visible.
        currentTabIndex = index;

    }


/*
* 1.收藏
* sc_type = 1 取消收藏
* sc_type = 0 收藏
*
* */
    void doShouCang(String post_id, String sctype){
        // A fresh presenter and view replace the fields on every call, so the fields always refer
        // to the most recent collect or like request.
        pingLunPresenter = new PingLunPresenter();
        // Callback for the collect request: a vld of "0" counts as success and reloads the current
        // page so the row's collected state and count update; any other vld shows the server's
        // msg.
        pingLunView = new PingLunView(){
            @Override
            public void onSuccess(PingLunBean entity) {
                super.onSuccess(entity);
                if(entity!=null&&entity.vld!=null){
                    if(entity.vld.equals("0")){
                        faxian_zuiRePresenter.wd_fabu(""+pageNo,""+pageSize,BaseActivity.str_userId,str_token);
                    }else{
                        if(entity.msg!=null){
                            showCustomToast(entity.msg);
                        }
                    }
                }
                // Dismissed on both success and error, matching the non-cancelable dialog shown at
                // the end of this method.
                dismissLoadingDialog();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        };
        pingLunPresenter.onStart(pingLunView);
        // The flag sent is the inverse of the current state: a post with sctype "0" is collected
        // (last argument "1"), one with "1" is uncollected (last argument "0"); any other value
        // sends no request.
        if("0".equals(sctype)){
            //收藏
            pingLunPresenter.doDianzan(post_id,str_userId,str_token,"1","1","1");
        }
        if("1".equals(sctype)){
            //取消收藏
            pingLunPresenter.doDianzan(post_id,str_userId,str_token,"1","1","0");

        }
        // Shown after the request is started; both callbacks above dismiss it, and the user cannot
        // cancel it.
        showLoadingDialogNoCancle("");
    }
    /*
    * 2.点赞
    *   dz_type==0  点赞
    *   dz_type==1  取消点赞
    * */
    void doDianZan(String post_id,String dz_type){
        // Same flow as doShouCang but for likes; dz_type is captured by the callback to decide
        // whether points are awarded.
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView(){
            @Override
            public void onSuccess(PingLunBean entity) {
                super.onSuccess(entity);
                if(entity!=null&&entity.vld!=null){
                    if(entity.vld.equals("0")){
                        faxian_zuiRePresenter.wd_fabu(""+pageNo,""+pageSize,BaseActivity.str_userId,str_token);
                        // Points are requested only for a new like (dz_type "0"), not for removing
                        // one, and only when the server reported success.
                        if(dz_type.equals("0")){
                            add_jifen("1");
                        }

                    }else{
                        if(entity.msg!=null)
                            showCustomToast(entity.msg);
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
        // Same inversion as collecting: dz_type "0" sends a like (last argument "1"), "1" removes
        // it (last argument "0"); the first argument "0" marks it as a like.
        if("0".equals(dz_type)){
            //点赞
            pingLunPresenter.doDianzan(post_id,str_userId,str_token,"0","1","1");
        }
        if("1".equals(dz_type)){
            //取消点赞
            pingLunPresenter.doDianzan(post_id,str_userId,str_token,"0","1","0");

        }
        // Covers the like request; on a successful new like, add_jifen then shows its own loading
        // dialog.
        showLoadingDialogNoCancle("");
    }

    //-----------积分
    public void add_jifen(String flag){
        // Asks the server to award points and toasts whatever message comes back; flag must be
        // non-null because flag.equals is called on it.
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView(){
            @Override
            public void onSuccess(ShouyeBean entity) {
                super.onSuccess(entity);
                if(entity!=null){
                    // Both success and failure toast entity.msg when present; the vld check does
                    // not change what the user sees.
                    if("0".equals(entity.vld)){
                        if(entity.msg!=null){
                            showCustomToast(entity.msg);
                        }

                    }else{
                        if(entity.msg!=null){
                            showCustomToast(entity.msg);
                        }
                    }
                }
                dismissLoadingDialog();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                // Unlike the collect and like callbacks, a failed points request is reported to
                // the user with a fixed toast.
                showCustomToast("-error,101");
            }
        };
        shouyePresenter.onStart(shouyeView);
        // Flag "1" (sent after a successful like) and "2" each map to their own fixed argument
        // pair; any other flag sends nothing.
        if(flag.equals("1")){
            shouyePresenter.add_jifen(str_token,"5","1","");
        }
        if(flag.equals("2")){
            shouyePresenter.add_jifen(str_token,"3","4","");
        }
        showLoadingDialogNoCancle("");
    }







    //热门适配器
    class MyAdapter extends BaseAdapter{
        /**
         * Inflater is built once per adapter from the activity, so rows use the activity theme.
         */
        LayoutInflater inflater = LayoutInflater.from(Wd_FabuActivity.this);
        @Override
        public int getCount() {
            // Equivalent to returning size directly; an empty list gives 0 rows.
            if(zuireBeanItem2List.size()>0){
                return zuireBeanItem2List.size();
            }else{
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Rows are looked up by position inside getView and its listeners, so getItem and
            // getItemId are not relied on here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // ViewHolder pattern: views are looked up only when a row is first inflated, then
            // fetched from the tag when a recycled row is reused.
            if(convertView==null){
                viewHolder=new ViewHolder();
                // Inflating with a null parent means the layout's root layout parameters are not
                // applied from a parent.
                convertView=inflater.inflate(R.layout.listitem_zuire,null);
                viewHolder.tx_name = convertView.findViewById(R.id.hot_tx1);
                viewHolder.tx_time = convertView.findViewById(R.id.hot_tx2);
                viewHolder.tx_content = convertView.findViewById(R.id.hot_tx3);
                viewHolder.tx_luntan_zuire = convertView.findViewById(R.id.faxian_zuire_luntan);
                viewHolder.img_icon = convertView.findViewById(R.id.zuire_person_icon);
                viewHolder.tx_chaohua = convertView.findViewById(R.id.chaohua_of_zuire);
                viewHolder.tx_sc = convertView.findViewById(R.id.zuire_shoucang);
                viewHolder.tx_pl = convertView.findViewById(R.id.zuire_pinglun);
                viewHolder.tx_dz = convertView.findViewById(R.id.zuire_dianzan);
                viewHolder.lin_Sc = convertView.findViewById(R.id.tiezi_ln_sc);
                viewHolder.lin_Pl = convertView.findViewById(R.id.tiezi_ln_pinglun);
                viewHolder.lin_Dz = convertView.findViewById(R.id.tiezi_ln_dz);
                viewHolder.img_Sc = convertView.findViewById(R.id.tiezi_item_img_sc);
                viewHolder.img_Dz = convertView.findViewById(R.id.tiezi_item_img_zan);
                viewHolder.img_qiuzhu = convertView.findViewById(R.id.qiuzhu_img);
                viewHolder.tx_jing = convertView.findViewById(R.id.jing_zuire);
                viewHolder.re_wtf = convertView.findViewById(R.id.wtf_is_that);
                viewHolder.all_photos = convertView.findViewById(R.id.the_all_three_pic);
                viewHolder.img_pic_1 = convertView.findViewById(R.id.zuire_pic_1);
                viewHolder.img_pic_2 = convertView.findViewById(R.id.zuire_pic_2);
                viewHolder.img_pic_3 = convertView.findViewById(R.id.zuire_pic_3);
                viewHolder.tx_more_pic = convertView.findViewById(R.id.plus_more_pic);
                // The tag must be set here, because the else branch casts getTag() straight back
                // to ViewHolder.
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //---------深度定制---
            viewHolder.tx_content.setMaxShowLines(4);
            // Every field is reset or rebound here because convertView may still show another
            // post's data.
            if(zuireBeanItem2List.size()>0){
                // Only three thumbnails fit, so more than three pictures shows a "+N" badge with
                // the hidden count, e.g. 5 pictures gives "+2".
                if(zuireBeanItem2List.get(position).piclist!=null&&zuireBeanItem2List.get(position).piclist.size()>3){
                    viewHolder.tx_more_pic.setVisibility(View.VISIBLE);
                    viewHolder.tx_more_pic.setText("+"+(zuireBeanItem2List.get(position).piclist.size()-3));
                }else{
                    viewHolder.tx_more_pic.setVisibility(View.GONE);
                }
                //--------精华-----------
                if(zuireBeanItem2List.get(position).boutique!=null){
                    // Only boutique "1" shows the badge; null or any other value hides it, and the
                    // tx_jing visibility is read again below to decide on re_wtf.
                    if(zuireBeanItem2List.get(position).boutique.equals("1")){
                        viewHolder.tx_jing.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.tx_jing.setVisibility(View.GONE);
                    }
                }else{
                    viewHolder.tx_jing.setVisibility(View.GONE);
                }
                // With no pictures the whole strip is gone; otherwise exactly one of the three
                // size branches below runs, since a size is either more than 2, 2 or 1.
                if(zuireBeanItem2List.get(position).piclist!=null&&zuireBeanItem2List.get(position).piclist.size()>0){
                    viewHolder.all_photos.setVisibility(View.VISIBLE);
                    // With three or more pictures, only the first three are loaded; the rest are
                    // counted in the "+N" badge.
                    if(zuireBeanItem2List.get(position).piclist.size()>2){
                        //----3张图-----
                        Glide.with(Wd_FabuActivity.this)
                                .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy( DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(Wd_FabuActivity.this,R.mipmap.zhanwww)).into(viewHolder.img_pic_1);
                        Glide.with(Wd_FabuActivity.this)
                                .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(1))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy( DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(Wd_FabuActivity.this,R.mipmap.zhanwww)).into(viewHolder.img_pic_2);
                        Glide.with(Wd_FabuActivity.this)
                                .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(2))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy( DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(Wd_FabuActivity.this,R.mipmap.zhanwww)).into(viewHolder.img_pic_3);
                        viewHolder.img_pic_2.setVisibility(View.VISIBLE);
                        viewHolder.img_pic_3.setVisibility(View.VISIBLE);
                    }
                    // Two pictures: the third slot is made INVISIBLE rather than GONE, so the
                    // first two keep the same width and position as in a three-picture row.
                    if(zuireBeanItem2List.get(position).piclist.size()==2){
                        //---2张图------------
                        Glide.with(Wd_FabuActivity.this)
                                .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy( DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(Wd_FabuActivity.this,R.mipmap.zhanwww)).into(viewHolder.img_pic_1);
                        Glide.with(Wd_FabuActivity.this)
                                .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(1))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy( DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(Wd_FabuActivity.this,R.mipmap.zhanwww)).into(viewHolder.img_pic_2);
                        viewHolder.img_pic_2.setVisibility(View.VISIBLE);
                        // Slots 2 and 3 are set visible or invisible on every bind, undoing
                        // whatever a recycled row left behind.
                        viewHolder.img_pic_3.setVisibility(View.INVISIBLE);
                    }
                    if(zuireBeanItem2List.get(position).piclist.size()==1){
                        //------1张图-----------
                        Glide.with(Wd_FabuActivity.this)
                                .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy( DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(Wd_FabuActivity.this,R.mipmap.zhanwww)).into(viewHolder.img_pic_1);
                        // One picture: slots 2 and 3 keep their space but show nothing.
                        viewHolder.img_pic_2.setVisibility(View.INVISIBLE);
                        viewHolder.img_pic_3.setVisibility(View.INVISIBLE);
                    }
                }else{
                    viewHolder.all_photos.setVisibility(View.GONE);
                }
                //目前3张图片
                viewHolder.img_pic_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each thumbnail opens the full picture list in the preview screen,
                        // starting at its own index (0, 1 or 2), with every URL prefixed by
                        // AppModel.URL.
                        ArrayList<String> imagePathList = new ArrayList<String>();
                        for (int i = 0; i <zuireBeanItem2List.get(position).piclist.size() ; i++) {
                            imagePathList.add(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(i));
                        }
                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(Wd_FabuActivity.this)
                                .previewPhotos(imagePathList) // 当前预览的图片路径集合
                                .selectedPhotos(imagePathList) // 当前已选中的图片路径集合
                                .currentPosition(0) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });
                viewHolder.img_pic_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> imagePathList = new ArrayList<String>();
                        for (int i = 0; i <zuireBeanItem2List.get(position).piclist.size() ; i++) {
                            imagePathList.add(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(i));
                        }
                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(Wd_FabuActivity.this)
                                .previewPhotos(imagePathList) // 当前预览的图片路径集合
                                .selectedPhotos(imagePathList) // 当前已选中的图片路径集合
                                .currentPosition(1) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });
                viewHolder.img_pic_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> imagePathList = new ArrayList<String>();
                        for (int i = 0; i <zuireBeanItem2List.get(position).piclist.size() ; i++) {
                            imagePathList.add(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(i));
                        }
                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(Wd_FabuActivity.this)
                                .previewPhotos(imagePathList) // 当前预览的图片路径集合
                                .selectedPhotos(imagePathList) // 当前已选中的图片路径集合
                                .currentPosition(2) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });
                // Text is limited to four lines just above; a longer post shows a "show all" span
                // handled by the listener below.
                viewHolder.tx_content.setMyText(zuireBeanItem2List.get(position).content);
                // Tapping the "show all" span opens the post detail with the id under "postId",
                // while tapping the text body itself, below, passes "tiezi_id".
                viewHolder.tx_content.setOnAllSpanClickListener(new ShowAllSpan.OnAllSpanClickListener() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(Wd_FabuActivity.this, TieDetailActivity.class);
                        if(zuireBeanItem2List.get(position).id!=null){
                            intent.putExtra("postId",zuireBeanItem2List.get(position).id);
                        }
                        startActivity(intent);
                    }
                });
                //--------------------
                if (zuireBeanItem2List.get(position).photo!=null){
                    // The avatar is cropped to a circle and loaded with the application context,
                    // so the request is not tied to this activity's lifecycle.
                    Glide.with(getApplicationContext())
                            .load(AppModel.URL +zuireBeanItem2List.get(position).photo)
                            .placeholder(R.mipmap.zhanwei)
                            .error(R.mipmap.zhanwei)
                            .diskCacheStrategy( DiskCacheStrategy.RESOURCE)
                            .apply(new RequestOptions().transforms( new CircleCrop()))
                            .thumbnail(loadTransform(getApplicationContext(),R.mipmap.icon_img1)).into(viewHolder.img_icon);
                }else{
                    // Clearing first cancels any avatar still loading for the post this recycled
                    // row showed before, so it cannot overwrite the placeholder set next.
                    Glide.with(getApplicationContext()).clear(viewHolder.img_icon);
                    viewHolder.img_icon.setImageResource(R.mipmap.zhanwei);
                }
                if(zuireBeanItem2List.get(position).authorName!=null){viewHolder.tx_name.setText(zuireBeanItem2List.get(position).authorName);}
                if(zuireBeanItem2List.get(position).createDate!=null){viewHolder.tx_time.setText(zuireBeanItem2List.get(position).createDate);}
                // qztype "1" shows the badge; null or any other value hides it.
                if(zuireBeanItem2List.get(position).qztype!=null){
                    if(zuireBeanItem2List.get(position).qztype.equals("1")){
                        viewHolder.img_qiuzhu.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.img_qiuzhu.setVisibility(View.GONE);
                    }
                }else{
                    viewHolder.img_qiuzhu.setVisibility(View.GONE);
                }

                // The topic tag is shown as "#" plus talktitle, e.g. "#Cats", and is hidden when
                // there is no title.
                if(zuireBeanItem2List.get(position).talktitle!=null){
                    viewHolder.tx_chaohua.setText("#"+zuireBeanItem2List.get(position).talktitle);
                    viewHolder.tx_chaohua.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.tx_chaohua.setVisibility(View.GONE);
                }
                //-----------超话精华
                if(viewHolder.tx_chaohua.getVisibility()==View.GONE&&viewHolder.tx_jing.getVisibility()==View.GONE){
                    // The header row is hidden only when both the topic tag and the boutique badge
                    // are GONE; this relies on both having been set earlier in this same bind.
                    viewHolder.re_wtf.setVisibility(View.GONE);
                }else{
                    viewHolder.re_wtf.setVisibility(View.VISIBLE);
                }
                if(zuireBeanItem2List.get(position).title!=null){viewHolder.tx_luntan_zuire.setText(zuireBeanItem2List.get(position).title);}
                if (zuireBeanItem2List.get(position).scnum!=null){
                    viewHolder.tx_sc.setText(zuireBeanItem2List.get(position).scnum);
                }
                if (zuireBeanItem2List.get(position).plnum!=null){
                    viewHolder.tx_pl.setText(zuireBeanItem2List.get(position).plnum);
                }
                if (zuireBeanItem2List.get(position).dznum!=null){
                    viewHolder.tx_dz.setText(zuireBeanItem2List.get(position).dznum);
                }

                // A sctype of "0" draws the not-collected icon in grey; any other value, null
                // included, draws the collected icon in yellow.
                if(zuireBeanItem2List.get(position).sctype!=null&&zuireBeanItem2List.get(position).sctype.equals("0")){
                    viewHolder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_no,null));
                    viewHolder.tx_sc.setTextColor(getResources().getColor(R.color.text_level_two_sec,null));
                }else{
                    viewHolder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes,null));
                    viewHolder.tx_sc.setTextColor(getResources().getColor(R.color.bg_yellow,null));
                }

                // Same rule for likes: dztype "0" means not liked; anything else, null included,
                // draws the liked state.
                if(zuireBeanItem2List.get(position).dztype!=null&&zuireBeanItem2List.get(position).dztype.equals("0")){
                    viewHolder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_no,null));
                    viewHolder.tx_dz.setTextColor(getResources().getColor(R.color.text_level_two_sec,null));
                }else{
                    viewHolder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes,null));
                    viewHolder.tx_dz.setTextColor(getResources().getColor(R.color.bg_yellow,null));
                }
            }
            //---------各项定制性监听------
            viewHolder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listeners below are re-attached on every bind, so each one reads the
                    // post at this call's position even when the row is recycled.
                    Intent intent = new Intent(Wd_FabuActivity.this,MineActivity.class);
                    if(zuireBeanItem2List.get(position).authorId!=null)
                        intent.putExtra("the_mineNeedId",zuireBeanItem2List.get(position).authorId);
                    startActivity(intent);
                }
            });
            viewHolder.tx_luntan_zuire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the forum page for this post, adding "luntan_detail_id" only when
                    // forumId is known.
                    Intent intent = new Intent(Wd_FabuActivity.this, LuntanActivity.class);
                    if (zuireBeanItem2List.get(position).forumId!=null){
                        intent.putExtra("luntan_detail_id",zuireBeanItem2List.get(position).forumId);
                    }
                    startActivity(intent);
                }
            });
            viewHolder.tx_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the post detail with the id as "tiezi_id" and the title as
                    // "tiezi_id_flag"; with no id, neither extra is added.
                    Intent intent = new Intent(Wd_FabuActivity.this, TieDetailActivity.class);
                    if(zuireBeanItem2List.get(position).id!=null){
                        intent.putExtra("tiezi_id",zuireBeanItem2List.get(position).id);
                        intent.putExtra("tiezi_id_flag",zuireBeanItem2List.get(position).title);
                    }
                    startActivity(intent);
                }
            });
            viewHolder.tx_chaohua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the topic page, adding the topic id and title as separate extras when
                    // present.
                    Intent intent =new Intent(Wd_FabuActivity.this,SuperWordActivity.class);
                    if(zuireBeanItem2List.get(position).talkId!=null){
                        intent.putExtra("talkId_id",zuireBeanItem2List.get(position).talkId);
                    }
                    if(zuireBeanItem2List.get(position).talktitle!=null){
                        intent.putExtra("talkId_title",zuireBeanItem2List.get(position).talktitle);
                    }
                    startActivity(intent);
                }
            });
            //-----------底部定制
            viewHolder.lin_Sc.setOnClickListener(new View.OnClickListener() {
                // The current sctype decides whether this tap collects or uncollects, so the row
                // toggles relative to what it currently shows.
                @Override
                public void onClick(View v) {
                    //收藏
                    doShouCang(zuireBeanItem2List.get(position).id,zuireBeanItem2List.get(position).sctype);
                }
            });
            viewHolder.lin_Dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore repeated taps within one second
                    long currentTime = System.currentTimeMillis();
                    // The check is strictly greater than 1000 ms: after a tap at 5000 ms, a tap at
                    // 5800 or exactly 6000 is dropped and one at 6001 is accepted, even on another
                    // row.
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                        doDianZan(zuireBeanItem2List.get(position).id,zuireBeanItem2List.get(position).dztype);
                    }

                }
            });

            // Comment taps go to the post detail under the same "tiezi_id" extra as tapping the
            // text.
            viewHolder.lin_Pl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null id the detail screen is opened without any post id extra.
                    Intent intent = new Intent(Wd_FabuActivity.this, TieDetailActivity.class);
                    if(zuireBeanItem2List.get(position).id!=null){
                        intent.putExtra("tiezi_id",zuireBeanItem2List.get(position).id);
                    }
                    startActivity(intent);
                }
            });


            // convertView is always non-null here, either freshly inflated or recycled.
            return convertView;
        }
        /**
         * Holds one row's looked-up views so getView can rebind a recycled row without repeating
         * findViewById.
         */
        class ViewHolder{
            TextView tx_name,tx_time,tx_chaohua,tx_luntan_zuire,tx_sc,tx_pl,tx_dz,tx_more_pic,tx_jing;
            ShowAllTextView tx_content;
            ImageView img_icon,img_Sc,img_Pl,img_Dz,img_qiuzhu;
            RelativeLayout re_wtf;

            LinearLayout lin_Sc,lin_Pl,lin_Dz,all_photos;
            ImageView img_pic_1,img_pic_2,img_pic_3;

        }


    }
}
