/*
 * Shows the user's list of appeal records in a pull-to-refresh scroll view and lets each row open
 * the appeal screen. initView attaches the presenter to an anonymous ZuireView, and onResume sends
 * every plain load with the current page number, page size and token. Results come back through
 * onSuccess or onError, and both close the loading dialog and the refresh animation. Pulls go
 * through the handler: a header pull resets paging, while a footer pull keeps pageNo at 1 and
 * enlarges pageSize, so the whole list is fetched again with more rows. The adapter reads
 * zuireBeanItem2List, which onSuccess replaces.
 */
package com.bridarel.dandelions.activity.fayan;

import android.content.Intent;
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
import com.bridarel.dandelions.activity.TousuActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

public class ShenListActivity extends BaseActivity implements View.OnClickListener {
    PullToRefreshScrollView pullToRefreshScrollView;
    TextView tx_title;
    ImageView img_back;

    MyAdapter myAdapter;
    MyListView listView;

    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    /**
     * Nothing in this class changes pageNo from 1, so loading more rows works by growing pageSize
     * instead of moving to a later page.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Holds the record count from the last successful response. A footer pull subtracts the loaded
     * rows from it to choose the next pageSize.
     */
    int total_number;
    /**
     * Counts footer pulls since the last header pull; each pull is taken to have loaded 10 more
     * rows.
     */
    int times = 0;
    /**
     * Set by the footer pull before message 2 is sent, and read by the handler to decide whether
     * to send a request at all.
     */
    boolean islastPage = false;
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();

    /**
     * Created in a field initializer, so it is bound to the main thread's looper and handleMessage
     * runs on the UI thread. Message 1 comes from a header pull and message 2 from a footer pull;
     * both pass the numbers to the presenter as strings.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                faxian_zuiRePresenter.jysslist(pageNo + "", pageSize + "", str_token);
            }
            if (msg.what == 2) {
                // No request is sent on the last page, so neither callback will run and the
                // refresh view has to be completed here or the footer spinner would stay visible.
                if (islastPage == true) {
                    Toast.makeText(ShenListActivity.this, "没有数据了", Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    faxian_zuiRePresenter.jysslist(pageNo + "", pageSize + "", str_token);
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shensulist_activity);
        initView();
    }

    void initView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.huodongzhongxin_pulltoRefresh);
        // BOTH enables the header and the footer pull, and the single listener below tells them
        // apart.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    // A header pull goes back to the first 10 rows and clears the pull counter, so
                    // the next footer pull again starts from total_number minus 10.
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    handler.sendEmptyMessage(1);
                }
                if (refreshView.isFooterShown()) {
                    times++;
                    // With a count of 25, the first pull gives 25-10=15, which is over 10, so
                    // pageSize becomes 20. With the count still 25, the second pull gives
                    // 25-20=5, so pageSize becomes 25. The third pull gives 25-30, which is
                    // negative, so this is the last page.
                    int remaining = total_number - times * 10;
                    if (remaining > 0 && remaining <= 10) {
                        pageSize = pageSize + remaining;
                        islastPage = false;
                    } else if (remaining > 10) {
                        pageSize = pageSize + 10;
                        islastPage = false;
                    } else {
                        // If no count has been received yet, total_number is still 0, so the very
                        // first footer pull already lands here and only shows the no-data toast.
                        islastPage = true;
                    }
                    handler.sendEmptyMessage(2);
                }
            }
        });

        tx_title = findViewById(R.id.title_name);
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);

        tx_title.setText("我的申诉");

        // The adapter is set before the presenter is created, so notifyDataSetChanged in the
        // callbacks always has an adapter behind it.
        myAdapter = new MyAdapter();
        listView = findViewById(R.id.huodongzhongxin_list);
        listView.setAdapter(myAdapter);

        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean response) {
                super.onSuccess(response);
                if (response != null) {
                    if (response.vld != null) {
                        // Only vld "0" counts as success; any other value shows the server's msg
                        // when one is present and leaves the list unchanged.
                        if (response.vld.equals("0")) {
                            if (response.list != null && response.list.list != null) {
                                if (response.list.list.size() > 0) {
                                    // The list is replaced rather than appended to, so each
                                    // response has to carry every row to display; a non-null but
                                    // empty list keeps the rows that were already shown.
                                    zuireBeanItem2List = response.list.list;
                                }
                                myAdapter.notifyDataSetChanged();
                            } else {
                                // 无数据时，清空集合，刷新适配器
                                zuireBeanItem2List.clear();
                                myAdapter.notifyDataSetChanged();
                                showCustomToast("暂无相关数据");
                            }
                            if (response.list != null && response.list.count != null) {
                                // Integer.valueOf throws NumberFormatException for a non-numeric
                                // count; when count is absent, the total from the earlier response
                                // is kept.
                                total_number = Integer.valueOf(response.list.count);
                            }
                        } else {
                            if (response.msg != null) {
                                showCustomToast(response.msg);
                            }
                        }

                    }
                }
                // Reached on every success path, including a non-zero vld, so the loading dialog
                // and the pull indicator are closed whatever the response held.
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
        // The view must be attached before any jysslist call so responses have a receiver;
        // onResume runs after onCreate, so this order holds for the first load.
        faxian_zuiRePresenter.onStart(zuireView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (faxian_zuiRePresenter != null) {
            // The first load happens here, and it runs again each time the activity returns to the
            // foreground, such as after TousuActivity, using the current pageSize so the rows
            // already loaded are fetched again.
            faxian_zuiRePresenter.jysslist(pageNo + "", pageSize + "", str_token);
            // Shown after the request is sent; dismissLoadingDialog in either callback closes it.
            showLoadingDialogNoCancle("");
        }
    }


    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(ShenListActivity.this);

        @Override
        public int getCount() {
            // Returns the list size, and 0 when the list is empty.
            if (zuireBeanItem2List.size() > 0) {
                return zuireBeanItem2List.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows are bound from zuireBeanItem2List by position in getView, so neither getItem
            // nor getItemId is used for display.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are looked up only when a row is inflated; recycled rows get the same holder
            // back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.shensu_listitem, null);

                viewHolder.tx_lt = convertView.findViewById(R.id.shensu_lt);
                viewHolder.tx_time = convertView.findViewById(R.id.shensu_time);
                viewHolder.tx_reason = convertView.findViewById(R.id.shensu_reason);
                viewHolder.tx_shensu = convertView.findViewById(R.id.mine_shensu);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (zuireBeanItem2List.size() > 0) {

                viewHolder.tx_lt.setText("被禁论坛: " + zuireBeanItem2List.get(position).title);
                viewHolder.tx_time.setText("被禁时间: " + zuireBeanItem2List.get(position).createDate);
                viewHolder.tx_reason.setText("被禁原因: " + zuireBeanItem2List.get(position).content);


                if (zuireBeanItem2List.get(position).ssStatus.equals("")) {


                }

                // 根据申诉状态设置按钮文字和点击标记
                switch (zuireBeanItem2List.get(position).ssStatus) {
                    case "0":
                        viewHolder.tx_shensu.setText("申诉");
                        zuireBeanItem2List.get(position).tousuFlag = 0;
                        break;
                    case "1":
                        viewHolder.tx_shensu.setText("申诉中");
                        zuireBeanItem2List.get(position).tousuFlag = 1;
                        break;
                    case "2":
                        viewHolder.tx_shensu.setText("申诉通过");
                        zuireBeanItem2List.get(position).tousuFlag = 2;
                        break;
                    case "3":
                        viewHolder.tx_shensu.setText("再次申诉");
                        zuireBeanItem2List.get(position).tousuFlag = 3;
                        break;
                }


            }

            // A new listener is set on every bind, so a recycled row always acts on its current
            // position; it reads tousuFlag at click time, which is the value getView last set from
            // ssStatus.
            viewHolder.tx_shensu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flags 0 and 3 open the appeal form with the record id; for example, status
                    // "3" gives flag 3 and the button opens the form again.
                    if (zuireBeanItem2List.get(position).tousuFlag == 0 || zuireBeanItem2List.get(position).tousuFlag == 3) {
                        Intent intent = new Intent(ShenListActivity.this, TousuActivity.class); //申诉按钮进入
                        intent.putExtra("the_tttitle", "shensu");
                        intent.putExtra("the_iiiid", zuireBeanItem2List.get(position).id);
                        startActivity(intent);

                    } else {
                        // Flags 1 and 2 only show a toast and do not start another activity.
                        if (zuireBeanItem2List.get(position).tousuFlag == 1) {
                            showCustomToast("申诉中");
                        }
                        if (zuireBeanItem2List.get(position).tousuFlag == 2) {
                            showCustomToast("您的申诉已通过");
                        }
                    }
                }
            });


            return convertView;
        }

        /**
         * Holds the four text views of one row so getView can skip findViewById on recycled rows.
         */
        class ViewHolder {

            TextView tx_lt;
            TextView tx_time;
            TextView tx_reason;
            TextView tx_shensu;

        }
    }

    int tousuFlag = 5;
}
