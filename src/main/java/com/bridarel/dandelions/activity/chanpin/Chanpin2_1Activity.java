/*
 * Shows one service provider's details and product list for the id passed in the "fws_id" extra.
 * initView wires the views and asks Faxian_zuiRePresenter for the detail page. One ZuireView
 * callback then fills the header fields, the follow button and the list, and ends any loading
 * dialog or pull-to-refresh. Pulling down or up changes the shared pageNo, pageSize, times and
 * islastPage fields and posts to the handler, which repeats the same request. Tapping the follow
 * text goes through doGuanzhu, which changes the follow state, reloads the details and may call
 * add_jifen; a broadcast with the CHANPIN21 action closes the screen.
 */
package com.bridarel.dandelions.activity.chanpin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.CommonDialog;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ShouyeView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

public class Chanpin2_1Activity extends BaseActivity implements View.OnClickListener {
    PullToRefreshScrollView pullToRefreshScrollView;
    TextView tx_title;
    ImageView img_back;
    TextView tx_1;
    ImageView img2;
    TextView tx_3;
    TextView tx_4;
    TextView tx_5;
    TextView tx_6;
    TextView tx_7;
    /**
     * Provider id sent with every detail and follow request; read once from the intent extra, with
     * null turned into an empty string.
     */
    String str_fws_id = "";
    /**
     * Follow state as last reported by the server: "0" shows "+ 关注", "1" shows "已关注". It stays
     * empty until the first successful response, and doGuanzhu sends nothing for any other value.
     */
    String str_gzType = "";
    MyListView listView;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    /**
     * Backing list for MyAdapter. A response that carries a product list replaces it rather than
     * appending to it, so each load shows every row the server returned.
     */
    List<ChanPinFirstItemBean> chanPinFirstItemBeanList;
    MyAdapter myAdapter;
    FinishActivityRecevier mRecevier;
    /**
     * Broadcast action that makes FinishActivityRecevier close this activity; the receiver is
     * registered only for this action.
     */
    public static final String CHANPIN21 = "CHANPIN21";
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;
    ShouyePresenter shouyePresenter;
    ShouyeView shouyeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chanpin21_activity);
        // The receiver must exist before registerFinishReciver registers it; onDestroy unregisters
        // this same instance.
        mRecevier = new FinishActivityRecevier();
        registerFinishReciver();
        initView();
    }

    private void registerFinishReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CHANPIN21);
        registerReceiver(mRecevier, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (mRecevier != null) {
            unregisterReceiver(mRecevier);
        }
        super.onDestroy();
    }

    void initView() {
        pullToRefreshScrollView = findViewById(R.id.fuwushang_pulltoRefresh);
        // BOTH enables the pull-down header, which reloads from the start, and the pull-up footer,
        // which loads more.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restores the first-load state: page 1, size 10 and no pull-ups
                // counted, then message 1 reloads.
                if (refreshView.isHeaderShown()) {
                    pageNo=1;
                    pageSize=10;
                    times=0;
                    handler.sendEmptyMessage(1);
                }
                // Load-more never advances pageNo; it grows pageSize so the next request fetches
                // page 1 again with every row so far. times counts pull-ups, and remaining is how
                // many rows total_number has beyond times*10.
                if (refreshView.isFooterShown()) {
                    times++;
                    // With total_number 25, the first pull-up gives times 1 and remaining 15, so
                    // pageSize goes from 10 to 20. The second gives remaining 5, so pageSize
                    // becomes 25. The third gives remaining -5, so islastPage is true and message
                    // 2 only shows a toast. With total_number 0 the first pull-up already marks
                    // the last page.
                    int remaining=total_number-times*10;
                    if(remaining>0&&remaining<=10){
                        pageSize=pageSize+remaining;
                        islastPage=false;
                    }
                    else if(remaining>10) {
                        pageSize=pageSize+10;
                        islastPage=false;
                    }
                    else {
                        islastPage=true;
                    }
                    handler.sendEmptyMessage(2);
                }
            }
        });
        tx_title = findViewById(R.id.title_name);
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("服务商详情");
        tx_1 = findViewById(R.id.fuwshang_name1);
        img2 = findViewById(R.id.fuwshang_type2);
        tx_3 = findViewById(R.id.fuwshang_guanzhu3);
        tx_4 = findViewById(R.id.fuwshang_content4);
        tx_5 = findViewById(R.id.fuwshang_namesec5);
        tx_6 = findViewById(R.id.fuwshang_phone6);
        tx_7 = findViewById(R.id.fuwshang_address7);
        chanPinFirstItemBeanList = new ArrayList<>();
        tx_3.setOnClickListener(this);
        str_fws_id = getIntent().getStringExtra("fws_id");
        if (str_fws_id == null) {
            str_fws_id = "";
        }
        myAdapter = new MyAdapter();
        listView = findViewById(R.id.fuwushang_listview);
        listView.setAdapter(myAdapter);
        // Opens Chanpin2Activity for the tapped row, adding "cp_detail_id" only when the row's id
        // is non-null. The row is looked up by position in chanPinFirstItemBeanList because
        // getItem returns null.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Chanpin2_1Activity.this, Chanpin2Activity.class);
                if (chanPinFirstItemBeanList.get(position).id != null) {
                    intent.putExtra("cp_detail_id", chanPinFirstItemBeanList.get(position).id);
                }
                startActivity(intent);
            }
        });
        //查看服务商详情
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        // Single callback for the first load, pull-to-refresh, load-more and the reload after a
        // follow change, since every one of them goes through this presenter.
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean zuireBean) {
                super.onSuccess(zuireBean);
                if (zuireBean != null) {
                    if (zuireBean.vld != null) {
                        // vld "0" means success; any other value shows the server message and
                        // leaves the views as they were.
                        if (zuireBean.vld.equals("0")) {
                            if (zuireBean.fws != null) {
                                if (zuireBean.fws.count != null) {
                                    // Each response refreshes total_number, which the next pull-up
                                    // compares against times*10.
                                    total_number = Integer.valueOf(zuireBean.fws.count);
                                }
                                if (zuireBean.fws.fwsname != null) {
                                    tx_1.setText(zuireBean.fws.fwsname);
                                }
                                if (zuireBean.fws.yztype != null) {
                                    // yztype picks the badge: "0" uses mine_pic3_sec and "1" uses
                                    // mine_pic3. Any other value keeps the previous background.
                                    if (zuireBean.fws.yztype.equals("0")) {
                                        img2.setBackground(getResources().getDrawable(R.mipmap.mine_pic3_sec));
                                    }
                                    if (zuireBean.fws.yztype.equals("1")) {
                                        img2.setBackground(getResources().getDrawable(R.mipmap.mine_pic3));
                                    }
                                }
                                // The button text and str_gzType change together, so the next tap
                                // on tx_3 acts on the state the user sees.
                                if (zuireBean.fws.gzType != null) {
                                    if (zuireBean.fws.gzType.equals("0")) {
                                        tx_3.setText("+ 关注");
                                        str_gzType = "0";
                                    }
                                    if (zuireBean.fws.gzType.equals("1")) {
                                        tx_3.setText("已关注");
                                        str_gzType = "1";
                                    }
                                }
                                if (zuireBean.fws.content != null) {
                                    tx_4.setText(zuireBean.fws.content);
                                }
                                if (zuireBean.fws.lxName != null) {
                                    tx_5.setText(zuireBean.fws.lxName);
                                }
                                if (zuireBean.fws.phone != null) {
                                    tx_6.setText(zuireBean.fws.phone);
                                }
                                if (zuireBean.fws.address != null) {
                                    tx_7.setText(zuireBean.fws.address);
                                }
                                // A null product list keeps the rows already shown.
                                if (zuireBean.cplist.list != null) {
                                    chanPinFirstItemBeanList = zuireBean.cplist.list;
                                }
                                myAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (zuireBean.msg != null) {
                                showCustomToast(zuireBean.msg);
                            }
                        }
                    }
                }
                // Runs for success, a server error code and a null bean alike, so neither the
                // loading dialog nor the pull indicator stays up after a response.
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
        // onStart attaches the view before the first request; the handler later reuses this same
        // started presenter.
        faxian_zuiRePresenter.onStart(zuireView);
        faxian_zuiRePresenter.getChanpinFirstFuwushangDetail(str_token, str_fws_id, pageNo + "", pageSize + "");
        showLoadingDialogNoCancle("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.fuwshang_guanzhu3:
                doGuanzhu(str_gzType, str_fws_id);
                break;
        }
    }

    /**
     * For gzType "0" a follow request goes out at once; for "1" the user must confirm first. Each
     * tap builds a new presenter and callback, and makeSureSec relies on the pingLunPresenter
     * field assigned here.
     */
    void doGuanzhu(String gzType, String authorId) {
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null) {
                    if (pingLunBean.vld != null) {
                        if (pingLunBean.vld.equals("0")) {
                            // After a successful change the details are reloaded with the current
                            // pageNo and pageSize, so the button text and str_gzType come from the
                            // server instead of being flipped locally.
                            faxian_zuiRePresenter.getChanpinFirstFuwushangDetail(str_token, str_fws_id, pageNo + "", pageSize + "");
                            // Checks the gzType captured at tap time, not str_gzType, which the
                            // reload above may change; only a follow (state "0" before the tap)
                            // calls add_jifen.
                            if (gzType.equals("0")) {
                                add_jifen();
                            }
                        } else {
                            if (pingLunBean.msg != null) {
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
        if (gzType.equals("0")) {
            // This is the same call as the unfollow in makeSureSec; only the last argument
            // differs, "1" here and "0" there.
            pingLunPresenter.doDianzan(authorId, str_userId, str_token, "2", "7", "1");
            showLoadingDialogNoCancle("");
        }
        if (gzType.equals("1")) {
            makeSureSec(authorId);
        }
    }

    //调积分接口
    void add_jifen() {
        // Both vld outcomes show the server's message, so the user sees the result either way; a
        // failed request shows a fixed error toast instead.
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean shouyeBean) {
                super.onSuccess(shouyeBean);
                if (shouyeBean != null) {
                    if (shouyeBean.vld.equals("0")) {
                        if (shouyeBean.msg != null) {
                            showCustomToast(shouyeBean.msg);
                        }
                    } else {
                        if (shouyeBean.msg != null) {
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
                showCustomToast("-error,101");
            }
        };
        shouyePresenter.onStart(shouyeView);
        shouyePresenter.add_jifen(str_token, "4", "7", "");
        showLoadingDialogNoCancle("");
    }

    /**
     * Must run after doGuanzhu has assigned and started pingLunPresenter, because the positive
     * button reuses that presenter and its callback handles the reload. The negative button only
     * closes the dialog.
     */
    public void makeSureSec(final String authorId) {
        CommonDialog.Builder builder = new CommonDialog.Builder(Chanpin2_1Activity.this);
        builder.setTitle(R.string.prompt);
        builder.setMessage("确定要取消关注?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pingLunPresenter.doDianzan(authorId, str_userId, str_token, "2", "7", "0");
                showLoadingDialogNoCancle("");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Reads the chanPinFirstItemBeanList field on every call, so replacing the list in the
     * callback and calling notifyDataSetChanged is enough to show new rows.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(Chanpin2_1Activity.this);

        @Override
        public int getCount() {
            if (chanPinFirstItemBeanList.size() > 0) {
                return chanPinFirstItemBeanList.size();
            }
            return 0;
        }

        /**
         * getItem and getItemId carry no data; callers index the list directly, as the item-click
         * listener does.
         */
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
            ViewHolder viewHolder = null;
            // A new row inflates the layout once and keeps its views in a ViewHolder tag; a
            // recycled row gets them back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.chanpin21_listitem, null);
                viewHolder.tx_name = convertView.findViewById(R.id.cp_name);
                viewHolder.tx_content = convertView.findViewById(R.id.cp_content);
                viewHolder.img_icon = convertView.findViewById(R.id.cp_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (chanPinFirstItemBeanList.size() > 0) {
                viewHolder.tx_name.setText(chanPinFirstItemBeanList.get(position).goodsname);
                viewHolder.tx_content.setText(chanPinFirstItemBeanList.get(position).goodsjj);
                RequestOptions options = new RequestOptions();
                // Loads AppModel.URL followed by the item's photo path, with rounded corners of
                // radius 24. zhanwei shows while loading and on failure, and RESOURCE caches the
                // transformed image on disk.
                options = RequestOptions.bitmapTransform(new RoundedCorners(24));
                Glide.with(getApplicationContext()).load(AppModel.URL + chanPinFirstItemBeanList.get(position).photo)
                        .placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .apply(options).into(viewHolder.img_icon);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tx_name;
            TextView tx_content;
            ImageView img_icon;
        }
    }

    /**
     * Closes the activity only for the CHANPIN21 action; calling equals on the constant also
     * handles a null action.
     */
    public class FinishActivityRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到广播后，关闭掉当前的Activity
            String action = intent.getAction();
            if (CHANPIN21.equals(action)) {
                Chanpin2_1Activity.this.finish();
            }
        }
    }

    /**
     * Paging state shared by the refresh listener and the handler. pageNo stays 1 throughout,
     * while pageSize grows with each pull-up until pull-down resets it to 10.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Set from fws.count on each detail response; the footer branch subtracts times*10 from it
     * into a local remainder.
     */
    int total_number;
    /**
     * Number of pull-ups since the last pull-down or since the screen opened.
     */
    int times = 0;
    /**
     * Set only in the footer branch; when it is true, message 2 shows a toast instead of sending a
     * request.
     */
    boolean islastPage = false;
    /**
     * Built with the no-argument constructor while the activity is being created, so it handles
     * messages on the main thread's Looper. Message 1 reloads after a pull-down; message 2 loads
     * more or reports the end.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                faxian_zuiRePresenter.getChanpinFirstFuwushangDetail(str_token, str_fws_id, pageNo + "", pageSize + "");
            }
            if (msg.what == 2) {
                if (islastPage) {
                    Toast.makeText(Chanpin2_1Activity.this, "没有数据了", Toast.LENGTH_LONG).show();
                    // No request is sent in this branch, so the footer spinner must be stopped
                    // here.
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    faxian_zuiRePresenter.getChanpinFirstFuwushangDetail(str_token, str_fws_id, pageNo + "", pageSize + "");
                }
            }
        }
    };
}
