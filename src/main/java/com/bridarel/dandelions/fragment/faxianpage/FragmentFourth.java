/*
 * Shows a scrollable list of forum items, each drawn from the first post in its post list, and
 * lets the user refresh, load more, search, open detail screens and toggle collect and like on a
 * post. Faxian_zuiRePresenter fetches each page with the shared pageNo, pageSize, search title and
 * token. The ZuireView callback replaces zuireBeanItem2List and notifies MyAdapter, which rebuilds
 * each row from that list. Pull gestures post messages to a Handler that re-runs the same fetch.
 * Collect and like calls go through a fresh PingLunPresenter, and a successful one triggers a
 * refetch so counts and icons redraw from server data.
 */
package com.bridarel.dandelions.fragment.faxianpage;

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
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.util.ShowAllSpan;
import com.bridarel.dandelions.util.ShowAllTextView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

public class FragmentFourth extends BaseFragment implements View.OnClickListener {
    private View myView;
    PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Stays 1 in all the shown code: loading more is done by enlarging pageSize and refetching
     * from the first page, not by advancing the page number.
     */
    int pageNo=1;
    /**
     * Number of rows requested in one fetch. A header pull resets it to 10, and each footer pull
     * raises it by up to 10, never past total_number.
     */
    int pageSize=10;
    MyListView listView;
    MyAdapter myAdapter;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    /**
     * Backing list for MyAdapter. A successful non-empty response replaces the reference outright,
     * and an empty or missing one clears it, so rows always mirror the latest response.
     */
    List<ZuireBeanItem2> zuireBeanItem2List=new ArrayList<>();
    /**
     * Total row count reported by the server in list.count. It stays 0 until the first response
     * carrying a count arrives, and footer pulls use it to decide whether more rows exist.
     */
    int total_number;
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared fragment_sec layout. initView must run before the view is returned,
        // because onResume relies on the presenter and callback it creates.
        myView = inflater.inflate(R.layout.fragment_sec, container,false);
        initView(myView);
        return myView;
    }

    /**
     * Counts footer pulls since the last header refresh. The rows already requested are taken as
     * times*10 when the remainder is worked out.
     */
    int times=0;
    void initView(View view){
        pullToRefreshScrollView=view.findViewById(R.id.fragment_sec_pulltoRefresh);
        // BOTH enables the header pull, which reloads from scratch, and the footer pull, which
        // asks for more rows. Both branches below can run in one callback only if both flags
        // report true.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Header pull: restore the first-page size and clear the footer count so the next
                // load-more starts again from 10 rows.
                if (refreshView.isHeaderShown()) {
                    pageNo=1;
                    pageSize=10;
                    times=0;
                    handler.sendEmptyMessage(1);
                }
                if (refreshView.isFooterShown()) {
                    // grow the page size by what remains of the total
                    times++;
                    // Worked example with total_number 25: the first footer pull gives left 15, so
                    // pageSize goes 10→20. The second gives left 5, so pageSize goes 20→25. The
                    // third gives left -5, which sets islastPage and sends no request.
                    int left=total_number-times*10;
                    if (left>0&&left<=10){
                        pageSize+=left;
                        islastPage=false;
                    }
                    else if (left>10){
                        pageSize+=10;
                        islastPage=false;
                    }
                    else {
                        islastPage=true;
                    }
                    // Message 2 goes to the handler, which either refetches with the enlarged
                    // pageSize or, when islastPage is set, shows the end-of-data toast and ends
                    // the refresh animation.
                    handler.sendEmptyMessage(2);
                }
            }
        });
        listView=view.findViewById(R.id.hot_listview_sec);

        myAdapter=new MyAdapter();
        listView.setAdapter(myAdapter);

        faxian_zuiRePresenter=new Faxian_zuiRePresenter();
        // Shared result callback for every list fetch: initial load via onResume, search, pull
        // refresh, load-more, and the refetch after a collect or like. vld equal to "0" marks
        // success; any other value shows the server msg if present.
        zuireView=new ZuireView(){
            @Override
            public void onSuccess(ZuireBean zuireBean) {
                super.onSuccess(zuireBean);
                if (zuireBean!=null&&zuireBean.vld!=null){
                    if (zuireBean.vld.equals("0")){
                        if (zuireBean.list!=null&&zuireBean.list.list!=null){
                            if (zuireBean.list.list.size()>0){
                                // The response replaces the list outright rather than appending,
                                // which matches the grow-the-page-size scheme. An empty list clears
                                // the rows and shows the no-data toast.
                                zuireBeanItem2List=zuireBean.list.list;
                            }
                            else {
                                zuireBeanItem2List.clear();
                                showCustomToast("暂无相关数据");
                            }
                            myAdapter.notifyDataSetChanged();
                        }
                        else {
                            zuireBeanItem2List.clear();
                            myAdapter.notifyDataSetChanged();
                            showCustomToast("暂无相关数据");
                        }
                        // The count is read even when the list itself is missing. Integer.valueOf
                        // throws NumberFormatException if count is not a decimal integer string,
                        // and the dialog and refresh indicator below would then not be cleared.
                        if (zuireBean.list!=null&&zuireBean.list.count!=null){
                            total_number = Integer.valueOf(zuireBean.list.count);
                        }
                    }
                    else {
                        if (zuireBean.msg!=null){
                            showCustomToast(zuireBean.msg);
                        }
                    }
                }
                dismissLoadingDialog();
                // The dialog and refresh indicator are cleared for every response.
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        // Shows the blocking loader without sending a request. The first fetch is sent from
        // onResume, which runs after onCreateView, and its callback dismisses the dialog.
        showLoadingDialogNoCancle("");
    }
    /**
     * Stores the search text in str_search_title before fetching, so later refreshes, load-mores
     * and refetches after collect or like keep the same filter. The current pageNo and pageSize
     * are reused as they stand. If initView has not yet run, the call does nothing.
     */
    public void doSearch(String string){
        if (faxian_zuiRePresenter!=null){
            faxian_zuiRePresenter.onStart(zuireView);
            str_search_title=string;
            faxian_zuiRePresenter.getFaxian_faxian_qzForum(pageNo+"",pageSize+"",string,str_token);
            showLoadingDialogNoCancle("");
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume with the stored paging and search values, so the list reflects
        // changes made on detail screens opened from a row. The callback is re-attached first via
        // onStart.
        if (faxian_zuiRePresenter!=null){
            faxian_zuiRePresenter.onStart(zuireView);
            faxian_zuiRePresenter.getFaxian_faxian_qzForum(pageNo+"",pageSize+"",str_search_title,str_token);
        }

    }

    /**
     * Set by the footer branch of the refresh listener and read only by the handler for message 2.
     * It is cleared again on any footer pull that still finds rows left.
     */
    boolean islastPage=false;

    /**
     * Receives the messages posted by the pull listener. Message 1 reloads with the reset paging;
     * message 2 either loads the enlarged page or ends the pull when no rows remain.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                faxian_zuiRePresenter.getFaxian_faxian_qzForum(pageNo+"",pageSize+"",str_search_title,str_token);
            }
            if (msg.what == 2) {
                // No request is sent in this case, so onRefreshComplete is called here; otherwise
                // the footer indicator would keep spinning because no callback arrives.
                if (islastPage){
                    Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                }else {
                    faxian_zuiRePresenter.getFaxian_faxian_qzForum(pageNo+"",pageSize+"",str_search_title,str_token);
                }
            }
        }

    };
    /**
     * Search filter sent with every list request. An empty string is sent until doSearch sets a
     * value.
     */
    String str_search_title="";
    /**
     * Timestamp of the last accepted like tap, shared by all rows, so the 1000 ms guard applies
     * across the whole list and not per post.
     */
    private long lastClickTime=0L;
    /**
     * Toggles the collect state of a post. type is the post's current sctype: "0" sends a final
     * argument of "1", and "1" sends "0". Any other value, including null, sends nothing and shows
     * no dialog. The fourth argument is "1" here, where doDianZan passes "0" to the same presenter
     * method.
     */
    void doShouCang(String postID,String type){
        // A new presenter and callback are built on every tap and stored in the shared fields, so
        // only the latest tap's objects are kept there.
        pingLunPresenter=new PingLunPresenter();
        pingLunView=new PingLunView(){
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean!=null&&pingLunBean.vld!=null){
                    if (pingLunBean.vld.equals("0")){
                        faxian_zuiRePresenter.getFaxian_faxian_qzForum(pageNo+"",pageSize+"",str_search_title,str_token);
                    }
                    else {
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
        if ("0".equals(type)){
            pingLunPresenter.doDianzan(postID,str_userId,str_token,"1","1","1");
        }
        if ("1".equals(type)){
            pingLunPresenter.doDianzan(postID,str_userId,str_token,"1","1","0");
        }
        // The loader is shown only when a request was actually sent, because only a response or
        // error dismisses it.
        if ("0".equals(type)||"1".equals(type)){
            showLoadingDialogNoCancle("");
        }
    }
    /**
     * Toggles the like state of a post with the same argument scheme as doShouCang, except that
     * the fourth argument is "0". On success it refetches the list so the like count and icon
     * redraw from the server.
     */
    void doDianZan(String postID,String type){
        pingLunPresenter=new PingLunPresenter();
        pingLunView=new PingLunView(){
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean!=null&&pingLunBean.vld!=null){
                    if (pingLunBean.vld.equals("0")){
                        faxian_zuiRePresenter.getFaxian_faxian_qzForum(pageNo+"",pageSize+"",str_search_title,str_token);
                        // add_jifen("1") runs only when the post was not yet liked (type "0"), so
                        // unliking does not call it. type is the captured parameter and is
                        // non-null here, because a request is sent only for "0" or "1".
                        if (type.equals("0")){
                            add_jifen("1");
                        }
                    }
                    else {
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
        if ("0".equals(type)){
            pingLunPresenter.doDianzan(postID,str_userId,str_token,"0","1","1");
        }
        if ("1".equals(type)){
            pingLunPresenter.doDianzan(postID,str_userId,str_token,"0","1","0");
        }
        if ("0".equals(type)||"1".equals(type)){
            showLoadingDialogNoCancle("");
        }
    }
    @Override
    public void onClick(View v) {

    }
    /**
     * Builds each row from zuireBeanItem2List, reading the item's title and id plus the first
     * entry of its ltPosets for everything else. Click handlers read the list by position when
     * tapped, not when bound, so they see whatever list is current at that time.
     */
    class MyAdapter extends BaseAdapter{
        LayoutInflater inflater=LayoutInflater.from(getActivity());
        @Override
        public int getCount() {
            // Returns the list size, which is 0 for an empty list. getItem and getItemId below
            // return placeholders, because rows are looked up directly by position in the list.
            if (zuireBeanItem2List.size()>0){
                return zuireBeanItem2List.size();
            }
            return 0;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Standard holder pattern: child views are looked up once per inflated row and reused
            // through the tag when the ListView recycles convertView.
            if (convertView==null){
                viewHolder=new ViewHolder();
                convertView=inflater.inflate(R.layout.listitem_zuixin,null);
                viewHolder.tx_name=convertView.findViewById(R.id.hot_tx1);
                viewHolder.tx_time=convertView.findViewById(R.id.hot_tx2);
                viewHolder.tx_content=convertView.findViewById(R.id.hot_tx3);
                viewHolder.tx_luntan_zuire=convertView.findViewById(R.id.faxian_zuixin_luntan);
                viewHolder.img_icon=convertView.findViewById(R.id.zuixin_person_icon);
                viewHolder.tx_chaohua=convertView.findViewById(R.id.chaohua_of_zuixin);
                viewHolder.tx_sc=convertView.findViewById(R.id.zuixin_shoucang);
                viewHolder.tx_pl=convertView.findViewById(R.id.zuixin_pinglun);
                viewHolder.tx_dz=convertView.findViewById(R.id.zuixin_dianzan);

                viewHolder.lin_Sc=convertView.findViewById(R.id.tiezi_ln_sc);
                viewHolder.lin_Pl=convertView.findViewById(R.id.tiezi_ln_pinglun);
                viewHolder.lin_Dz=convertView.findViewById(R.id.tiezi_ln_dz);

                viewHolder.img_Sc=convertView.findViewById(R.id.tiezi_item_img_sc);
                viewHolder.img_Dz=convertView.findViewById(R.id.tiezi_item_img_zan);

                viewHolder.img_qiuzhu=convertView.findViewById(R.id.qiuzhu_img);
                viewHolder.tx_jing=convertView.findViewById(R.id.jing_zuire);

                viewHolder.re_wtf=convertView.findViewById(R.id.wtf_is_that);
                viewHolder.all_photos=convertView.findViewById(R.id.the_all_three_pic);
                viewHolder.img_pic_1=convertView.findViewById(R.id.zuire_pic_1);
                viewHolder.img_pic_2=convertView.findViewById(R.id.zuire_pic_2);
                viewHolder.img_pic_3=convertView.findViewById(R.id.zuire_pic_3);

                viewHolder.tx_more_pic=convertView.findViewById(R.id.plus_more_pic);

                convertView.setTag(viewHolder);
            }
            else {
                viewHolder=(ViewHolder)convertView.getTag();
            }
            // Caps the post text at four lines. The text view's all-span listener set below opens
            // the post detail when the text is cut off.
            viewHolder.tx_content.setMaxShowLines(4);
            if (zuireBeanItem2List.size()>0){

                // Every row reads only the first entry of ltPosets. Rows without a post were
                // dropped by the presenter, so each item carries at least one post.
                if (zuireBeanItem2List.get(position).ltPosets!=null&&zuireBeanItem2List.get(position).ltPosets.get(0).piclist!=null&&zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size()>3){
                    viewHolder.tx_more_pic.setVisibility(View.VISIBLE);
                    // Shows how many pictures the three thumbnails leave out. For example, 5
                    // pictures show "+2", while 3 or fewer hide the label.
                    viewHolder.tx_more_pic.setText("+"+(zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size()-3));
                }else {
                    viewHolder.tx_more_pic.setVisibility(View.GONE);
                }


                if (zuireBeanItem2List.get(position).ltPosets.get(0).boutique!=null){
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).boutique.equals("1")){
                        viewHolder.tx_jing.setVisibility(View.VISIBLE);
                    }
                    else {
                        viewHolder.tx_jing.setVisibility(View.GONE);
                    }
                }
                else {
                    viewHolder.tx_jing.setVisibility(View.GONE);
                }

                if (zuireBeanItem2List.get(position).ltPosets.get(0).piclist!=null&&zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size()>0){
                    viewHolder.all_photos.setVisibility(View.VISIBLE);

                    // More than two pictures: the first three are loaded and all slots shown. The
                    // size==2 and size==1 branches below load fewer and set unused slots INVISIBLE
                    // rather than GONE, so the remaining thumbnails keep their positions in the
                    // row.
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size()>2){
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL+zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(0)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(viewHolder.img_pic_1);
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL+zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(1)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(viewHolder.img_pic_2);
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL+zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(2)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(viewHolder.img_pic_3);

                        viewHolder.img_pic_2.setVisibility(View.VISIBLE);
                        viewHolder.img_pic_3.setVisibility(View.VISIBLE);
                    }

                    if (zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size()==2){
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL+zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(0)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(viewHolder.img_pic_1);
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL+zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(1)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(viewHolder.img_pic_2);

                        viewHolder.img_pic_2.setVisibility(View.VISIBLE);
                        viewHolder.img_pic_3.setVisibility(View.INVISIBLE);
                    }

                    if (zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size()==1){
                        Glide.with(getActivity().getApplicationContext()).load(AppModel.URL+zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(0)).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww)).into(viewHolder.img_pic_1);

                        viewHolder.img_pic_2.setVisibility(View.INVISIBLE);
                        viewHolder.img_pic_3.setVisibility(View.INVISIBLE);
                    }

                }
                else {
                    viewHolder.all_photos.setVisibility(View.GONE);
                }


                // Each thumbnail opens the preview screen with every picture URL of the post,
                // starting at the tapped slot's index (0, 1 or 2). The list is rebuilt from
                // piclist at tap time.
                viewHolder.img_pic_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> imgUrl = new ArrayList<>();
                        for (int i=0;i<zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size();i++){
                            imgUrl.add(AppModel.URL+zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(i));
                        }
                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(imgUrl) // 当前预览的图片路径集合
                                .selectedPhotos(imgUrl) // 当前已选中的图片路径集合
                                .currentPosition(0) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });

                viewHolder.img_pic_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> imgUrl = new ArrayList<>();
                        for (int i=0;i<zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size();i++){
                            imgUrl.add(AppModel.URL+zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(i));
                        }
                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(imgUrl) // 当前预览的图片路径集合
                                .selectedPhotos(imgUrl) // 当前已选中的图片路径集合
                                .currentPosition(1) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });

                viewHolder.img_pic_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> imgUrl = new ArrayList<>();
                        for (int i=0;i<zuireBeanItem2List.get(position).ltPosets.get(0).piclist.size();i++){
                            imgUrl.add(AppModel.URL+zuireBeanItem2List.get(position).ltPosets.get(0).piclist.get(i));
                        }
                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(imgUrl) // 当前预览的图片路径集合
                                .selectedPhotos(imgUrl) // 当前已选中的图片路径集合
                                .currentPosition(2) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });

                // The all-span tap sends the id as "postId", while the plain text tap and the
                // comment button send it as "tiezi_id". Each key is kept as written for
                // TieDetailActivity.
                viewHolder.tx_content.setMyText(zuireBeanItem2List.get(position).ltPosets.get(0).content);
                viewHolder.tx_content.setOnAllSpanClickListener(new ShowAllSpan.OnAllSpanClickListener() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent1=new Intent(getActivity(), TieDetailActivity.class);
                        if (zuireBeanItem2List.get(position).ltPosets.get(0).id!=null){intent1.putExtra("postId",zuireBeanItem2List.get(position).ltPosets.get(0).id);}
                        startActivity(intent1);
                    }
                });
                // The avatar is loaded from AppModel.URL plus the post's photo path and cropped to
                // a circle, with its own icon_img1 thumbnail used during loading.
                Glide.with(getActivity().getApplicationContext()).load(AppModel.URL+zuireBeanItem2List.get(position).ltPosets.get(0).photo)
                        .placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .apply(new RequestOptions().transforms(new CircleCrop()))
                        .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.icon_img1)).into(viewHolder.img_icon);
                if (zuireBeanItem2List.get(position).ltPosets.get(0).authorName!=null){
                    viewHolder.tx_name.setText(zuireBeanItem2List.get(position).ltPosets.get(0).authorName);
                }
                else {
                    viewHolder.tx_name.setText("");
                }

                if (zuireBeanItem2List.get(position).ltPosets.get(0).createDate!=null){
                    viewHolder.tx_time.setText(zuireBeanItem2List.get(position).ltPosets.get(0).createDate);
                }
                if (zuireBeanItem2List.get(position).ltPosets.get(0).talktitle!=null){
                    viewHolder.tx_chaohua.setText("#"+zuireBeanItem2List.get(position).ltPosets.get(0).talktitle);
                    viewHolder.tx_chaohua.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.tx_chaohua.setVisibility(View.GONE);
                }

                // Must run after tx_chaohua and tx_jing have been set above. The container re_wtf
                // is hidden only when both badges are GONE, so reordering these steps would test
                // stale visibility from a recycled row.
                if (viewHolder.tx_chaohua.getVisibility()==View.GONE&&viewHolder.tx_jing.getVisibility()==View.GONE){
                    viewHolder.re_wtf.setVisibility(View.GONE);
                }
                else {
                    viewHolder.re_wtf.setVisibility(View.VISIBLE);
                }
                if (zuireBeanItem2List.get(position).title!=null){
                    viewHolder.tx_luntan_zuire.setText(zuireBeanItem2List.get(position).title);
                }

                if (zuireBeanItem2List.get(position).ltPosets.get(0).scnum!=null){
                    viewHolder.tx_sc.setText(zuireBeanItem2List.get(position).ltPosets.get(0).scnum);
                }
                else {
                    viewHolder.tx_sc.setText("");
                }
                if (zuireBeanItem2List.get(position).ltPosets.get(0).plnum!=null){
                    viewHolder.tx_pl.setText(zuireBeanItem2List.get(position).ltPosets.get(0).plnum);
                }
                else {
                    viewHolder.tx_pl.setText("");
                }
                if (zuireBeanItem2List.get(position).ltPosets.get(0).dznum!=null){
                    viewHolder.tx_dz.setText(zuireBeanItem2List.get(position).ltPosets.get(0).dznum);
                }
                else {
                    viewHolder.tx_dz.setText("");
                }
                // Only sctype "0" draws the not-collected icon and grey text. null or any other
                // value draws the collected icon in yellow. The same rule applies to dztype below.
                if (zuireBeanItem2List.get(position).ltPosets.get(0).sctype!=null&&zuireBeanItem2List.get(position).ltPosets.get(0).sctype.equals("0")){
                    viewHolder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_no,null));
                    viewHolder.tx_sc.setTextColor(getResources().getColor(R.color.text_level_two_sec,null));
                }
                else {
                    viewHolder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes,null));
                    viewHolder.tx_sc.setTextColor(getResources().getColor(R.color.bg_yellow,null));
                }
                if (zuireBeanItem2List.get(position).ltPosets.get(0).dztype!=null&&zuireBeanItem2List.get(position).ltPosets.get(0).dztype.equals("0")){
                    viewHolder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_no,null));
                    viewHolder.tx_dz.setTextColor(getResources().getColor(R.color.text_level_two_sec,null));
                }
                else {
                    viewHolder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes,null));
                    viewHolder.tx_dz.setTextColor(getResources().getColor(R.color.bg_yellow,null));
                }
                if (zuireBeanItem2List.get(position).ltPosets.get(0).qztype!=null){
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).qztype.equals("1")){
                        viewHolder.img_qiuzhu.setVisibility(View.VISIBLE);
                    }
                    else {
                        viewHolder.img_qiuzhu.setVisibility(View.GONE);
                    }
                }
                else {
                    viewHolder.img_qiuzhu.setVisibility(View.GONE);
                }

            }
            // These handlers are set outside the non-empty check. They are reached only through
            // getView, which the ListView calls only while getCount is above 0.
            viewHolder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), MineActivity.class);
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).authorId!=null){
                        intent.putExtra("the_mineNeedId",zuireBeanItem2List.get(position).ltPosets.get(0).authorId);
                    }
                    startActivity(intent);
                }
            });
            viewHolder.tx_luntan_zuire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), LuntanActivity.class);
                    if (zuireBeanItem2List.get(position).id!=null){
                        intent.putExtra("luntan_detail_id",zuireBeanItem2List.get(position).id);
                    }
                    startActivity(intent);
                }
            });

            viewHolder.tx_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), TieDetailActivity.class);
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).id!=null){
                        intent.putExtra("tiezi_id",zuireBeanItem2List.get(position).ltPosets.get(0).id);
                    }
                    startActivity(intent);
                }
            });

            viewHolder.tx_chaohua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), SuperWordActivity.class);
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).talkId!=null){
                        intent.putExtra("talkId_id",zuireBeanItem2List.get(position).ltPosets.get(0).talkId);
                    }
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).talktitle!=null){
                        intent.putExtra("talkId_title",zuireBeanItem2List.get(position).ltPosets.get(0).talktitle);
                    }
                    startActivity(intent);
                }
            });

            viewHolder.lin_Sc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the post's current sctype, so doShouCang sends the opposite state. No
                    // time guard applies here, unlike the like button below.
                    doShouCang(zuireBeanItem2List.get(position).ltPosets.get(0).id,zuireBeanItem2List.get(position).ltPosets.get(0).sctype);

                }
            });
            viewHolder.lin_Dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is accepted only if more than 1000 ms have passed since the last
                    // accepted like tap. This stops repeated taps from sending several toggles
                    // before the refetch updates dztype.
                    long nowWhen = System.currentTimeMillis();
                    if (nowWhen - lastClickTime > 1000) {
                        lastClickTime = nowWhen;
                        doDianZan(zuireBeanItem2List.get(position).ltPosets.get(0).id,zuireBeanItem2List.get(position).ltPosets.get(0).dztype);
                    }
                }
            });
            viewHolder.lin_Pl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), TieDetailActivity.class);
                    if (zuireBeanItem2List.get(position).ltPosets.get(0).id!=null){
                        intent.putExtra("tiezi_id",zuireBeanItem2List.get(position).ltPosets.get(0).id);
                    }
                    startActivity(intent);
                }
            });

            return convertView;
        }
        /**
         * Caches a row's child views so each recycled row skips findViewById. img_Pl is declared
         * but never assigned in getView.
         */
        class ViewHolder{
            TextView tx_name,tx_time,tx_luntan_zuire;
            ShowAllTextView tx_content;
            ImageView img_icon;
            TextView tx_chaohua,tx_sc,tx_pl,tx_dz;
            LinearLayout lin_Sc,lin_Pl,lin_Dz;
            ImageView img_Sc,img_Dz,img_Pl;

            ImageView img_qiuzhu;
            TextView tx_jing;

            RelativeLayout re_wtf;
            LinearLayout all_photos;
            ImageView img_pic_1,img_pic_2,img_pic_3;

            TextView tx_more_pic;
        }
    }
}
