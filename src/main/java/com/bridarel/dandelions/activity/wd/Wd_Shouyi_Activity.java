/*
 * Fetches the income records of the current month from myincome and lists them inside a
 * pull-to-refresh scroll view. pageNo stays 1 and each footer pull grows pageSize, so every
 * request fetches the whole list loaded so far, and each answer replaces shouyiList. The refresh
 * listener computes the new sizes and posts a message; the handler then makes the request. One
 * zuireView callback handles every answer and ends the refresh indicator, and the count it returns
 * limits later footer pulls.
 */
package com.bridarel.dandelions.activity.wd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.view.ZuireView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * My income ("我的收益") of the current month (dtime "yyyy-MM"), paged with pull to refresh as
 * Wd_DingDanActivity is: a header pull reloads page 1, a footer pull widens pageSize.
 */
public class Wd_Shouyi_Activity extends BaseActivity implements View.OnClickListener {
    ImageView img_back;
    TextView tx_title;
    PullToRefreshScrollView pullToRefreshScrollView;
    MyListView listView;
    MyAdapter myAdapter;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    /**
     * Never changes from 1; paging only grows pageSize.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Zero until the first answer carries a count, so a footer pull before that marks the last
     * page.
     */
    int total_number;
    /**
     * Footer pulls since the last header reset; times * 10 is the number of records assumed shown.
     */
    int times = 0;
    boolean islastPage = false;
    String str_dtime;
    List<ZuireBeanItem2> shouyiList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_shouyi_activity);
        initView();
    }

    void initView() {
        // Year and month from the device clock, in the default locale, with a four-digit year and
        // a two-digit month.
        str_dtime = new SimpleDateFormat("yyyy-MM").format(new Date());
        pullToRefreshScrollView = findViewById(R.id.wd_shouyi_pulltoRefresh);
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
                    // With total_number 25, the first footer pull gives remaining 15 and pageSize
                    // 20. The second gives remaining 5 and pageSize 25. The third gives remaining
                    // -5 and sets islastPage, so the handler sends no request.
                    int remaining = total_number - times * 10;
                    if (remaining > 0 && remaining <= 10) {
                        pageSize = pageSize + remaining;
                        islastPage = false;
                    } else if (remaining > 10) {
                        pageSize = pageSize + 10;
                        islastPage = false;
                    } else {
                        islastPage = true;
                    }
                    handler.sendEmptyMessage(2);
                }
            }
        });

        tx_title = findViewById(R.id.title_name);
        tx_title.setText("我的收益");
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);

        listView = findViewById(R.id.wd_shouyi_listview);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);

        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean zuireBean) {
                super.onSuccess(zuireBean);
                if (zuireBean != null && zuireBean.vld != null) {
                    if (zuireBean.vld.equals("0")) {
                        if (zuireBean.list != null && zuireBean.list.list != null) {
                            // The field is replaced, not filled. getCount and getView read the
                            // field each time, so notifyDataSetChanged is enough to show the new
                            // list.
                            shouyiList = zuireBean.list.list;
                            myAdapter.notifyDataSetChanged();
                        }
                        if (zuireBean.list != null && zuireBean.list.count != null) {
                            // If the answer has no count, total_number keeps its last value.
                            total_number = Integer.valueOf(zuireBean.list.count);
                        }
                    } else if (zuireBean.msg != null) {
                        showCustomToast(zuireBean.msg);
                    }
                }
                // Runs after both success and refusal, and the error path does the same, so the
                // dialog closes and the pull indicator stops in every case.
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
        // First load: page 1, 10 records.
        faxian_zuiRePresenter.myincome(str_token, pageNo + "", pageSize + "", str_dtime);
        showLoadingDialogNoCancle("");
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 comes from a header pull and reloads with the reset sizes. Message 2 comes
            // from a footer pull and uses the enlarged pageSize.
            if (msg.what == 1) {
                faxian_zuiRePresenter.myincome(str_token, pageNo + "", pageSize + "", str_dtime);
            }
            if (msg.what == 2) {
                // No request is sent, so the refresh must be completed here or the footer
                // indicator keeps spinning.
                if (islastPage) {
                    Toast.makeText(Wd_Shouyi_Activity.this, "没有数据了", Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    faxian_zuiRePresenter.myincome(str_token, pageNo + "", pageSize + "", str_dtime);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_btn_back) {
            finish();
        }
    }

    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(Wd_Shouyi_Activity.this);

        @Override
        public int getCount() {
            return shouyiList.size();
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
            ViewHolder holder;
            // Inflated rows keep their holder in the tag, so recycled rows skip the findViewById
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.shouyi_listitem, null);
                holder.tx_name = convertView.findViewById(R.id.shouyi_item_name);
                holder.tx_time = convertView.findViewById(R.id.shouyi_item_time);
                holder.tx_amount = convertView.findViewById(R.id.shouyi_item_amount);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ZuireBeanItem2 item = shouyiList.get(position);
            holder.tx_name.setText(item.title);
            holder.tx_time.setText(item.createDate);
            // For example, a zfAmount of "12.50" shows as "+¥12.50".
            holder.tx_amount.setText("+¥" + item.zfAmount);
            return convertView;
        }

        class ViewHolder {
            TextView tx_name, tx_time, tx_amount;
        }
    }
}
