/*
 * Shows the product list in a pull-to-refresh scroll view and opens Chanpin1Activity with the
 * tapped product's id. Pull gestures only adjust paging fields and post a message; the Handler
 * then makes the request, and one shared ZuireView callback replaces the list, refreshes the
 * adapter and ends the refresh. Paging keeps pageNo at 1 and grows pageSize instead, so each
 * pull-up re-fetches everything from the start in one larger page. The server's count in
 * total_number decides when a pull-up is the last page. The first request for page 1 of size 10 is
 * sent from initView.
 */
package com.bridarel.dandelions.activity.chanpin;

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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.chanpin.ChanPinFirstItemBean;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

/**
 * 内         容：  产品页面
 */
public class ChanpinActivity extends BaseActivity implements View.OnClickListener {
    // 标题头
    TextView tx_title;
    // 头部返回按钮
    ImageView img_back;
    MyListView listView;
    MyAdapter myAdapter;

    /**
     * Holds the server's total count. It is reset by every successful load; the pull-up handler
     * subtracts times * 10 from it into a local remainder.
     */
    int total_number;
    // 用于刷新的滑动控件 该下拉/上拉控件就是用来实现刷新的
    PullToRefreshScrollView pullToRefreshScrollView;
    // 页码，默认是第几页
    int pageNo = 1;
    // 每页展示10条数据
    int pageSize = 10;

    /**
     * Starts empty so the adapter shows nothing; each successful load swaps in the server's list
     * object instead of appending to it.
     */
    List<ChanPinFirstItemBean> chanPinFirstItemBeanList = new ArrayList<>();

    // 上拉加载的次数
    int times = 0;
    // 是否已经是最后一页
    boolean islastPage = false;

    // 联网获取数据，全部产品数据
    ZuireView zuireView;
    Faxian_zuiRePresenter faxian_zuiRePresenter;

    /**
     * Created on the main thread during activity construction, so handleMessage runs there: what 1
     * comes from pull-down and what 2 from pull-up, and both send the current pageNo and pageSize.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 下拉刷新
                faxian_zuiRePresenter.getChanpinFirst(str_token, pageNo + "", pageSize + "");
            }
            // On the last page no request is made, so the refresh is ended here; otherwise the
            // response callback ends it.
            if (msg.what == 2) {
                // 上拉加载
                if (islastPage) {
                    // 并且土司提示，提示没有数据
                    Toast.makeText(ChanpinActivity.this, "没有数据了", Toast.LENGTH_LONG).show();
                    // 该方法为了手动设置刷新完成
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    faxian_zuiRePresenter.getChanpinFirst(str_token, pageNo + "", pageSize + "");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chanpin_activity);
        initView();
    }

    /**
     * 界面控件初始化
     */
    void initView() {
        pullToRefreshScrollView = findViewById(R.id.chanpin_pulltoRefresh);
        // BOTH turns on the pull-down header and the pull-up footer, which the listener tells
        // apart with isHeaderShown and isFooterShown.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    // 下拉刷新，从第一页重新加载
                    pageNo = 1;
                    // Going back to a size of 10 shrinks the list to its first ten rows on the
                    // next load.
                    pageSize = 10;
                    times = 0;
                    handler.sendEmptyMessage(1);
                }
                if (refreshView.isFooterShown()) {
                    // 上拉加载
                    times++;
                    // Example with total_number 25: the first pull gives 15 so pageSize becomes
                    // 20; the second gives 5 so it becomes 25; the third gives -5, which sets
                    // islastPage. Before any count arrives, total_number is 0, so a pull-up at
                    // once counts as the last page.
                    int remaining = total_number - (times * 10);
                    if (remaining > 0 && remaining <= 10) {
                        // 重新计算出加载多少条 eg：remaining = 3，加上新加的数字后pagesize = 3 + 10
                        pageSize = pageSize + remaining;
                        islastPage = false;
                    } else if (remaining > 10) {
                        pageSize = pageSize + 10;
                        islastPage = false;
                    } else {
                        islastPage = true;
                    }
                    // The request is made in the Handler, after the paging fields above are set.
                    handler.sendEmptyMessage(2);
                }
            }
        });
        tx_title = findViewById(R.id.title_name);
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("产品");

        myAdapter = new MyAdapter();
        listView = findViewById(R.id.chanpin_list);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChanpinActivity.this, Chanpin1Activity.class);
                // position indexes the current list directly, since the adapter's getItem returns
                // null.
                intent.putExtra("chanpin_first_id", chanPinFirstItemBeanList.get(position).id);
                startActivity(intent);
            }
        });

        // 初始化联网类
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        // One view instance serves the first load and every refresh, because onStart binds it only
        // once.
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean zuireBean) {

                super.onSuccess(zuireBean);
                if (zuireBean != null) {
                    if (zuireBean.vld != null) {
                        // vld "0" means success; the list and the count are each updated only if
                        // present.
                        if (zuireBean.vld.equals("0")) {
                            // 设置shoplist对象值
                            if (zuireBean.shoplist != null) {
                                if (zuireBean.shoplist.list != null) {
                                    // 中间需要用到为空判断，否则会崩溃
                                    chanPinFirstItemBeanList = zuireBean.shoplist.list;
                                }
                                // Called even when the list is null, in which case the old rows
                                // are shown again.
                                myAdapter.notifyDataSetChanged();
                            }

                            // 获取总条数
                            if (zuireBean.shoplist != null && zuireBean.shoplist.count != null) {
                                // Integer.valueOf throws NumberFormatException on a non-numeric
                                // count, and nothing here catches it.
                                total_number = Integer.valueOf(zuireBean.shoplist.count);
                            }
                        } else {
                            if (zuireBean.msg != null) {
                                showCustomToast(zuireBean.msg);
                            }
                        }
                    }
                }

                // The loading dialog and the refresh are both ended on every response, including
                // failures and the first load.
                dismissLoadingDialog();
                //设置刷新完成  该方法为了手动设置刷新完成
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        // Binds the view before the first request so its result reaches onSuccess.
        faxian_zuiRePresenter.onStart(zuireView);
        faxian_zuiRePresenter.getChanpinFirst(str_token, pageNo + "", pageSize + "");

        showLoadingDialogNoCancle("");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
        }
    }

    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(ChanpinActivity.this);

        @Override
        public int getCount() {
            // Both branches return the list size; an empty list gives 0.
            if (chanPinFirstItemBeanList.size() > 0) {
                return chanPinFirstItemBeanList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values, so callers must read
            // chanPinFirstItemBeanList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in their tag, which skips findViewById
            // calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.chanpin_listitem, null);
                viewHolder.tx_name = convertView.findViewById(R.id.chanpin_first_tx1);
                viewHolder.tx_content = convertView.findViewById(R.id.chanpin_first_tx2);
                viewHolder.img_icon = convertView.findViewById(R.id.chanpin_first_pic);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (chanPinFirstItemBeanList.size() > 0) {
                viewHolder.tx_name.setText(chanPinFirstItemBeanList.get(position).name);
                viewHolder.tx_content.setText(chanPinFirstItemBeanList.get(position).content);

                RequestOptions myOptions = new RequestOptions();
                myOptions = RequestOptions.bitmapTransform(new RoundedCorners(24));
                // The image is loaded on each bind, so a recycled row gets the picture for its new
                // position, with rounded corners of radius 24.
                Glide.with(getApplicationContext())
                        .load(AppModel.URL + chanPinFirstItemBeanList.get(position).pic)
                        .placeholder(R.mipmap.zhanwei)
                        .error(R.mipmap.zhanwei)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .apply(myOptions)
                        .into(viewHolder.img_icon);
            }

            return convertView;
        }

        class ViewHolder {
            TextView tx_name, tx_content;
            ImageView img_icon;
        }


    }

}
