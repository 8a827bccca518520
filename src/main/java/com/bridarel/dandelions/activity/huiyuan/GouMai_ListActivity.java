/*
 * Shows the user's membership purchase records in a pull-to-refresh list. initView wires the
 * refresh listener and the adapter, then duihuan_kabao creates the presenter and its ZuireView
 * callback and requests page 1. A pull-down resets the paging fields and posts message 1, and a
 * pull-up enlarges pageSize and posts message 2; the handler turns either message into another
 * hydhInfo call, still for page 1. Each successful response replaces goumailist, updates
 * total_number and redraws the list, and both success and error close the loading dialog and the
 * refresh indicator.
 */
package com.bridarel.dandelions.activity.huiyuan;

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

import java.util.ArrayList;
import java.util.List;

public class GouMai_ListActivity extends BaseActivity implements View.OnClickListener {

    ImageView img_back;
    TextView tx_title;

    MyListView listView;
    MyAdapter myAdapter;

    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;

    PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * pageNo is never advanced here; loading more works by asking for page 1 with a growing
     * pageSize, so each response carries every row shown so far.
     */
    int pageNo = 1;
    int pageSize = 10;
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();
    /**
     * Total record count from the last successful response; the footer logic compares it with
     * times*10 to decide how much pageSize grows.
     */
    int total_number;
    int times = 0;
    /**
     * Set by the footer branch before message 2 is posted, so the handler knows whether to request
     * again or just show a toast and stop the spinner.
     */
    boolean islastPage = false;
    /**
     * Both refresh gestures post here instead of calling the presenter directly; what 1 always
     * reloads, and what 2 reloads only while records remain.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                faxian_zuiRePresenter.hydhInfo("" + pageNo, "" + pageSize, str_token,"2");
            }
            if (msg.what == 2) {
                if (islastPage) {
                    Toast.makeText(GouMai_ListActivity.this, "没有数据了", Toast.LENGTH_LONG).show();
                    // No request is made on this path, so no callback would close the footer
                    // indicator; this call stops it instead.
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    faxian_zuiRePresenter.hydhInfo("" + pageNo, "" + pageSize, str_token,"2");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goumai_list_activity);
        initView();
    }

    void initView() {

        pullToRefreshScrollView = findViewById(R.id.goumai_pulltoRefresh);
        // BOTH enables the header gesture (reload) and the footer gesture (load more) handled
        // below.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    // A pull-down restores the initial paging state, so a later pull-up counts
                    // from the first ten rows again.
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    islastPage = false;
                    handler.sendEmptyMessage(1);
                }
                if (refreshView.isFooterShown()) {
                    // times counts footer pulls, and remaining is total_number minus times*10.
                    // Example: count 35, first pull gives 35-10=25, which is above 10, so pageSize
                    // goes from 10 to 20.
                    times++;
                    int remaining = total_number - times * 10;
                    // Second example: count 15. The first pull gives 15-10=5, so pageSize becomes
                    // 10+5=15. The second pull gives 15-20=-5, so islastPage is set and no request
                    // follows.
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
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("购买记录");

        listView = findViewById(R.id.goumai_listview);
        myAdapter = new MyAdapter();
        // The adapter reads goumailist directly, so the list shows zero rows until the first
        // response arrives.
        listView.setAdapter(myAdapter);

        // Starts the first load; it runs after pullToRefreshScrollView and myAdapter are assigned
        // because the callback it installs uses both.
        duihuan_kabao();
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
    }


    //会员订单列表接口
    void duihuan_kabao() {

        // The presenter and callback are created once here, and every later request from the
        // handler reuses this same presenter.
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean data) {
                super.onSuccess(data);
                // Rows are read only when vld equals "0". Any other value shows the server
                // message, and a null response or null vld goes straight to closing the
                // indicators.
                if (data != null && data.vld != null) {
                    if (data.vld.equals("0")) {
                        if (data.list != null) {
                            if (data.list.count != null) {
                                // If count is absent, total_number keeps its earlier value; a
                                // non-numeric count makes Integer.valueOf throw
                                // NumberFormatException.
                                total_number = Integer.valueOf(data.list.count);
                            }
                            if (data.list.list != null) {
                                // The new list replaces the old one rather than being appended,
                                // which fits footer requests that re-fetch from page 1 with a
                                // larger size.
                                goumailist = data.list.list;
                            }

                            myAdapter.notifyDataSetChanged();
                        }

                        // When there are no records, the server's message is shown instead of a
                        // silent empty list.
                        if (total_number <= 0) {
                            if (data.msg != null) {
                                showCustomToast(data.msg);
                            }
                        }
                    } else {
                        if (data.msg != null) {
                            showCustomToast(data.msg);
                        }
                    }
                }
                // Every success path reaches this, including a null response, so the dialog and
                // the pull indicator are closed each time.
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
        faxian_zuiRePresenter.hydhInfo("" + pageNo, "" + pageSize, str_token,"2");
    }

    /**
     * Rows currently displayed; each successful response replaces the whole list.
     */
    List<ZuireBeanItem2> goumailist = new ArrayList<>();

    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public MyAdapter() {
            inflater = LayoutInflater.from(GouMai_ListActivity.this);
        }

        @Override
        public int getCount() {

            // The row count follows goumailist exactly; an empty list yields no rows.
            if (goumailist.size() > 0) {
                return goumailist.size();
            } else {
                return 0;
            }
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
            ViewHolder viewHolder;
            // A row is inflated once and its child views are cached in a ViewHolder tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.goumai_listitem, null);
                viewHolder.tx_name1 = convertView.findViewById(R.id.goumai_days_name);
                viewHolder.tx_time = convertView.findViewById(R.id.goumai_time);
                viewHolder.tx_amont = convertView.findViewById(R.id.goumai_jine);
                viewHolder.img_item = convertView.findViewById(R.id.goumai_img_icon);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (goumailist.size() > 0) {

                // cardFlag values "1", "2" and "3" each pick a different badge image; any other
                // value sets none, so the row keeps the background already on the reused view.
                if (goumailist.get(position).cardFlag.equals("1")) {
                    viewHolder.img_item.setBackground(getResources().getDrawable(R.mipmap.qingtong_big1));
                }
                if (goumailist.get(position).cardFlag.equals("2")) {
                    viewHolder.img_item.setBackground(getResources().getDrawable(R.mipmap.baiyin_big2));
                }
                if (goumailist.get(position).cardFlag.equals("3")) {
                    viewHolder.img_item.setBackground(getResources().getDrawable(R.mipmap.huangjin_big3));
                }

                // The title joins hyname, timeday and the day character, and the amount gets the
                // yuan sign as a prefix.
                viewHolder.tx_name1.setText(goumailist.get(position).hyname + goumailist.get(position).timeday + "天");
                viewHolder.tx_time.setText(goumailist.get(position).createDate);
                viewHolder.tx_amont.setText("¥" + goumailist.get(position).yPrice);
            }

            return convertView;
        }

        class ViewHolder {
            TextView tx_name1, tx_time, tx_amont;
            ImageView img_item;
        }
    }
}
