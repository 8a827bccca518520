/*
 * Shows the member's exchange records in a pull-to-refresh scroll view. initView sets up the pull
 * listener, title, back button and adapter, then duihuan_kabao creates the presenter, attaches an
 * anonymous ZuireView and sends the first hydhInfo request with "1" as its last argument.
 * Responses fill goumailist, which the adapter reads, and both callbacks close the loading dialog
 * and the refresh animation. A header pull resets to 10 rows; a footer pull keeps pageNo at 1 and
 * raises pageSize by up to 10 per pull, never beyond the last count the server returned.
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

public class Duihuan_ListActivity extends BaseActivity implements View.OnClickListener {

    PullToRefreshScrollView pullToRefreshScrollView;
    TextView tx_title;
    ImageView img_back;
    MyAdapter myAdapter;
    MyListView listView;

    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Record count from the last successful response that carried one; it stays 0 until then.
     */
    int total_number;
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();
    int times = 0;
    boolean islastPage = false;

    /**
     * Runs on the UI thread because it is created on the main thread. Message 1 is a header reload
     * and message 2 a footer load, and both send the same four arguments to hydhInfo.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                faxian_zuiRePresenter.hydhInfo(pageNo + "", pageSize + "", str_token, "1");
            }
            if (msg.what == 2) {
                // No request is sent here, so no callback will close the refresh view; it is
                // completed directly instead.
                if (islastPage == true) {
                    Toast.makeText(Duihuan_ListActivity.this, "没有数据了", Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    faxian_zuiRePresenter.hydhInfo(pageNo + "", pageSize + "", str_token, "1");
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duihuan_list_activity);
        initView();

    }

    void initView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.duihuan_pulltoRefresh);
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
                    // With a count of 12, the first pull gives 12-10=2, so pageSize becomes 12;
                    // the second pull gives 12-20, which is negative, so it is the last page. With
                    // a count of exactly 10, the first pull gives 0 and is already the last page.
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
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);

        tx_title.setText("兑换记录");

        listView = findViewById(R.id.duihuan_listview);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);

        // The only automatic load happens here at creation; onResume adds nothing, so coming back
        // to this screen does not refresh the list.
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

    void duihuan_kabao() {

        faxian_zuiRePresenter = new Faxian_zuiRePresenter();

        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean response) {
                super.onSuccess(response);
                if (response != null) {
                    if (response.vld != null) {
                        if (response.vld.equals("0")) {
                            // The count is read before the adapter is notified, so total_number
                            // already matches this response when the next footer pull uses it.
                            if (response.list != null) {
                                if (response.list.count != null) {
                                    total_number = Integer.valueOf(response.list.count);
                                }
                                if (response.list.list != null) {
                                    // The list is swapped only when it is non-null; a null list
                                    // keeps the old rows, though the adapter is still notified.
                                    goumailist = response.list.list;
                                }
                                myAdapter.notifyDataSetChanged();
                            }
                            // A total of 0, whether sent by the server or never received, shows
                            // the server's msg even when vld is "0".
                            if (total_number<=0) {
                                if (response.msg != null) {
                                    showCustomToast(response.msg);
                                }
                            }
                        } else {
                            if (response.msg != null) {
                                showCustomToast(response.msg);
                            }
                        }
                    }
                }
                // Runs whatever vld held, so the dialog and the pull indicator always close after
                // a response.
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
        // The request is sent only after the view is attached, so the response reaches onSuccess
        // or onError.
        faxian_zuiRePresenter.hydhInfo(pageNo + "", pageSize + "", str_token, "1");
    }

    /**
     * Initialised when the activity object is built, before onCreate, and onSuccess never assigns
     * null to it, so getCount can always call size.
     */
    List<ZuireBeanItem2> goumailist = new ArrayList<>();

    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(Duihuan_ListActivity.this);

        @Override
        public int getCount() {
            // Returns the list size, and 0 when the list is empty.
            if (goumailist.size() > 0) {
                return goumailist.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows are read from goumailist by position in getView, not through getItem or
            // getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are looked up only when a row is inflated; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.duihuan_listitem, null);

                viewHolder.tx_name1 = convertView.findViewById(R.id.duihuan_days_name);
                viewHolder.tx_time = convertView.findViewById(R.id.duihuan_time);
                viewHolder.tx_amont = convertView.findViewById(R.id.duihuan_jine);
                viewHolder.img_item = convertView.findViewById(R.id.duihuan_img_icon);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (goumailist.size() > 0) {

                // cardFlag "1", "2" or "3" picks the card image; any other value leaves whatever
                // background the recycled view already had.
                if (goumailist.get(position).cardFlag.equals("1")) {
                    viewHolder.img_item.setBackground(getResources().getDrawable(R.mipmap.qingtong_big1));

                }
                if (goumailist.get(position).cardFlag.equals("2")) {
                    viewHolder.img_item.setBackground(getResources().getDrawable(R.mipmap.baiyin_big2));

                }
                if (goumailist.get(position).cardFlag.equals("3")) {
                    viewHolder.img_item.setBackground(getResources().getDrawable(R.mipmap.huangjin_big3));

                }
                // The row title joins hyname and timeday with a day suffix, and the amount line
                // shows hyAmount after a fixed label.
                viewHolder.tx_name1.setText(goumailist.get(position).hyname + goumailist.get(position).timeday + "天");
                viewHolder.tx_time.setText(goumailist.get(position).createDate );
                viewHolder.tx_amont.setText("消耗额度: " + goumailist.get(position).hyAmount);

            }


            return convertView;
        }

        /**
         * Holds the three text views and the icon of one row so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView tx_name1;
            TextView tx_time;
            TextView tx_amont;
            ImageView img_item;

        }
    }
}
