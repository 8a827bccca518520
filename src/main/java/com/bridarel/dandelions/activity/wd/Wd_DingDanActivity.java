/*
 * Shows the signed-in user's order list in a pull-to-refresh scroll view, loading it through
 * Faxian_zuiRePresenter.wd_dingdan_list with the page number, page size and str_token. Results
 * come back to an anonymous ZuireView, which swaps the adapter's backing list, records the
 * server's total count and ends the refresh animation. Pull-down and pull-up are routed through a
 * Handler: pull-down resets paging, and pull-up enlarges pageSize so the list is reloaded from the
 * start at a larger size rather than fetching a later page. Tapping a row opens
 * Chanpin_PayFailedActivity with that order.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.activity.chanpin.Chanpin_PayFailedActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

public class Wd_DingDanActivity extends BaseActivity implements View.OnClickListener {
    ImageView img_back;
    PullToRefreshScrollView pullToRefreshScrollView;
    MyListView listView;
    TextView tx_title;
    MyAdapter myAdapter;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    /**
     * pageNo stays at 1 in all shown code; more rows are fetched by raising pageSize instead.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Server-reported row count, parsed from list.count on each successful response; the pull-up
     * arithmetic compares it against times * 10.
     */
    int total_number;
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();
    /**
     * Number of pull-ups since the last pull-down, each step standing for ten more rows.
     */
    int times = 0;
    /**
     * Set by the pull-up branch when no rows remain beyond times * 10; message 2 then shows a
     * toast instead of making a request.
     */
    boolean islastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_dingdan_activity);

        initView();
    }

    void initView(){
        pullToRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.wd_dingdan_pulltoRefresh);
        // BOTH enables pull-down (header) and pull-up (footer), which onRefresh tells apart by
        // which indicator is shown.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isHeaderShown()){
                    // Pull-down returns to the first ten rows and clears the pull-up counter
                    // before requesting again.
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    handler.sendEmptyMessage(1);
                }
                if (refreshView.isFooterShown()){
                    times ++;
                    // Worked example with total_number 25 and pageSize 10: the first pull-up gives
                    // remaining 15, so pageSize becomes 20; the second gives 5, so pageSize
                    // becomes 25; the third gives -5, which marks the last page and sends no
                    // request.
                    int remaining = total_number - times * 10;
                    if (remaining > 0 && remaining <= 10){
                        pageSize = pageSize + remaining;
                        islastPage = false;
                    }else if (remaining > 10){
                        pageSize = pageSize + 10;
                        islastPage = false;
                    }else{
                        islastPage = true;
                    }
                    // The handler decides on message 2 whether to request or just end the refresh.
                    handler.sendEmptyMessage(2);
                }
            }
        });

        tx_title = (TextView)findViewById(R.id.title_name);
        img_back = (ImageView)findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("我的订单");

        listView = (MyListView)findViewById(R.id.wd_dingdan_listview);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);

        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean zuireBeans) {
                super.onSuccess(zuireBeans);
                // Only vld "0" is treated as success; any other value shows msg as a toast when it
                // is present.
                if (zuireBeans != null && zuireBeans.vld != null){
                    if (zuireBeans.vld.equals("0")){
                        if (zuireBeans.list != null && zuireBeans.list.list != null){
                            // An empty returned list leaves the previous rows in place, while a
                            // non-empty one replaces the whole list, matching a request that
                            // always starts from the first row.
                            if (zuireBeans.list.list.size() > 0){
                                zuireBeanItem2List = zuireBeans.list.list;
                            }
                            myAdapter.notifyDataSetChanged();
                        }
                        if (zuireBeans.list != null && zuireBeans.list.count != null){
                            // count must parse as an int; Integer.valueOf throws on a non-numeric
                            // string.
                            total_number = Integer.valueOf(zuireBeans.list.count);
                        }
                    }else {
                        if (zuireBeans.msg != null){
                            showCustomToast(zuireBeans.msg);
                        }
                    }
                }
                // The loading dialog from onResume and the pull indicator are both closed on every
                // response, whatever vld says, and also in onError.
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
        faxian_zuiRePresenter.onStart(zuireView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_btn_back:
                finish();
                break;
        }
    }

    /**
     * Message 1 comes from pull-down and always requests; message 2 comes from pull-up and
     * requests only while islastPage is false.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                faxian_zuiRePresenter.wd_dingdan_list(pageNo + "",pageSize + "",str_token);
            }
            if (msg.what ==2){
                if (islastPage == true){
                    Toast.makeText(Wd_DingDanActivity.this,"没有数据了",Toast.LENGTH_LONG).show();
                    // The refresh has to be completed here because no request is made, so no
                    // callback would close the indicator.
                    pullToRefreshScrollView.onRefreshComplete();
                }else {
                    faxian_zuiRePresenter.wd_dingdan_list(pageNo + "",pageSize + "",str_token);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (faxian_zuiRePresenter!=null){
            // Runs on first display, after onCreate has built the presenter, and on each return to
            // the screen, reusing the current pageSize so rows loaded by pull-ups are fetched
            // again.
            faxian_zuiRePresenter.wd_dingdan_list(pageNo + "",pageSize + "",str_token);
            showLoadingDialogNoCancle("");
        }
    }

    class  MyAdapter extends BaseAdapter{
        LayoutInflater inflater;
        MyAdapter(){
            inflater = LayoutInflater.from(Wd_DingDanActivity.this);
        }

        @Override
        public int getCount() {
            // Row count follows the backing list directly; the size check always yields size().
            return zuireBeanItem2List.size()>0?zuireBeanItem2List.size():0;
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
            // Rows are recycled: a new view and ViewHolder are built only when convertView is
            // null, otherwise the holder stored in the tag is reused.
            MyAdapter.ViewHolder viewHolder = null;
            if (convertView == null){
                viewHolder = new MyAdapter.ViewHolder();
                convertView = inflater.inflate(R.layout.dingdan_listitem, null);
                viewHolder.lin = (LinearLayout)convertView.findViewById(R.id.dingdan_item_lin);
                viewHolder.tx_name1 = (TextView)convertView.findViewById(R.id.dingdan_listitem_1);
                viewHolder.tx_code2 = (TextView)convertView.findViewById(R.id.dingdan_listitem_2);
                viewHolder.tx_time3 = (TextView)convertView.findViewById(R.id.dingdan_listitem_3);
                viewHolder.tx_amont4 = (TextView)convertView.findViewById(R.id.dingdan_listitem_4);
                viewHolder.tx_status5 = (TextView)convertView.findViewById(R.id.dingdan_listitem_5);
                viewHolder.img_item = (ImageView)convertView.findViewById(R.id.dingdan_item_img);

                convertView.setTag(viewHolder);
            }else {
                viewHolder = (MyAdapter.ViewHolder)convertView.getTag();
            }

            if (zuireBeanItem2List.size() > 0 ){
                // The listener captures position, so a recycled row opens the order that is
                // currently bound to it.
                viewHolder.lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order id and the full item are both passed; the id extra is skipped
                        // when null.
                        Intent intent = new Intent(Wd_DingDanActivity.this,Chanpin_PayFailedActivity.class);
                        if (zuireBeanItem2List.get(position).id != null){
                            intent.putExtra("cp_detail_id_failed",zuireBeanItem2List.get(position).id);
                        }
                        if (zuireBeanItem2List.get(position)!= null){
                            intent.putExtra("cp_detail_msg_dingdan",zuireBeanItem2List.get(position));
                        }
                        startActivity(intent);
                    }
                });
                // Each field is written when it is non-null, and cleared otherwise.
                if (zuireBeanItem2List.get(position).goodsname != null )
                    viewHolder.tx_name1.setText(zuireBeanItem2List.get(position).goodsname);
                else
                    viewHolder.tx_name1.setText("");
                if (zuireBeanItem2List.get(position).ordercode != null)
                    viewHolder.tx_code2.setText(zuireBeanItem2List.get(position).ordercode);
                else
                    viewHolder.tx_code2.setText("");
                if (zuireBeanItem2List.get(position).createDate != null)
                    viewHolder.tx_time3.setText(zuireBeanItem2List.get(position).createDate);
                else
                    viewHolder.tx_time3.setText("");
                if (zuireBeanItem2List.get(position).zfAmount != null)
                    viewHolder.tx_amont4.setText("¥" + zuireBeanItem2List.get(position).zfAmount);
                else
                    viewHolder.tx_amont4.setText("");

                // Status is cleared first so that codes without a label, for example "8", show
                // blank rather than a recycled row's old text.
                viewHolder.tx_status5.setText("");
                // Codes "0" to "7", "9", "10" and "11" map to fixed Chinese labels; every equals
                // check runs, but the codes are distinct, so at most one of them sets the text.
                if (zuireBeanItem2List.get(position).orderStatus != null){
                    if (zuireBeanItem2List.get(position).orderStatus.equals("0"))
                        viewHolder.tx_status5.setText("待支付");
                    if (zuireBeanItem2List.get(position).orderStatus.equals("1"))
                        viewHolder.tx_status5.setText("已支付");
                    if (zuireBeanItem2List.get(position).orderStatus.equals("2"))
                        viewHolder.tx_status5.setText("待发货");
                    if (zuireBeanItem2List.get(position).orderStatus.equals("3"))
                        viewHolder.tx_status5.setText("已发货");
                    if (zuireBeanItem2List.get(position).orderStatus.equals("4"))
                        viewHolder.tx_status5.setText("已完成");
                    if (zuireBeanItem2List.get(position).orderStatus.equals("5"))
                        viewHolder.tx_status5.setText("申请退款");
                    if (zuireBeanItem2List.get(position).orderStatus.equals("6"))
                        viewHolder.tx_status5.setText("取消订单");
                    if (zuireBeanItem2List.get(position).orderStatus.equals("7"))
                        viewHolder.tx_status5.setText("退款完成");
                    if (zuireBeanItem2List.get(position).orderStatus.equals("9"))
                        viewHolder.tx_status5.setText("创建失败");
                    if (zuireBeanItem2List.get(position).orderStatus.equals("10"))
                        viewHolder.tx_status5.setText("订单超时关闭");
                    if (zuireBeanItem2List.get(position).orderStatus.equals("11"))
                        viewHolder.tx_status5.setText("交易失败");

                }
                // The image URL is AppModel.URL joined with shopfile; the placeholder shows while
                // loading and on failure, and the decoded resource is disk-cached.
                Glide
                        .with(getApplicationContext())
                        .load(AppModel.URL + zuireBeanItem2List.get(position).shopfile)
                        .placeholder(R.mipmap.zhanwei)
                        .error(R.mipmap.zhanwei)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(viewHolder.img_item);
            }
            return convertView;
        }
        /**
         * Holds the row's views, found once per inflated row and kept in its tag.
         */
        class ViewHolder{
            TextView tx_name1;
            TextView tx_code2;
            TextView tx_time3;
            TextView tx_amont4;
            TextView tx_status5;
            ImageView img_item;
            LinearLayout lin;
        }
    }
}
