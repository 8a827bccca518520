/*
 * Lists activities in a pull-to-refresh scroll view and opens HuodongDetailActivity for the row
 * that is tapped. initView wires up the refresh listener, the adapter and the presenter callback,
 * then requests the first 10 items. Pulling down resets the request size to 10. Pulling up raises
 * pageSize by up to 10, based on the total count, while pageNo stays 1, so each request asks for
 * the list from the start. The refresh listener posts messages to handler, which makes the
 * request; the callback then replaces zixunItemBeanList and refreshes the adapter.
 */
package com.bridarel.dandelions.activity.zixun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.zixunhuodong.ZixunItemBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.view.PingLunView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表
 */

public class HuodongListActivity extends BaseActivity implements View.OnClickListener{
    TextView tx_title;
    ImageView img_back;
    PullToRefreshScrollView pullToRefreshScrollView;//下拉刷新上拉加载
    MyListView listView;

    MyAdapter myAdapter;
    /**
     * Never changes from 1 in this class; paging works by raising pageSize instead.
     */
    int pageNo = 1;
    /**
     * Number of items to request. Each pull-up raises it and each pull-down resets it to 10.
     */
    int pageSize = 10;

    /**
     * Each successful response replaces this list rather than adding to it; the adapter and the
     * click handler read it directly.
     */
    List<ZixunItemBean> zixunItemBeanList=new ArrayList<>();
    PingLunView pingLunView;//回调
    PingLunPresenter pingLunPresenter;//实例
    /**
     * Number of pull-ups since the last pull-down; times*10 is the count already requested under
     * the 10-per-step scheme.
     */
    int times=0;
    /**
     * Total from activelist.count. It stays 0 until a response carries it, so a pull-up before
     * then marks the last page.
     */
    int total_number;
    /**
     * Set by each pull-up. When true, handler shows 没有数据了 instead of making a request.
     */
    boolean islastPage=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zixunlist_activity);
        initView();
    }

    void initView(){
        pullToRefreshScrollView=(PullToRefreshScrollView)findViewById(R.id.huodongzhongxin_pulltoRefresh);
        // BOTH turns on both pull-down and pull-up refresh.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down starts over with a size of 10 and a counter of 0.
                if (refreshView.isHeaderShown()) {
                    pageNo=1;
                    pageSize=10;
                    times=0;
                    handler.sendEmptyMessage(1);
                }

                if (refreshView.isFooterShown()) {
                    times++;
                    // Worked example with total_number 25. The first pull-up gives times 1,
                    // remaining 15 and pageSize 20. The second gives remaining 5 and pageSize 25.
                    // The third gives remaining -5 and marks the last page.
                    int remaining=total_number-times*10;
                    if(remaining>0&&remaining<=10){
                        pageSize=pageSize+remaining;
                        islastPage=false;
                    }else if(remaining>10){
                        pageSize=pageSize+10;
                        islastPage=false;
                    }else{
                        islastPage=true;
                    }

                    // The request itself is made in handler, not here.
                    handler.sendEmptyMessage(2);
                }

            }
        });

        tx_title=(TextView)findViewById(R.id.title_name);
        img_back=(ImageView)findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("活动列表");
        myAdapter=new MyAdapter();
        listView=(MyListView)findViewById(R.id.huodongzhongxin_list);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(HuodongListActivity.this, HuodongDetailActivity.class);

                // When the id is null, the intent carries no huodong_detail_id.
                if(zixunItemBeanList.get(i).id!=null){
                    intent.putExtra("huodong_detail_id",zixunItemBeanList.get(i).id);
                }
                startActivity(intent);
            }
        });
        /**
         * 调用获取活动列表接口
         */
        pingLunPresenter=new PingLunPresenter();
        pingLunView=new PingLunView(){
            @Override
            public void onSuccess(PingLunBean bean) {
                super.onSuccess(bean);
                if(bean!=null&&bean.vld!=null){
                    if(bean.vld.equals("0")) {
                        if(bean.activelist!=null){
                            if(bean.activelist.list!=null){
                                // The response holds every row up to pageSize, so replacing the
                                // list shows all rows fetched so far.
                                zixunItemBeanList=bean.activelist.list;
                                myAdapter.notifyDataSetChanged();
                            }
                            if(bean.activelist.count!=null){
                                // total_number is updated on every successful response, so the
                                // pull-up arithmetic follows the latest count.
                                total_number=Integer.valueOf(bean.activelist.count);
                            }
                        }
                    }else{
                        if(bean.msg!=null){
                            showCustomToast(bean.msg);
                        }
                    }
                }
                // Both callbacks close the dialog and end the refresh animation, so the pull view
                // stops refreshing whether the request succeeds or fails.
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
        pingLunPresenter.onStart(pingLunView);

        // First load: page 1 with 10 items.
        pingLunPresenter.getHuodongList(str_token,""+pageNo,""+pageSize);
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
     * 活动列表adapter
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public MyAdapter() {
            inflater=LayoutInflater.from(HuodongListActivity.this);
        }
        @Override
        public int getCount() {
            // Same as zixunItemBeanList.size(); an empty list gives 0 rows.
            return (zixunItemBeanList.size()>0?zixunItemBeanList.size():0);
        }

        @Override
        public Object getItem(int position) {
            // Returns null and item id 0; the click listener indexes zixunItemBeanList by position
            // instead of using these.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder=null;
            // A row is inflated only when no recycled view exists; a recycled view keeps its
            // ViewHolder in its tag.
            if(convertView==null){
                viewHolder=new ViewHolder();
                convertView=inflater.inflate(R.layout.huodong_listitem,null);

                viewHolder.tx_name=(TextView)convertView.findViewById(R.id.zixun_title);
                viewHolder.tx_time1=(TextView)convertView.findViewById(R.id.zixun_time1);
                viewHolder.tx_time2=(TextView)convertView.findViewById(R.id.zixun_time2);
                viewHolder.hd_img=(ImageView)convertView.findViewById(R.id.huodong_img);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
            }
            if(zixunItemBeanList.size()>0){
                viewHolder.tx_name.setText(zixunItemBeanList.get(position).title);
                if(zixunItemBeanList.get(position).starttime!=null){
                    viewHolder.tx_time1.setText("开始时间: "+zixunItemBeanList.get(position).starttime);
                }
                if(zixunItemBeanList.get(position).endtime!=null){
                    viewHolder.tx_time2.setText("结束时间: "+zixunItemBeanList.get(position).endtime);
                }

                // The image URL is AppModel.URL followed by the item's pic path; the placeholder
                // is shown while loading and on failure.
                Glide.with(getApplicationContext())//加载活动图片
                        .load(AppModel.URL+zixunItemBeanList.get(position).pic)
                        .placeholder(R.mipmap.zhanwei)//加载前显示的图片
                        .error(R.mipmap.zhanwei)//加载失败后的显示的图片
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//缓存资源，下次加载速度快
                        .into(viewHolder.hd_img);
            }
            return convertView;
        }

        class ViewHolder{
            ImageView hd_img;
            TextView tx_name;
            TextView tx_time1;
            TextView tx_time2;
        }
    }

    /**
     * Handles messages on the main thread. Message 1 is a pull-down request. Message 2 is a
     * pull-up that either makes a request or, on the last page, shows a toast and ends the refresh
     * itself, because no callback will arrive.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                pingLunPresenter.getHuodongList(str_token,""+pageNo
                        ,""+pageSize);
            }
            if(msg.what==2){
                if(islastPage==true){
                    Toast.makeText(HuodongListActivity.this,"没有数据了",Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                }else{
                    pingLunPresenter.getHuodongList(str_token,""+pageNo
                            ,""+pageSize);
                }

            }
        }
    };
}
