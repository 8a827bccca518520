/*
 * Shows a pull-to-refresh list of news items fetched through PingLunPresenter, and a tap opens
 * ZixunDetailActivity with that item's id. onCreate builds the views and sends the first request
 * for page 1 with size 10. A header pull resets the counters and sends message 1; a footer pull
 * grows pageSize and sends message 2; the Handler turns either message into a new request. The
 * callbacks in pingLunView replace zixunItemBeanList, update total_number from the server count,
 * and end the loading dialog and refresh animation. MyAdapter draws its rows straight from
 * zixunItemBeanList.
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

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.zixunhuodong.ZixunItemBean;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.view.PingLunView;

import java.util.ArrayList;
import java.util.List;

public class ZixunListActivity extends BaseActivity implements View.OnClickListener {
    PullToRefreshScrollView pullToRefreshScrollView;
    TextView tx_title;
    ImageView img_back;

    MyAdapter myAdapter;
    MyListView listView;
    /**
     * Each successful response that carries a list replaces this list rather than adding to it.
     * MyAdapter and the item click listener both index into whichever list is current.
     */
    List<ZixunItemBean> zixunItemBeanList = new ArrayList<>();

    /**
     * This value is never changed from 1 here. Loading more asks for page 1 again with a larger
     * pageSize.
     */
    int pageNo = 1;
    /**
     * Starts at 10 and grows by at most 10 on each footer pull. A header pull sets it back to 10.
     */
    int pageSize = 10;
    /**
     * Set from the server count on every successful response; the footer handler subtracts
     * times * 10 from it into a local remainder.
     */
    int total_number;
    /**
     * Counts footer pulls since the last header refresh. times * 10 is taken as the number of
     * items already asked for.
     */
    int times = 0;
    /**
     * Only the footer listener sets this, and it does so before sending message 2. Message 2 reads
     * it to choose between a toast and a new request.
     */
    boolean islastPage = false;
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;
    /**
     * Built with the no-argument constructor while the activity is created, so messages run on
     * that thread's looper after onRefresh has returned. A what of 1 comes from a header pull and
     * a what of 2 from a footer pull.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                pingLunPresenter.getZixunList(str_token, pageNo + "", pageSize + "");
            }
            if (msg.what == 2) {
                if (islastPage) {
                    Toast.makeText(ZixunListActivity.this, "没有数据了", Toast.LENGTH_LONG).show();
                    // No request is sent in this branch, so the footer animation is ended here.
                    // Otherwise the response callbacks end it.
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    pingLunPresenter.getZixunList(str_token, pageNo + "", pageSize + "");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zixunlist_activity);
        initView();
    }

    void initView() {
        pullToRefreshScrollView = findViewById(R.id.huodongzhongxin_pulltoRefresh);
        // BOTH turns on the header gesture (refresh) and the footer gesture (load more) that the
        // listener below handles.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    handler.sendEmptyMessage(1);
                }
                if (refreshView.isFooterShown()) {
                    times++;
                    // Example with count 25: first pull 25-10=15, over 10, so pageSize becomes 20.
                    // Second pull 25-20=5, so pageSize becomes 25.
                    // Third pull 25-30 is below 1, so islastPage.
                    int remaining = total_number - times * 10;
                    if (remaining > 0 && remaining <= 10) {
                        pageSize += remaining;
                        islastPage = false;
                    } else if (remaining > 10) {
                        pageSize += 10;
                        islastPage = false;
                    } else {
                        // pageSize is left as it was, and the handler shows a toast instead of
                        // sending a request.
                        islastPage = true;
                    }
                    handler.sendEmptyMessage(2);

                }
            }
        });
        tx_title = findViewById(R.id.title_name);
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("资讯列表");
        myAdapter = new MyAdapter();
        listView = findViewById(R.id.huodongzhongxin_list);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ZixunListActivity.this, ZixunDetailActivity.class);
                // If the id is null the detail screen still starts, just without a zixun_detail_id
                // extra.
                if (zixunItemBeanList.get(i).id != null)
                    intent.putExtra("zixun_detail_id", zixunItemBeanList.get(i).id);
                startActivity(intent);
            }
        });

        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null && pingLunBean.vld != null) {
                    // Only a vld of "0" counts as success. Any other value shows the server's msg,
                    // if there is one.
                    if (pingLunBean.vld.equals("0")) {
                        if (pingLunBean.pubinfolist != null) {
                            if (pingLunBean.pubinfolist.list != null) {
                                zixunItemBeanList = pingLunBean.pubinfolist.list;
                                myAdapter.notifyDataSetChanged();
                            }
                            if (pingLunBean.pubinfolist.count != null) {
                                total_number = Integer.valueOf(pingLunBean.pubinfolist.count);
                            }
                        }
                    } else if (pingLunBean.msg != null) {
                        showCustomToast(pingLunBean.msg);
                    }
                }
                // This runs whatever the payload held, so both the dialog from onCreate and any
                // running refresh animation are ended.
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // An error ends the dialog and the animation the same way, but leaves the list and
                // total_number as they were.
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        // The callback object is handed to the presenter before the first list request below.
        pingLunPresenter.onStart(pingLunView);
        //获取资讯列表
        pingLunPresenter.getZixunList(str_token, pageNo + "", pageSize + "");
        // The loading dialog can't be cancelled. It is dismissed in onSuccess or in onError.
        showLoadingDialogNoCancle("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
        }
    }

    class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MyAdapter() {
            inflater = LayoutInflater.from(ZixunListActivity.this);
        }

        @Override
        public int getCount() {
            if (zixunItemBeanList.size() > 0)
                return zixunItemBeanList.size();
            else
                return 0;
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
            // A new row is inflated only when no recycled view is passed in. Its TextViews are
            // cached in the view's tag so later calls skip the lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.zixun_listitem, null);
                viewHolder.tx_name = convertView.findViewById(R.id.zixun_title);
                viewHolder.tx_timeC = convertView.findViewById(R.id.zixun_time1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (zixunItemBeanList.size() > 0) {
                viewHolder.tx_name.setText(zixunItemBeanList.get(i).title);
                // Cleared first, because a recycled row would otherwise keep the time of the item
                // it showed before.
                viewHolder.tx_timeC.setText("");
                if (zixunItemBeanList.get(i).createDate != null) {
                    viewHolder.tx_timeC.setText("发布时间: " + zixunItemBeanList.get(i).createDate);
                }
                // starttime is written after createDate, so when both are present starttime is the
                // one shown.
                if (zixunItemBeanList.get(i).starttime != null) {
                    viewHolder.tx_timeC.setText("发布时间: " + zixunItemBeanList.get(i).starttime);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView tx_name;
            TextView tx_timeS;
            TextView tx_timeC;
        }
    }
}
