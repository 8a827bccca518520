/*
 * Shows a pull-to-refresh list of messages requested through Faxian_zuiRePresenter, with results
 * delivered to the anonymous ZuireView callback, which swaps zuireBeanItem2List and refreshes
 * MyAdapter. onResume binds that callback to the presenter and requests the current page. Pull
 * gestures adjust pageNo, pageSize and times, then post a message to the handler, which repeats
 * the request. Paging grows pageSize while pageNo stays 1, so each load refetches every row so
 * far. Tapping a row opens MessageLiuyan_ListActivity with an id taken from the row's parentid,
 * firstid or id.
 */
package com.bridarel.dandelions.activity.shangxueyuan;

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

public class MessageLiuyanActivity extends BaseActivity {

    MyListView listView;
    MyAdapter adapter;
    TextView tx_title;
    ImageView img_back;

    PullToRefreshScrollView pullToRefreshScrollView;

    Faxian_zuiRePresenter faxian_zuiRePresenter;

    ZuireView zuireView;
    /**
     * pageNo is only ever set to 1 in this class; pageSize is the total number of rows requested,
     * enlarged by pull-up loads.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Row count from the last successful response; it stays 0 until then, so a pull-up before any
     * data gives a negative remainder and is treated as the last page.
     */
    int total_number;

    /**
     * Number of pull-up loads since the last pull-down; times * 10 is taken as the rows already
     * shown.
     */
    int times = 0;
    /**
     * Written by the footer branch of the refresh listener and read by handler message 2.
     */
    boolean islastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_liuyan_activity);
        initView();
    }

    void initView() {

        listView = (MyListView) findViewById(R.id.liuyan_list_forall);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MessageLiuyanActivity.this, MessageLiuyan_ListActivity.class);
                // The checks run in order and all write the same extra, so a later match replaces
                // an earlier one; if none match, no id is passed.
                if (zuireBeanItem2List.get(position).parentid != null && !zuireBeanItem2List.get(position).parentid.equals("")) {
                    intent.putExtra("liuyan_Id", zuireBeanItem2List.get(position).parentid);//点击跳到的是 留言列表 该留言的 parentid  属于该类自己的留言
                }
                if (zuireBeanItem2List.get(position).parentid != null && zuireBeanItem2List.get(position).parentid.equals("") && zuireBeanItem2List.get(position).firstid != null && !zuireBeanItem2List.get(position).firstid.equals("")) {
                    intent.putExtra("liuyan_Id", zuireBeanItem2List.get(position).firstid);//其他留言的firstid
                }
                // Example: parentid "-1" and firstid "" first store "-1" via the parentid branch,
                // then this branch replaces it with the row's own id.
                if (zuireBeanItem2List.get(position).firstid != null && zuireBeanItem2List.get(position).firstid.equals("") && zuireBeanItem2List.get(position).parentid != null && zuireBeanItem2List.get(position).parentid.equals("-1")) {
                    intent.putExtra("liuyan_Id", zuireBeanItem2List.get(position).id);//上一个都没有，说明是点击的 自己身上的留言
                }
                startActivity(intent);
            }
        });

        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.liuyan_pulltoRefresh);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets paging to the first 10 rows and requests them again.
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    handler.sendEmptyMessage(1);  //下啦刷新
                }
                if (refreshView.isFooterShown()) {
                    times++;
                    // Trace with 52 rows: loads 1 to 4 leave 42, 32, 22 and 12 and add 10 each
                    // (pageSize 20 to 50), load 5 leaves 2 (pageSize 52), and load 6 leaves -8, so
                    // it is the last page.
                    int remaining = total_number - times * 10;   //52-1*10=42
                    if (remaining > 0 && remaining <= 10) {    //最后一页不足10条数据
                        pageSize = pageSize + remaining;
                        islastPage = false;
                    } else if (remaining > 10) {
                        pageSize = pageSize + 10;
                        islastPage = false;
                    } else {//剩余数据  <0    说明是最后一页了（已经加载完）
                        // pageSize is left as it was, so a later resume still requests every
                        // loaded row.
                        islastPage = true;
                    }
                    handler.sendEmptyMessage(2);//上啦加载
                }
            }
        });

        tx_title = (TextView) findViewById(R.id.title_name);
        img_back = (ImageView) findViewById(R.id.img_btn_back);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tx_title.setText("留言列表");

        faxian_zuiRePresenter = new Faxian_zuiRePresenter();

        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean bean) {
                super.onSuccess(bean);
                if (bean != null && bean.vld != null) {
                    // vld "0" is the success branch; any other value only shows bean.msg when
                    // present.
                    if (bean.vld.equals("0")) {
                        if (bean.list != null && bean.list.list != null) {
                            // A present but empty list keeps the rows already shown rather than
                            // clearing them.
                            if (bean.list.list.size() > 0) {
                                zuireBeanItem2List = bean.list.list;
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A missing list clears the screen, so stale rows are not kept.
                            zuireBeanItem2List.clear();
                            adapter.notifyDataSetChanged();
                            showCustomToast("暂无相关数据");
                        }
                        // total_number feeds the remainder calculation of the next pull-up.
                        if (bean.list != null && bean.list.count != null) {
                            int countNum = Integer.valueOf(bean.list.count);
                            total_number = countNum;
                        }
                    } else {
                        if (bean.msg != null) {
                            showCustomToast(bean.msg);
                        }
                    }
                    // Runs only for a non-null bean, closing the loading dialog and the refresh
                    // spinner for both success and server error.
                    dismissLoadingDialog();
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // The failure path also has to stop the spinner, or the pull gesture stays in its
                // refreshing state.
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
    }

    /**
     * Message 1 always refetches; message 2 refetches only while more rows remain.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                faxian_zuiRePresenter.zjlylist("" + pageNo, "" + pageSize, str_token);
            }
            if (msg.what == 2) {
                if (islastPage) {
                    Toast.makeText(MessageLiuyanActivity.this, "没有数据了", Toast.LENGTH_LONG).show();
                    // No request is sent here, so no callback will end the refresh; it has to be
                    // completed directly.
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    faxian_zuiRePresenter.zjlylist("" + pageNo, "" + pageSize, str_token);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (faxian_zuiRePresenter != null) {
            // onStart binds the callback before the request, so the response reaches this screen
            // after each resume. Each resume reloads with the current pageSize, keeping the rows
            // loaded before opening a detail screen.
            faxian_zuiRePresenter.onStart(zuireView);
            faxian_zuiRePresenter.zjlylist("" + pageNo, "" + pageSize, str_token);
            showLoadingDialogNoCancle("");
        }
    }


    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(MessageLiuyanActivity.this);

        @Override
        public int getCount() {
            // The list starts empty, so the count is 0 until the first response.
            if (zuireBeanItem2List.size() > 0) {
                return zuireBeanItem2List.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // The click listener reads zuireBeanItem2List by position, so these values are not
            // used in this class.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A recycled row reuses its ViewHolder from the tag instead of inflating and looking
            // up views again.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.message_liuyan_listitem, null);
                holder.tx_name = (TextView) view.findViewById(R.id.msg_liuyan_name);
                holder.tx_content = (TextView) view.findViewById(R.id.msg_liuyan_content);
                holder.tx_time = (TextView) view.findViewById(R.id.msg_liuyan_time);
                holder.img_liuyan = (ImageView) view.findViewById(R.id.msg_liuyan_icon);
                holder.img_yiduweidu = (ImageView) view.findViewById(R.id.red_yiduweidu);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (zuireBeanItem2List.size() > 0) {
                holder.tx_name.setText(zuireBeanItem2List.get(position).username);//转发人姓名
                if (zuireBeanItem2List.get(position).commet != null) {
                    holder.tx_content.setText(zuireBeanItem2List.get(position).commet);//转发内容
                }
                if (zuireBeanItem2List.get(position).createDate != null) {
                    holder.tx_time.setText("留言时间: " + zuireBeanItem2List.get(position).createDate);//时间
                }
                // "0" shows the unread dot; any other value hides it, which a recycled row needs.
                if (zuireBeanItem2List.get(position).ydtype.equals("0")) {//0 未读 1 已读
                    holder.img_yiduweidu.setVisibility(View.VISIBLE);
                } else {
                    holder.img_yiduweidu.setVisibility(View.GONE);
                }
            }

            // The photo path is appended to AppModel.URL; the same icon covers both loading and
            // failure.
            Glide.with(getApplicationContext())
                    .load(AppModel.URL + zuireBeanItem2List.get(position).photo)//转发人头像
                    .placeholder(R.mipmap.icon_img1)//图片加载出来前，显示的图片
                    .error(R.mipmap.icon_img1)//图片加载失败后，显示的图片
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//缓存解码后的图片
                    .into(holder.img_liuyan);

            return view;
        }


        class ViewHolder {
            TextView tx_name;//转发人姓名
            TextView tx_content;//转发内容
            TextView tx_time;//日期

            ImageView img_liuyan;//头像
            ImageView img_yiduweidu;//已读未读
        }
    }


    /**
     * The callback replaces this list wholesale; the adapter and click listener read it by
     * position.
     */
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();

}
