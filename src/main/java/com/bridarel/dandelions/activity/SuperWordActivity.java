/*
 * Shows one topic's posts in a pull-to-refresh list and lets the user open, preview pictures of,
 * collect or like each post. initView reads the topic id and title from the launching Intent,
 * hooks a ZuozheView callback to ZuozheDetailPresenter and requests the first page. That callback
 * replaces lunTanDetail_itemBeanList and records the total count that paging depends on. Pull
 * gestures change pageNo, pageSize, times and islastPage, then post a message to handler, which
 * sends the same findbqlist request. Collect and like taps go through PingLunPresenter and, on
 * success, refetch the list with the current paging values; a like from the unliked state also
 * calls add_jifen.
 */
package com.bridarel.dandelions.activity;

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
import com.bridarel.dandelions.activity.luntan.LuntanActivity;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.bean.zuozhedetail.LunTanDetail_ItemBean;
import com.bridarel.dandelions.bean.zuozhedetail.ZuoZheDetailBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.presenter.ZuozheDetailPresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.util.ShowAllSpan;
import com.bridarel.dandelions.util.ShowAllTextView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ShouyeView;
import com.bridarel.dandelions.view.ZuozheView;

import java.util.ArrayList;
import java.util.List;

//话题页面
public class SuperWordActivity extends BaseActivity {
    ImageView img_back;
    TextView tx_title;
    /**
     * Bound to MyAdapter, whose rows and click handlers read lunTanDetail_itemBeanList directly by
     * position.
     */
    MyListView listView;
    //适配器
    MyAdapter myAdapter;
    //超话标题
    TextView tx_superTitle;
    //超话浏览
    TextView tx_superW_liul;
    //上下刷新
    PullToRefreshScrollView pullToRefreshScrollView;
    //当前第几页
    int pageNo=1;
    //一页大小
    int pageSize=10;
    //作者超话的接口
    ZuozheDetailPresenter zuozheDetailPresenter;
    /**
     * Created once in initView and reused by every later findbqlist call, including the refresh
     * paths in handler and the refetches after collect or like succeed.
     */
    ZuozheView zuozheView;
    //获得后台数据
    List<LunTanDetail_ItemBean> lunTanDetail_itemBeanList=new ArrayList<LunTanDetail_ItemBean>();

    //话题的ID
    String str_talkId;
    //话题的标题
    String str_talkTitle;
    //总共有多少数据  分页
    int total_number;
    //分页 次数
    int times=0;
    // 是不是最后一页
    boolean islastPage=false;

    //点赞 收藏的接口
    PingLunPresenter pingLunPresenter;
    /**
     * Replaced, together with pingLunPresenter, on each collect or like tap, so these fields hold
     * only the most recent request's callback.
     */
    PingLunView pingLunView;

    //加积分的接口
    ShouyePresenter shouyePresenter;
    /**
     * Replaced, together with shouyePresenter, on each add_jifen call.
     */
    ShouyeView shouyeView;

    // 设置View布局
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because every findViewById there looks up views in this
        // layout.
        setContentView(R.layout.super_word_activity);
        //初始化
        initView();
    }
    //控件初始化
    void initView(){
        //刷新
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.chaohua_pulltoRefresh);
        //设置模式
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // Mode BOTH lets both the header and the footer fire this listener. The header path
        // restarts from the first page. The footer path widens pageSize instead of advancing
        // pageNo, so each load-more fetches every item from page 1 again in one larger request.
        pullToRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // 如果显示头部就是下拉刷新
                        if (refreshView.isHeaderShown()) {
                            // Resetting times is required because the footer path computes
                            // remaining from it; without the reset, the next load-more would still
                            // subtract the pulls made before this refresh.
                            pageNo=1;
                            pageSize=10;
                            times=0;
                            handler.sendEmptyMessage(1);
                        }
                        // 上拉加载更多
                        if (refreshView.isFooterShown()) {
                            //页面加1
                            times++;
                            // times was already incremented, so the amount taken off grows with
                            // each pull. Starting from 35, the first pull leaves 25 and the second
                            // leaves 35 - 20 = 15.
                            int remaining=total_number - 10 * times;
                            //最后一页的数据 小于10条
                            if (remaining<=10&&remaining>0) {
                                // Grows pageSize only by the leftover, so it ends up equal to
                                // total_number. With total 35 and pageSize 30 after two pulls, the
                                // third pull leaves 35 - 30 = 5, and pageSize becomes 35.
                                pageSize = pageSize + remaining;
                                islastPage=false;
                            }else if(remaining>10){
                                // Adds one full page. With total 35, the first pull takes pageSize
                                // from 10 to 20.
                                pageSize = pageSize + 10;
                                islastPage=false;
                            }else {
                                // Zero or negative remaining marks the end. This happens on a
                                // fourth pull with total 35 (35 - 40 = -5), or on any pull while
                                // total_number is still 0 before a count has arrived. pageSize
                                // stays unchanged, but times has already been incremented.
                                islastPage=true;
                            }
                            // Routed through handler, which either sends the enlarged request or,
                            // when islastPage is set, shows a toast and stops the footer spinner.
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
        //标题
        tx_title=(TextView)findViewById(R.id.title_name);
        img_back=(ImageView) findViewById(R.id.img_btn_back);
        // The back arrow only closes this screen, returning to whatever launched it.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tx_title.setText("话题");
        //超话标题
        tx_superTitle=(TextView)findViewById(R.id.superW_title);
        //超话浏览
        tx_superW_liul=(TextView)findViewById(R.id.superW_liulan);
        // MyListView is used in place of a plain ListView inside the pull-to-refresh ScrollView.
        listView=(MyListView) findViewById(R.id.chaohua_listview);
        //设置适配器
        myAdapter=new MyAdapter();
        // The adapter is attached before any data exists; getCount reports 0 until the first
        // response fills the list.
        listView.setAdapter(myAdapter);

        //接受传递过来的数据
        str_talkId=getIntent().getStringExtra("talkId_id");
        str_talkTitle=getIntent().getStringExtra("talkId_title");
        // Missing extras become empty strings, so the "#" title and the request arguments never
        // receive null.
        if (str_talkId==null){
            str_talkId="";
        }
        if (str_talkTitle==null){
            str_talkTitle="";
        }
        //设置标题
        tx_superTitle.setText("#"+str_talkTitle);

        // Only one presenter exists for the list, and every later list refresh goes through this
        // instance.
        zuozheDetailPresenter =new ZuozheDetailPresenter();
        zuozheView =new ZuozheView() {
            @Override
            public void onSuccess(ZuoZheDetailBean zuozheDetailBean) {
                super.onSuccess(zuozheDetailBean);
                // A response is applied only when vld is "0". Any other reply leaves the list and
                // counts as they were, but the dialog and spinner are still cleared below.
                if (zuozheDetailBean!=null) {
                    if (zuozheDetailBean.vld!=null){
                        if (zuozheDetailBean.vld.equals("0")){
                            //浏览
                            if (zuozheDetailBean.llnum!=null){
                                // The view count comes back as a string and is shown with a fixed
                                // suffix.
                                tx_superW_liul.setText(zuozheDetailBean.llnum+" 浏览量");

                            }
                            //超话list
                            if (zuozheDetailBean.list!=null){
                                if (zuozheDetailBean.list.list!=null) {
                                    // The list reference is replaced, not appended to. This
                                    // matches the paging scheme: each response already holds every
                                    // item from the first up to pageSize.
                                    lunTanDetail_itemBeanList = zuozheDetailBean.list.list;
                                    myAdapter.notifyDataSetChanged();
                                }
                                if (zuozheDetailBean.list.count!=null){
                                    // total_number feeds the remaining calculation in the footer
                                    // path; Integer.valueOf throws NumberFormatException for a
                                    // non-numeric count.
                                    total_number=Integer.valueOf(zuozheDetailBean.list.count);
                                }
                            }
                        }
                    }
                }
                // Runs on every success callback, applied or not, so the blocking dialog and the
                // pull spinner are cleared after each reply.
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list, counts and paging values stay as they were; only the dialog
                // and the spinner are cleared.
                super.onError(e);
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        // Hands zuozheView to the presenter, then requests page pageNo with pageSize items for
        // this topic; both numbers are sent as strings.
        zuozheDetailPresenter.onStart(zuozheView);
        zuozheDetailPresenter.findbqlist(str_token,str_talkId,""+pageNo,""+pageSize);
        // This dialog cannot be cancelled by the user; only a callback above dismisses it.
        showLoadingDialogNoCancle("");
    }
    //内部类 适配器
    class MyAdapter extends BaseAdapter{
        /**
         * Inflater bound to the activity, so row layouts use its theme.
         */
        LayoutInflater inflater=LayoutInflater.from(SuperWordActivity.this);

        @Override
        public int getCount() {
            // Equivalent to returning the list size; an empty list yields 0, so no rows are drawn.
            if(lunTanDetail_itemBeanList.size()>0){
                return lunTanDetail_itemBeanList.size();
            }else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position; getView and the click handlers read
            // lunTanDetail_itemBeanList directly instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child views are inflated and looked up only for a new row; a recycled row reuses the
            // ViewHolder stored in its tag. Every view below must therefore be set on each bind,
            // or it keeps the state of the post shown before.
            if (convertView==null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.superword_item, null);
                holder.tx_name = (TextView) convertView.findViewById(R.id.hot_tx1);
                holder.tx_time = (TextView) convertView.findViewById(R.id.hot_tx2);
                holder.tx_content = (ShowAllTextView) convertView.findViewById(R.id.hot_tx3);
                holder.img_icon = (ImageView) convertView.findViewById(R.id.zuire_person_icon);
                holder.tx_luntan_zuire = (TextView) convertView.findViewById(R.id.faxian_zuire_luntan);

                holder.tx_sc=(TextView)convertView.findViewById(R.id.zuire_shoucang);
                holder.tx_pl=(TextView)convertView.findViewById(R.id.zuire_pinglun);
                holder.tx_dz=(TextView)convertView.findViewById(R.id.zuire_dianzan);

                holder.lin_Sc=(RelativeLayout) convertView.findViewById(R.id.tiezi_ln_sc);
                holder.lin_Pl=(LinearLayout) convertView.findViewById(R.id.tiezi_ln_pinglun);
                holder.lin_Dz=(LinearLayout) convertView.findViewById(R.id.tiezi_ln_dz);

                holder.img_Sc=(ImageView)convertView.findViewById(R.id.tiezi_item_img_sc);
                holder.img_Dz=(ImageView)convertView.findViewById(R.id.tiezi_item_img_zan);
                //求助
                holder.img_qiuzhu=(ImageView)convertView.findViewById(R.id.qiuzhu_img);

                //精华
                holder.tx_jing=(TextView)convertView.findViewById(R.id.jing_zuire);

                //九宫格
                holder.all_photos=(LinearLayout)convertView.findViewById(R.id.the_all_three_pic);
                holder.img_pic_1=(ImageView) convertView.findViewById(R.id.zuire_pic_1);
                holder.img_pic_2=(ImageView) convertView.findViewById(R.id.zuire_pic_2);
                holder.img_pic_3=(ImageView) convertView.findViewById(R.id.zuire_pic_3);
                //图片超过三张 用+
                holder.tx_more_pic=(TextView)convertView.findViewById(R.id.plus_more_pic);

                // Stores the holder on the row view so the recycled branch can retrieve it.
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            //设置 行数
            holder.tx_content.setMaxShowLines(4);
            //点论坛名字 跳到论坛
            holder.tx_luntan_zuire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(SuperWordActivity.this,LuntanActivity.class);
                    // The forum id is attached only when present; otherwise LuntanActivity starts
                    // without it.
                    if(lunTanDetail_itemBeanList.get(position).forumId!=null) {
                        intent.putExtra("luntan_detail_id", lunTanDetail_itemBeanList.get(position).forumId);
                    }
                    startActivity(intent);
                }
            });
            // Guards the post binding; getCount returns 0 for an empty list, so rows are only
            // requested when items exist.
            if(lunTanDetail_itemBeanList.size()>0){
                //图片
                if(lunTanDetail_itemBeanList.get(position).piclist!=null &&
                        lunTanDetail_itemBeanList.get(position).piclist.size()>3){
                    holder.tx_more_pic.setVisibility(View.VISIBLE);
                    // The badge counts pictures beyond the three slots: a post with 5 pictures
                    // shows "+2".
                    holder.tx_more_pic.setText("+"+(lunTanDetail_itemBeanList.get(position).piclist.size()-3));
                }else {
                    holder.tx_more_pic.setVisibility(View.GONE);
                }
                //精华
                if(lunTanDetail_itemBeanList.get(position).boutique!=null){
                    // Only the exact string "1" shows the essence tag; null or any other value
                    // hides it.
                    if (lunTanDetail_itemBeanList.get(position).boutique.equals("1")){
                        holder.tx_jing.setVisibility(View.VISIBLE);
                    }else {
                        holder.tx_jing.setVisibility(View.GONE);
                    }
                }else {
                    holder.tx_jing.setVisibility(View.GONE);
                }
                //判断有几张图片
                if(lunTanDetail_itemBeanList.get(position).piclist!=null &&
                        lunTanDetail_itemBeanList.get(position).piclist.size()>0){
                    holder.all_photos.setVisibility(View.VISIBLE);
                    // With three or more pictures, the first three fill the slots; any others
                    // appear only in the "+" count above.
                    if(lunTanDetail_itemBeanList.get(position).piclist.size()>2){
                        //Glide 第三方图片加载
                        Glide.with(SuperWordActivity.this)
                                .load(AppModel.URL+lunTanDetail_itemBeanList.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(SuperWordActivity.this,R.mipmap.zhanwww))//占位图
                                .into(holder.img_pic_1);
                        // Same request as the first slot, for the second picture: a placeholder
                        // while loading, the same image on error, RESOURCE disk caching (the
                        // decoded image is stored), and a thumbnail request built by
                        // loadTransform.
                        Glide.with(SuperWordActivity.this)
                                .load(AppModel.URL+lunTanDetail_itemBeanList.get(position).piclist.get(1))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(SuperWordActivity.this,R.mipmap.zhanwww))//占位图
                                .into(holder.img_pic_2);
                        Glide.with(SuperWordActivity.this)
                                .load(AppModel.URL+lunTanDetail_itemBeanList.get(position).piclist.get(2))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(SuperWordActivity.this,R.mipmap.zhanwww))//占位图
                                .into(holder.img_pic_3);
                        // Both slots are made visible again, because a recycled row may have
                        // hidden them for a post with one or two pictures.
                        holder.img_pic_2.setVisibility(View.VISIBLE);
                        holder.img_pic_3.setVisibility(View.VISIBLE);
                    }
                    // With exactly two pictures, the third slot is INVISIBLE rather than GONE, so
                    // it keeps its space and the first two stay at their usual size and position.
                    if(lunTanDetail_itemBeanList.get(position).piclist.size()==2){
                        Glide.with(SuperWordActivity.this)
                                .load(AppModel.URL+lunTanDetail_itemBeanList.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(SuperWordActivity.this,R.mipmap.zhanwww))//占位图
                                .into(holder.img_pic_1);
                        Glide.with(SuperWordActivity.this)
                                .load(AppModel.URL+lunTanDetail_itemBeanList.get(position).piclist.get(1))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(SuperWordActivity.this,R.mipmap.zhanwww))//占位图
                                .into(holder.img_pic_2);
                        holder.img_pic_2.setVisibility(View.VISIBLE);
                        holder.img_pic_3.setVisibility(View.INVISIBLE);
                    }
                    // A single picture fills only the first slot, and the other two keep their
                    // space empty.
                    if(lunTanDetail_itemBeanList.get(position).piclist.size()==1){
                        Glide.with(SuperWordActivity.this)
                                .load(AppModel.URL+lunTanDetail_itemBeanList.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(SuperWordActivity.this,R.mipmap.zhanwww))//占位图
                                .into(holder.img_pic_1);
                        holder.img_pic_2.setVisibility(View.INVISIBLE);
                        holder.img_pic_3.setVisibility(View.INVISIBLE);
                    }
                }else {
                    // A null or empty picture list hides the whole picture strip.
                    holder.all_photos.setVisibility(View.GONE);
                }

                //图片的点击事件 跳到图片选择器预览界面
                holder.img_pic_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> imgs= new ArrayList<>();
                        for(int i=0;i<lunTanDetail_itemBeanList.get(position).piclist.size();i++){
                            imgs.add(AppModel.URL+lunTanDetail_itemBeanList.get(position).piclist.get(i));
                        }

                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(SuperWordActivity.this)
                                .previewPhotos(imgs) // 当前预览的图片路径集合
                                .selectedPhotos(imgs) // 当前已选中的图片路径集合
                                .currentPosition(0) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });
                // Same as the first slot's handler, except the preview opens at index 1.
                holder.img_pic_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> imgs= new ArrayList<>();
                        for(int i=0;i<lunTanDetail_itemBeanList.get(position).piclist.size();i++){
                            imgs.add(AppModel.URL+lunTanDetail_itemBeanList.get(position).piclist.get(i));
                        }

                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(SuperWordActivity.this)
                                .previewPhotos(imgs) // 当前预览的图片路径集合
                                .selectedPhotos(imgs) // 当前已选中的图片路径集合
                                .currentPosition(1) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });
                // Same as the first slot's handler, except the preview opens at index 2.
                holder.img_pic_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> imgs= new ArrayList<>();
                        for(int i=0;i<lunTanDetail_itemBeanList.get(position).piclist.size();i++){
                            imgs.add(AppModel.URL+lunTanDetail_itemBeanList.get(position).piclist.get(i));
                        }

                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(SuperWordActivity.this)
                                .previewPhotos(imgs) // 当前预览的图片路径集合
                                .selectedPhotos(imgs) // 当前已选中的图片路径集合
                                .currentPosition(2) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });

                //设置内容
                holder.tx_content.setMyText(lunTanDetail_itemBeanList.get(position).content);
                //论坛名字
                holder.tx_luntan_zuire.setText(lunTanDetail_itemBeanList.get(position).title);
                //字数过多   全文  =====>
                holder.tx_content.setOnAllSpanClickListener(new ShowAllSpan.OnAllSpanClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(SuperWordActivity.this, TieDetailActivity.class);
                        if(lunTanDetail_itemBeanList.get(position).id!=null) {
                            intent.putExtra("postId", lunTanDetail_itemBeanList.get(position).id);
                        }
                        startActivity(intent);
                    }
                });
                //加载头像
                if (lunTanDetail_itemBeanList.get(position).photo!=null) {
                    // The avatar is loaded through the application context with a circle crop, and
                    // a local icon serves as its thumbnail.
                    Glide.with(SuperWordActivity.this.getApplicationContext())
                            .load(AppModel.URL + lunTanDetail_itemBeanList.get(position).photo)
                            .placeholder(R.mipmap.zhanwei)
                            .error(R.mipmap.zhanwei)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .apply(new RequestOptions().transforms(new CircleCrop()))
                            .thumbnail(BaseActivity.loadTransform(SuperWordActivity.this.getApplicationContext(), R.mipmap.icon_img1))
                            .into(holder.img_icon);
                } else {
                    // Clearing cancels any pending Glide load into this recycled view, so an
                    // earlier post's avatar cannot arrive after the placeholder is set.
                    Glide.with(SuperWordActivity.this.getApplicationContext()).clear(holder.img_icon);
                    holder.img_icon.setImageResource(R.mipmap.zhanwei);
                }
                if (lunTanDetail_itemBeanList.get(position).authorName!=null){
                    // A null name or date is set to empty text so a recycled row does not show the
                    // previous author.
                    holder.tx_name.setText(lunTanDetail_itemBeanList.get(position).authorName);
                } else {
                    holder.tx_name.setText("");
                }
                //时间
                if (lunTanDetail_itemBeanList.get(position).createDate!=null){
                    holder.tx_time.setText(lunTanDetail_itemBeanList.get(position).createDate);
                } else {
                    holder.tx_time.setText("");
                }
                //收藏、
                if (lunTanDetail_itemBeanList.get(position).scnum!=null) {
                    // Counts are written only when present; a null count leaves the view's current
                    // text.
                    holder.tx_sc.setText(lunTanDetail_itemBeanList.get(position).scnum);
                }
                //评论数
                if (lunTanDetail_itemBeanList.get(position).plnum!=null) {
                    holder.tx_pl.setText(lunTanDetail_itemBeanList.get(position).plnum);
                }
                //点赞数
                if (lunTanDetail_itemBeanList.get(position).dznum!=null) {
                    holder.tx_dz.setText(lunTanDetail_itemBeanList.get(position).dznum);
                }
                // sctype "0" draws the uncollected icon with grey text; null or any other value
                // draws the collected icon with yellow text.
                if (lunTanDetail_itemBeanList.get(position).sctype!=null
                        && lunTanDetail_itemBeanList.get(position).sctype.equals("0")) {
                    holder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_no,null));
                    holder.tx_sc.setTextColor(getResources().getColor(R.color.text_level_two_sec,null));
                } else {
                    holder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes,null));
                    holder.tx_sc.setTextColor(getResources().getColor(R.color.bg_yellow,null));

                }
                // dztype follows the same rule: "0" shows not liked, and null or anything else
                // shows liked.
                if (lunTanDetail_itemBeanList.get(position).dztype!=null
                        && lunTanDetail_itemBeanList.get(position).dztype.equals("0")) {
                    holder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_no,null));
                    holder.tx_dz.setTextColor(getResources().getColor(R.color.text_level_two_sec,null));
                } else {
                    holder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes,null));
                    holder.tx_dz.setTextColor(getResources().getColor(R.color.bg_yellow,null));

                }
                //是否求助
                if(lunTanDetail_itemBeanList.get(position).qztype!=null){
                    // Only the exact string "1" shows the help icon.
                    if(lunTanDetail_itemBeanList.get(position).qztype.equals("1")){
                        holder.img_qiuzhu.setVisibility(View.VISIBLE);
                    }else{
                        holder.img_qiuzhu.setVisibility(View.GONE);
                    }
                }else {
                    holder.img_qiuzhu.setVisibility(View.GONE);
                }

            }
            //个人页面
            holder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(SuperWordActivity.this,MineActivity.class);
                    if(lunTanDetail_itemBeanList.get(position).authorId!=null) {
                        intent.putExtra("the_mineNeedId", lunTanDetail_itemBeanList.get(position).authorId);
                    }
                    startActivity(intent);
                }
            });
            //帖子详情对应的文字
            holder.tx_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(SuperWordActivity.this,TieDetailActivity.class);
                    if(lunTanDetail_itemBeanList.get(position).id!=null) {
                        intent.putExtra("tiezi_id", lunTanDetail_itemBeanList.get(position).id);
                    }
                    startActivity(intent);
                }
            });

            // Passes the row's current sctype, which doShouCang uses to choose the flag to send.
            holder.lin_Sc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doShouCang(lunTanDetail_itemBeanList.get(position).id,lunTanDetail_itemBeanList.get(position).sctype);
                }
            });

            holder.lin_Dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防快速点击
                    long currentTime = System.currentTimeMillis();
                    // lastClickTime is a single field for the whole activity, so like taps on any
                    // rows within 1000 ms of the last accepted one are dropped.
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                        doDianZan(lunTanDetail_itemBeanList.get(position).id,lunTanDetail_itemBeanList.get(position).dztype);
                    }
                }
            });
            // The comment button opens the same detail screen as a content tap.
            holder.lin_Pl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(SuperWordActivity.this,TieDetailActivity.class);
                    if (lunTanDetail_itemBeanList.get(position).id!=null) {
                        intent.putExtra("tiezi_id", lunTanDetail_itemBeanList.get(position).id);
                    }
                    startActivity(intent);
                }
            });
            // The same row view is returned whether it was inflated or recycled.
            return convertView;
        }

        /**
         * Holds a row's child views so recycled rows skip findViewById.
         */
        class ViewHolder{

            TextView tx_name;
            TextView tx_time;
            ShowAllTextView tx_content;
            ImageView img_icon;
            TextView tx_luntan_zuire;

            TextView tx_sc;
            TextView tx_pl;
            TextView tx_dz;

            RelativeLayout lin_Sc;
            LinearLayout lin_Pl;
            LinearLayout lin_Dz;

            ImageView img_Sc;
            ImageView img_Pl;
            ImageView img_Dz;
            //求助
            ImageView img_qiuzhu;

            //内容超过四行 折叠  全文= =====>
            RelativeLayout re_wtf;

            //精华
            TextView tx_jing;

            //九宫格
            LinearLayout all_photos;
            ImageView img_pic_1;
            ImageView img_pic_2;
            ImageView img_pic_3;
            //图片超过三张 用+
            TextView tx_more_pic;
        }
    }
    //防快速点击
    private long lastClickTime = 0;
    //收藏 更新页面数据
    void doShouCang(String id,String scType){
        // Builds a new presenter and callback on each tap. On vld "0" it refetches the list with
        // the current pageNo and pageSize, so the row's icon and count come from the server;
        // otherwise it shows the server's msg when there is one.
        pingLunPresenter=new PingLunPresenter();
        pingLunView =new PingLunView(){
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean!=null){
                    if (pingLunBean.vld!=null){
                        if(pingLunBean.vld.equals("0")){
                            //刷新列表
                            zuozheDetailPresenter.findbqlist(str_token,str_talkId,""+pageNo,""+pageSize);
                        }else {
                            if(pingLunBean.msg!=null){
                                showCustomToast(pingLunBean.msg);
                            }
                        }
                    }
                }
                // Dismissed after every success callback, whatever vld was.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        };
        // The callback is attached before the request below is sent.
        pingLunPresenter.onStart(pingLunView);
        // sctype "0" is the not-collected state (it shows shoucang_no in getView) and sends "1" as
        // the last argument; any other value, shown as collected, sends "0".
        if ("0".equals(scType)){
            pingLunPresenter.doDianzan(id,str_userId,str_token,"1","1","1");
        } else {
            pingLunPresenter.doDianzan(id,str_userId,str_token,"1","1","0");
        }
        // This dialog cannot be cancelled by the user; the callback above or onError dismisses it.
        showLoadingDialogNoCancle("");
    }
    /**
     * Toggles a like. dztype "0" (drawn as not liked in getView) sends "1" as the last argument,
     * and any other value sends "0". It differs from doShouCang in sending "0" instead of "1" as
     * the fourth argument, and in requesting points.
     */
    void doDianZan(String id,String str_dzType){
        pingLunPresenter=new PingLunPresenter();
        pingLunView =new PingLunView(){
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean!=null){
                    if (pingLunBean.vld!=null){
                        if(pingLunBean.vld.equals("0")){
                            //更新页面信息
                            zuozheDetailPresenter.findbqlist(str_token,str_talkId,""+pageNo,""+pageSize);
                            //点赞 加积分
                            if("0".equals(str_dzType)){
                                add_jifen("1");
                            }

                        }else {
                            if(pingLunBean.msg!=null){
                                showCustomToast(pingLunBean.msg);
                            }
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
        // The same rule as collecting: "0" is the only value that sends "1".
        if ("0".equals(str_dzType)){
            pingLunPresenter.doDianzan(id,str_userId,str_token,"0","1","1");
        } else {
            pingLunPresenter.doDianzan(id,str_userId,str_token,"0","1","0");
        }
        showLoadingDialogNoCancle("");
    }
    //增加积分
    public void add_jifen(final String type){
        shouyePresenter=new ShouyePresenter();
        shouyeView =new ShouyeView(){
            @Override
            public void onSuccess(ShouyeBean shouyeBean) {
                super.onSuccess(shouyeBean);
                if(shouyeBean!=null){
                    // Both outcomes show the server's msg when one is present.
                    if(shouyeBean.vld.equals("0")){
                        if(shouyeBean.msg!=null){
                            showCustomToast(shouyeBean.msg);
                        }
                    }else {
                        if(shouyeBean.msg!=null){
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
                // Any request failure shows this fixed error text.
                showCustomToast("-error,"+"101");
            }
        };
        shouyePresenter.onStart(shouyeView);
        if (type.equals("1")) {
            shouyePresenter.add_jifen(str_token, "5", "1", "");
        }
        if(type.equals("2")){
            shouyePresenter.add_jifen(str_token,"3","4","");
        }
        showLoadingDialogNoCancle("");
    }
    //下拉刷新、上拉加载更多时请求数据
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //刷新头部
            if(msg.what==1){
                // A header refresh, sent after pageNo, pageSize and times were reset, so only the
                // first page is fetched again.
                zuozheDetailPresenter.findbqlist(str_token,str_talkId,""+pageNo,""+pageSize);
            }
            // 加载更多 上拉
            if(msg.what==2){
                // No request is sent, so no callback will stop the footer spinner; it must be
                // completed here.
                if (islastPage==true){
                    Toast.makeText(SuperWordActivity.this,"没有数据了",Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                }else {
                    // Sends the enlarged pageSize still starting at pageNo 1; zuozheView then
                    // replaces the whole list with the longer result.
                    zuozheDetailPresenter.findbqlist(str_token,str_talkId,""+pageNo,""+pageSize);
                }
            }
        }
    };

}
