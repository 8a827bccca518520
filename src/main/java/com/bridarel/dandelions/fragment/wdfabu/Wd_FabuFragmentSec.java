/*
 * Shows a pull-to-refresh list of posts fetched through Faxian_zuiRePresenter.wd_fabuSec with type
 * "2", and lets the user like, collect and open each post. Paging keeps pageNo at 1 and widens
 * pageSize instead, so each load-more request fetches every row shown so far plus the next batch.
 * The response then replaces zuireBeanItem2List as a whole. Pull gestures post message 1 or 2 to
 * the handler, which sends the request; ZuireView's callbacks refresh the adapter and store the
 * total count that sizes the next page. Like and collect taps go through PingLunPresenter and, on
 * success, re-fetch the current range so counts and icons redraw, and liking a not-yet-liked post
 * also asks ShouyePresenter to add points.
 */
package com.bridarel.dandelions.fragment.wdfabu;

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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.util.ShowAllSpan;
import com.bridarel.dandelions.util.ShowAllTextView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ShouyeView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields hold the presenter and callback pairs and the paging counters shared by the refresh
 * listener, the handler and the network callbacks. Every request reads pageNo and pageSize at the
 * moment it is sent, so changing them between a pull and the handler run changes what is fetched.
 */
public class Wd_FabuFragmentSec extends BaseFragment implements View.OnClickListener{
    private View myView;
    ImageView img_back;
    TextView tx_title;
    PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * The adapter reads zuireBeanItem2List directly on every call, so assigning a new list and
     * calling notifyDataSetChanged is how new data reaches the screen.
     */
    MyAdapter myAdapter;
    MyListView listView;
    //最热帖子接口
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    //点赞和收藏的接口
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;
    //加积分
    ShouyePresenter shouyePresenter;
    ShouyeView shouyeView;
    /**
     * Only ever set to 1 in the shown code; the loaded window grows through pageSize instead of
     * moving to later pages.
     */
    int pageNo =1;
    /**
     * Starts at 10, grows by at most 10 per load-more and is reset to 10 on a pull-down refresh.
     * It is sent as the page size, so one request covers all rows loaded so far.
     */
    int pageSize = 10;
    /**
     * Starts empty so getCount returns 0 before the first response arrives; later it is replaced
     * by the response list, never appended to.
     */
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();
    //刷新相关
    int total_number;   //总条数
    int times=0;  //上拉加载的次数
    /**
     * Recomputed on every footer pull, so a true value left over from before a pull-down refresh
     * is overwritten by the next load-more before the handler reads it.
     */
    boolean islastPage = false;  //用来判断是否 已经 加载到最后一页了。
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; initView then wires the list and sends the
        // first request, so each newly created view of this fragment starts its own load.
        myView = inflater.inflate(R.layout.wd_fabu_frag2,container,false);
        initView(myView);
        return myView;
    }

    void initView(View view){
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.wd_fabu_pulltoRefresh);
        // BOTH enables the pull-down header and the pull-up footer; onRefresh tells them apart
        // with isHeaderShown and isFooterShown.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isHeaderShown()){
                    // Pull-down resets the window to the first 10 rows and clears the load-more
                    // counter before asking the handler to fetch again.
                    pageNo=1;
                    pageSize=10;
                    times=0;
                    handler.sendEmptyMessage(1);
                }
                if (refreshView.isFooterShown()){
                    //加载更多
                    times++;
                    // Rows still unloaded after times batches of 10. Example with total_number 25:
                    // the first pull gives times 1, remaining 15, so pageSize becomes 20; the
                    // second gives remaining 5, so pageSize becomes 25; the third gives remaining
                    // -5, so islastPage is set and no request goes out.
                    int remaining = total_number - (10*times);
                    if (remaining>0&&remaining<=10){
                        pageSize = pageSize + remaining;
                        islastPage=false;
                    }else if (remaining>10){
                        pageSize = pageSize + 10 ;
                        islastPage=false;
                    }else {
                        // A remaining count of zero or less means every row is already covered;
                        // pageSize is left unchanged.
                        islastPage=true;
                    }

                    // Message 2 is sent even on the last page; the handler checks islastPage and
                    // then only ends the footer animation with a toast.
                    handler.sendEmptyMessage(2);
                }
            }
        });
        listView = (MyListView) view.findViewById(R.id.wd_fabu_listview);
        myAdapter = new MyAdapter();
        // The adapter is attached before any data arrives; it shows nothing until the first
        // successful response.
        listView.setAdapter(myAdapter);
        //数据开始处
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView(){
            @Override
            public void onSuccess(ZuireBean zuireBean) {
                super.onSuccess(zuireBean);
                // vld "0" marks success and any other value shows the server's msg when present. A
                // null bean or null vld skips both branches but still closes the dialog and the
                // refresh indicator below.
                if (zuireBean!=null&&zuireBean.vld!=null){
                    if (zuireBean.vld.equals("0")){//0 成功
                        if (zuireBean.list!=null&&zuireBean.list.list!=null){
                            // An empty response list leaves the previous rows in place, although
                            // notifyDataSetChanged still runs.
                            if (zuireBean.list.list.size()>0){
                                zuireBeanItem2List = zuireBean.list.list;
                            }
                            myAdapter.notifyDataSetChanged();
                        }
                        if (zuireBean.list!=null&&zuireBean.list.count!=null){
                            // count arrives as a string and feeds the remaining-rows math of the
                            // footer pull. When it is absent, the last known total is kept.
                            total_number = Integer.valueOf(zuireBean.list.count);
                        }
                    }else {
                        if (zuireBean.msg!=null){
                            showCustomToast(zuireBean.msg);
                        }
                    }
                }
                // Both the success and the error callback close the blocking dialog and the pull
                // indicator, so neither stays open after a request finishes.
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        // The callback view is handed to the presenter before the first request is sent.
        faxian_zuiRePresenter.onStart(zuireView);
        faxian_zuiRePresenter.wd_fabuSec(""+pageNo,""+pageSize,str_userId,str_token,"2");
        // This non-cancellable dialog stays up until one of the ZuireView callbacks dismisses it.
        showLoadingDialogNoCancle("");
    }

    //数据结束处
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
        }
    }

    /**
     * Created without a Looper argument, so messages run on the looper of the thread that
     * constructed the fragment. what 1 is a pull-down refresh and what 2 a load-more; both reuse
     * the current pageNo and pageSize.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                faxian_zuiRePresenter.wd_fabuSec(""+pageNo,""+pageSize,str_userId,str_token,"2");
            }
            if (msg.what==2){  //加载更多
                // On the last page no request goes out, so onRefreshComplete is called here
                // directly; no ZuireView callback will end the footer animation.
                if (islastPage){
                    Toast.makeText(getActivity(),"没有数据了",Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                }else {
                    faxian_zuiRePresenter.wd_fabuSec(""+pageNo,""+pageSize,str_userId,str_token,"2");
                }

            }
        }
    };
    //收藏
    void doShouCang(String id, String sctype){
        // Collect toggle for one post. sctype "0" and "1" send the same doDianzan call, differing
        // only in the last argument ("1" versus "0"); the fourth argument is "1" here and "0" in
        // doDianZan. A null sctype returns before anything is built, and any other value builds
        // the presenter but sends no request.
        if (sctype==null) return;
        // A fresh presenter and callback are built on every tap and overwrite the fields, so the
        // earlier pair is not reused.
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView(){
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean!=null&&pingLunBean.vld!=null){
                    if (pingLunBean.vld.equals("0")){ //0 成功
                        // Success re-fetches the current window (pageNo 1 and the current
                        // pageSize) so the collect count and icon are redrawn from server data
                        // rather than flipped locally.
                        faxian_zuiRePresenter.wd_fabuSec(""+pageNo,""+pageSize,str_userId,str_token,"2");
                    }else {
                        if (pingLunBean.msg!=null){
                            showCustomToast(pingLunBean.msg);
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
        if (sctype.equals("0")){
            pingLunPresenter.doDianzan(id,str_userId,str_token,"1","1","1");
        }
        if (sctype.equals("1")){
            pingLunPresenter.doDianzan(id,str_userId,str_token,"1","1","0");
        }
        // Shown after the call is issued; both callbacks dismiss it.
        showLoadingDialogNoCancle("");
    }
    //点赞
    void doDianZan(String id, String dztype){
        // Like toggle with the same shape as doShouCang: dztype "0" and "1" differ only in the
        // last argument, a null dztype returns early, and a successful like of an unliked post
        // also adds points.
        if (dztype==null) return;
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView(){
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean!=null&&pingLunBean.vld!=null){
                    if (pingLunBean.vld.equals("0")){ //0 成功

                        // The list is re-fetched first so the like count and icon refresh; the
                        // points request below runs independently with its own dialog.
                        faxian_zuiRePresenter.wd_fabuSec(""+pageNo,""+pageSize,str_userId,str_token,"2");
                        // dztype is the value captured when the row was tapped, and "0" marks an
                        // unliked post (see the icon logic in getView), so points are added only
                        // when this tap liked the post.
                        if (dztype.equals("0")){
                            add_jifen("1");
                        }

                    }else {
                        if (pingLunBean.msg!=null){
                            showCustomToast(pingLunBean.msg);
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
        if (dztype.equals("0")){
            pingLunPresenter.doDianzan(id,str_userId,str_token,"0","1","1");
        }
        if (dztype.equals("1")){
            pingLunPresenter.doDianzan(id,str_userId,str_token,"0","1","0");
        }
        showLoadingDialogNoCancle("");
    }

    //加积分时进行操作的方法 type  1 表示点赞完成添加积分  2 表示发帖完成添加积分
    @Override
    public void add_jifen(String type){
        // Overrides the BaseFragment hook and builds its own presenter and callback on every call.
        // Both a successful and a failed server reply show msg as a toast when present; a
        // transport error shows a fixed code instead.
        shouyePresenter = new ShouyePresenter();
        shouyeView= new ShouyeView(){
            @Override
            public void onSuccess(ShouyeBean shouyeBean) {
                super.onSuccess(shouyeBean);
                if (shouyeBean!=null){
                    if ("0".equals(shouyeBean.vld)){ // 0 成功
                        if (shouyeBean.msg!=null){
                            showCustomToast(shouyeBean.msg);
                        }
                    }else {
                        if (shouyeBean.msg!=null){
                            showCustomToast(shouyeBean.msg);
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                showCustomToast("-error,101");
            }
        };
        shouyePresenter.onStart(shouyeView);

        // Each known type sends its own fixed argument pair; a type other than "1" or "2" sends
        // nothing, although the dialog below is still shown.
        if (type.equals("1")){ //点赞时候加积分
            shouyePresenter.add_jifen(str_token,"5","1","");
        }
        if (type.equals("2")){ //发帖时加积分
            shouyePresenter.add_jifen(str_token,"3","4","");
        }
        showLoadingDialogNoCancle("");
    }


    /**
     * Shared by every row's like button, so a like tap on any row within 1000 ms of the last
     * accepted one is ignored.
     */
    private long lastClickTime = 0;
    /**
     * Binds rows of zuireBeanItem2List into listitem_zuire views and wires their taps to detail
     * screens, profiles, forums, topics and the like and collect requests.
     */
    class MyAdapter extends BaseAdapter{
        LayoutInflater inflater;

        public MyAdapter() {
            // getActivity() must be non-null here; the adapter is constructed from initView, which
            // runs during onCreateView.
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // The count is the list size; an empty list gives 0, so getView is never asked for a
            // row.
            if (zuireBeanItem2List.size()>0){
                return zuireBeanItem2List.size();
            }else {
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row inflates listitem_zuire and caches every child lookup in a holder stored
            // as its tag; a recycled row reuses that holder, so every field below must be reset on
            // each bind.
            if (view==null){
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.listitem_zuire,null);
                viewHolder.tx_name = ((TextView) view.findViewById(R.id.hot_tx1));
                viewHolder.tx_time = ((TextView) view.findViewById(R.id.hot_tx2));
                viewHolder.tx_content = ((ShowAllTextView) view.findViewById(R.id.hot_tx3));
                viewHolder.tx_luntan_zuire = ((TextView) view.findViewById(R.id.faxian_zuire_luntan));
                viewHolder.img_icon = ((ImageView) view.findViewById(R.id.zuire_person_icon));
                viewHolder.tx_chaohua = ((TextView) view.findViewById(R.id.chaohua_of_zuire));

                viewHolder.tx_sc = ((TextView) view.findViewById(R.id.zuire_shoucang));   //收藏文字
                viewHolder.tx_pl = ((TextView) view.findViewById(R.id.zuire_pinglun));   //评论文字
                viewHolder.tx_dz = ((TextView) view.findViewById(R.id.zuire_dianzan));   //点赞文字
                viewHolder.lin_Sc = ((LinearLayout) view.findViewById(R.id.tiezi_ln_sc));
                viewHolder.lin_Pl = ((LinearLayout) view.findViewById(R.id.tiezi_ln_pinglun));
                viewHolder.lin_Dz = ((LinearLayout) view.findViewById(R.id.tiezi_ln_dz));
                viewHolder.img_Sc = ((ImageView) view.findViewById(R.id.tiezi_item_img_sc));
                viewHolder.img_Dz = ((ImageView) view.findViewById(R.id.tiezi_item_img_zan));

                viewHolder.img_qiuzhu = ((ImageView) view.findViewById(R.id.qiuzhu_img));
                viewHolder.tx_jing = ((TextView) view.findViewById(R.id.jing_zuire));
                viewHolder.re_wtf = ((RelativeLayout) view.findViewById(R.id.wtf_is_that));

                viewHolder.all_photos = ((LinearLayout) view.findViewById(R.id.the_all_three_pic));
                viewHolder.img_pic_1 = ((ImageView) view.findViewById(R.id.zuire_pic_1));
                viewHolder.img_pic_2 = ((ImageView) view.findViewById(R.id.zuire_pic_2));
                viewHolder.img_pic_3 = ((ImageView) view.findViewById(R.id.zuire_pic_3));
                viewHolder.tx_more_pic = ((TextView) view.findViewById(R.id.plus_more_pic));
                view.setTag(viewHolder);
            }else {
                viewHolder = ((ViewHolder) view.getTag());
            }
            //控制行数
            viewHolder.tx_content.setMaxShowLines(4);

            if (zuireBeanItem2List.size()>0){
                // More than three pictures shows a "+N" badge for the ones not in the grid, e.g. 5
                // pictures give "+2". The grid itself shows at most the first three.
                if (zuireBeanItem2List.get(i).piclist!=null&&zuireBeanItem2List.get(i).piclist.size()>3){
                    viewHolder.tx_more_pic.setVisibility(View.VISIBLE);
                    viewHolder.tx_more_pic.setText("+"+ (zuireBeanItem2List.get(i).piclist.size()-3));
                }else {
                    viewHolder.tx_more_pic.setVisibility(View.GONE);
                }
                //精
                if (zuireBeanItem2List.get(i).boutique!=null){
                    if (zuireBeanItem2List.get(i).boutique.equals("1")){
                        viewHolder.tx_jing.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.tx_jing.setVisibility(View.GONE);
                    }
                }else {
                    viewHolder.tx_jing.setVisibility(View.GONE);
                }


                // The picture count picks the layout: three or more fill slots 1 to 3, two hide
                // slot 3, one hides slots 2 and 3. INVISIBLE keeps the hidden slots' space, and
                // slots 2 and 3 are set every time because the row may be recycled from one with a
                // different count.
                if (zuireBeanItem2List.get(i).piclist!=null&&zuireBeanItem2List.get(i).piclist.size()>0){
                    viewHolder.all_photos.setVisibility(View.VISIBLE);
                    if (zuireBeanItem2List.get(i).piclist.size()>2){
                        Glide.with(Wd_FabuFragmentSec.this.getActivity()).load(AppModel.URL + zuireBeanItem2List.get(i).piclist.get(0)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(Wd_FabuFragmentSec.this.getActivity(),R.mipmap.zhanwww)).into(viewHolder.img_pic_1);
                        Glide.with(Wd_FabuFragmentSec.this.getActivity()).load(AppModel.URL + zuireBeanItem2List.get(i).piclist.get(1)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(Wd_FabuFragmentSec.this.getActivity(),R.mipmap.zhanwww)).into(viewHolder.img_pic_2);
                        Glide.with(Wd_FabuFragmentSec.this.getActivity()).load(AppModel.URL + zuireBeanItem2List.get(i).piclist.get(2)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(Wd_FabuFragmentSec.this.getActivity(),R.mipmap.zhanwww)).into(viewHolder.img_pic_3);

                        //设置为 显示
                        viewHolder.img_pic_2.setVisibility(View.VISIBLE);
                        viewHolder.img_pic_3.setVisibility(View.VISIBLE);
                    }
                    if (zuireBeanItem2List.get(i).piclist.size()==2){
                        Glide.with(Wd_FabuFragmentSec.this.getActivity()).load(AppModel.URL + zuireBeanItem2List.get(i).piclist.get(0)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(Wd_FabuFragmentSec.this.getActivity(),R.mipmap.zhanwww)).into(viewHolder.img_pic_1);
                        Glide.with(Wd_FabuFragmentSec.this.getActivity()).load(AppModel.URL + zuireBeanItem2List.get(i).piclist.get(1)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(Wd_FabuFragmentSec.this.getActivity(),R.mipmap.zhanwww)).into(viewHolder.img_pic_2);
                        viewHolder.img_pic_2.setVisibility(View.VISIBLE);
                        viewHolder.img_pic_3.setVisibility(View.INVISIBLE);
                    }
                    if (zuireBeanItem2List.get(i).piclist.size()==1){
                        Glide.with(Wd_FabuFragmentSec.this.getActivity()).load(AppModel.URL + zuireBeanItem2List.get(i).piclist.get(0)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(Wd_FabuFragmentSec.this.getActivity(),R.mipmap.zhanwww)).into(viewHolder.img_pic_1);
                        viewHolder.img_pic_2.setVisibility(View.INVISIBLE);
                        viewHolder.img_pic_3.setVisibility(View.INVISIBLE);
                    }

                }else {
                    viewHolder.all_photos.setVisibility(View.GONE);
                }
                // Picture listeners are replaced on every bind so a recycled view points at the
                // current position i. Each builds the full URL list and opens the preview at its
                // own slot index (0, 1 or 2).
                viewHolder.img_pic_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> data =new ArrayList<String>();
                        int current = 0;
                        // piclist is read at click time from the current list; the slots are
                        // inside all_photos, which is shown only when piclist is non-empty.
                        int p = zuireBeanItem2List.get(i).piclist.size();
                        for (int j=0;j<p;j++){
                            data.add(AppModel.URL + zuireBeanItem2List.get(i).piclist.get(j));
                        }
                        Intent intent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(data)
                                .selectedPhotos(data)
                                .currentPosition(current)
                                .isFromTakePhoto(false)
                                .build();
                        startActivity(intent);
                    }
                });

                viewHolder.img_pic_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> data =new ArrayList<String>();
                        int current = 1;
                        int p = zuireBeanItem2List.get(i).piclist.size();
                        for (int j=0;j<p;j++){
                            data.add(AppModel.URL + zuireBeanItem2List.get(i).piclist.get(j));
                        }
                        Intent intent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(data)
                                .selectedPhotos(data)
                                .currentPosition(current)
                                .isFromTakePhoto(false)
                                .build();
                        startActivity(intent);
                    }
                });

                viewHolder.img_pic_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> data =new ArrayList<String>();
                        int current = 2;
                        // Every picture, not just the three on screen, goes into the preview, so
                        // swiping there reaches the rest.
                        int p = zuireBeanItem2List.get(i).piclist.size();
                        for (int j=0;j<p;j++){
                            data.add(AppModel.URL + zuireBeanItem2List.get(i).piclist.get(j));
                        }
                        Intent intent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(data)
                                .selectedPhotos(data)
                                .currentPosition(current)
                                .isFromTakePhoto(false)
                                .build();
                        startActivity(intent);
                    }
                });

                // Content is set after the line limit above; the text view decides whether to show
                // its full-text span.
                viewHolder.tx_content .setMyText(zuireBeanItem2List.get(i).content);
                //点击全文
                viewHolder.tx_content.setOnAllSpanClickListener(new ShowAllSpan.OnAllSpanClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(),TieDetailActivity.class);
                        if (zuireBeanItem2List.get(i).id!=null){
                            intent.putExtra("postId",zuireBeanItem2List.get(i).id);
                        }
                        startActivity(intent);
                    }
                });



                //头像
                if (zuireBeanItem2List.get(i).photo!=null){
                    // The avatar is loaded through the application context and cropped to a circle
                    // by the CircleCrop transform.
                    Glide.with(getActivity().getApplicationContext()).load(AppModel.URL+zuireBeanItem2List.get(i).photo).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().transforms(new CircleCrop()))
                            .thumbnail(loadTransform(getActivity().getApplicationContext(),R.mipmap.icon_img1)).into(viewHolder.img_icon);
                }else {
                    // Clearing cancels any Glide load still pending for this recycled ImageView,
                    // so an earlier row's avatar cannot land after the placeholder is set.
                    Glide.with(getActivity().getApplicationContext()).clear(viewHolder.img_icon);
                    viewHolder.img_icon.setImageResource(R.mipmap.zhanwei);
                }

                //设置用户名
                if (zuireBeanItem2List.get(i).authorName!=null){
                    // A null name leaves whatever text the recycled row last showed; the same
                    // holds for the time, title and count fields below.
                    viewHolder.tx_name.setText(zuireBeanItem2List.get(i).authorName);
                }
                //时间
                if (zuireBeanItem2List.get(i).createDate!=null){
                    viewHolder.tx_time.setText(zuireBeanItem2List.get(i).createDate);
                }

                //求助 标志
                if (zuireBeanItem2List.get(i).qztype!=null){
                    // qztype "1" shows the help badge. A null qztype hides the badge.
                    if (zuireBeanItem2List.get(i).qztype.equals("1")){
                        viewHolder.img_qiuzhu.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.img_qiuzhu.setVisibility(View.GONE);
                    }
                }else {
                    viewHolder.img_qiuzhu.setVisibility(View.GONE);
                }


                if (zuireBeanItem2List.get(i).talktitle!=null){
                    // A non-null talktitle is shown with a leading "#"; this visibility and
                    // tx_jing's decide whether the tag container is shown.
                    viewHolder.tx_chaohua.setText("#"+zuireBeanItem2List.get(i).talktitle);
                    viewHolder.tx_chaohua.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.tx_chaohua.setVisibility(View.GONE);
                }

                // Must run after tx_chaohua and tx_jing are updated above, because it reads their
                // new visibility; the container is hidden only when both are GONE.
                if (viewHolder.tx_chaohua.getVisibility()==View.GONE&&viewHolder.tx_jing.getVisibility()==View.GONE){
                    viewHolder.re_wtf.setVisibility(View.GONE);
                }else {
                    viewHolder.re_wtf.setVisibility(View.VISIBLE);
                }



                //标题:用title
                if (zuireBeanItem2List.get(i).title!=null){
                    viewHolder.tx_luntan_zuire.setText(zuireBeanItem2List.get(i).title);
                }

                //点赞,收藏等，，
                if (zuireBeanItem2List.get(i).scnum!=null){
                    // Counts are server strings and are shown unchanged; they update only through
                    // the re-fetch that follows a like or collect.
                    viewHolder.tx_sc.setText(zuireBeanItem2List.get(i).scnum);
                }
                if (zuireBeanItem2List.get(i).plnum!=null){
                    viewHolder.tx_pl.setText(zuireBeanItem2List.get(i).plnum);
                }
                if (zuireBeanItem2List.get(i).dznum!=null){
                    viewHolder.tx_dz.setText(zuireBeanItem2List.get(i).dznum);
                }

                //点赞和收藏图片 的状态变化
                if (zuireBeanItem2List.get(i).sctype!=null&&zuireBeanItem2List.get(i).sctype.equals("0")){  //未收藏
                    // Only sctype "0" gets the inactive icon and grey text; null or any other
                    // value shows the active icon and yellow text.
                    viewHolder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_no,null));
                    viewHolder.tx_sc.setTextColor(getResources().getColor(R.color.text_level_two_sec,null));
                }else {//收藏了
                    viewHolder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes,null));
                    viewHolder.tx_sc.setTextColor(getResources().getColor(R.color.bg_yellow,null));
                }


                if (zuireBeanItem2List.get(i).dztype!=null&&zuireBeanItem2List.get(i).dztype.equals("0")){  //未点赞
                    // Same rule for likes: only dztype "0" is drawn as not liked.
                    viewHolder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_no,null));
                    viewHolder.tx_dz.setTextColor(getResources().getColor(R.color.text_level_two_sec,null));
                }else {//点赞了
                    viewHolder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes,null));
                    viewHolder.tx_dz.setTextColor(getResources().getColor(R.color.bg_yellow,null));
                }
            }



            //点击头像的监听
            viewHolder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),MineActivity.class);
                    // Opens the author's profile; a null authorId still starts MineActivity, just
                    // without the extra.
                    if (zuireBeanItem2List.get(i).authorId!=null){
                        intent.putExtra("the_mineNeedId",zuireBeanItem2List.get(i).authorId);
                    }
                    startActivity(intent);
                }
            });

            viewHolder.tx_luntan_zuire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the post's forum by forumId; a null id starts LuntanActivity without
                    // the extra.
                    Intent intent = new Intent(getActivity(), LuntanActivity.class);
                    if (zuireBeanItem2List.get(i).forumId!=null){
                        intent.putExtra("luntan_detail_id",zuireBeanItem2List.get(i).forumId);
                    }
                    startActivity(intent);
                }
            });

            viewHolder.tx_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                    if (zuireBeanItem2List.get(i).id!=null){
                        // A content tap passes both the post id and its title to the detail
                        // screen; with a null id neither extra is added.
                        intent.putExtra("tiezi_id",zuireBeanItem2List.get(i).id);
                        intent.putExtra("tiezi_id_flag",zuireBeanItem2List.get(i).title);
                    }
                    startActivity(intent);
                }
            });

            viewHolder.tx_chaohua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the topic screen with its id and title, each added only when non-null.
                    Intent intent = new Intent(getActivity(), SuperWordActivity.class);
                    if (zuireBeanItem2List.get(i).talkId!=null){
                        intent.putExtra("talkId_id",zuireBeanItem2List.get(i).talkId);
                    }

                    if (zuireBeanItem2List.get(i).talktitle!=null){
                        intent.putExtra("talkId_title",zuireBeanItem2List.get(i).talktitle);
                    }

                    startActivity(intent);
                }
            });

            viewHolder.lin_Sc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collect taps have no debounce, unlike likes; the current sctype is read from
                    // the list at click time and decides the request.
                    doShouCang(zuireBeanItem2List.get(i).id, zuireBeanItem2List.get(i).sctype);
                }
            });

            viewHolder.lin_Dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Debounce: a tap is accepted only if more than 1000 ms passed since the last
                    // accepted like tap, e.g. taps at 0, 600 and 1200 ms send requests at 0 and
                    // 1200 only.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                        doDianZan(zuireBeanItem2List.get(i).id, zuireBeanItem2List.get(i).dztype);
                    }
                }
            });

            viewHolder.lin_Pl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The comment button opens the detail screen with only "tiezi_id", without the
                    // title extra that a content tap sends.
                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                    if (zuireBeanItem2List.get(i).id!=null){
                        intent.putExtra("tiezi_id",zuireBeanItem2List.get(i).id);
                    }
                    startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Child views of one row, looked up once at inflation and kept as the row's tag so
         * recycled rows skip findViewById.
         */
        class ViewHolder{
            TextView tx_name ; //昵称
            TextView tx_time; //时间
            ShowAllTextView tx_content; //内容
            TextView tx_luntan_zuire; //论坛子的标题  最热
            TextView tx_jing;  //精字

            ImageView img_icon; //头像
            TextView tx_chaohua;  //超话

            //图片
            ImageView img_pic_1;
            ImageView img_pic_2;
            ImageView img_pic_3;

            TextView tx_more_pic; //更多的图片标识
            LinearLayout all_photos; //整个图片布局

            //收藏和点赞功能

            TextView tx_sc ;   //收藏文字
            TextView tx_pl ;   //评论文字
            TextView tx_dz ;   //点赞文字

            ImageView img_Sc;
            ImageView img_Pl;
            ImageView img_Dz;

            LinearLayout lin_Sc;   //收藏布局
            LinearLayout lin_Pl;   //评论布局
            LinearLayout lin_Dz;   //点赞布局

            //求助样式
            ImageView img_qiuzhu;
            RelativeLayout re_wtf;  //判断 是否有超话和求助标签， 如果都没有的话就隐藏布局
        }
    }

}
