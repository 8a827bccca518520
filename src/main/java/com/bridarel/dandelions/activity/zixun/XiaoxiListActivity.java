/*
 * Shows the user's messages in a pull-to-refresh list and opens the screen that matches each
 * tapped message's type. onResume and both pull gestures end in letterList calls on one lazily
 * created presenter. Its callback replaces listShouyi and redraws MyAdapter. Paging never moves
 * pageNo off 1: a pull-up re-fetches page 1 with a larger pageSize, and a pull-down shrinks it
 * back to 10. A tap first sends a mark-as-read request through a second presenter, whose success
 * reloads the list; type "5" also goes through a server check that the post still exists before it
 * is opened.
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
import com.bridarel.dandelions.activity.MineActivity;
import com.bridarel.dandelions.activity.TieDetailActivity;
import com.bridarel.dandelions.activity.fayan.ShenListActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.bean.zuozhedetail.ZuoZheDetailBean;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ZuozheDetailPresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ZuireView;
import com.bridarel.dandelions.view.ZuozheView;

import java.util.ArrayList;
import java.util.List;

public class XiaoxiListActivity extends BaseActivity implements View.OnClickListener{
    MyListView listView;
    PullToRefreshScrollView pullToRefreshScrollView;
    TextView tx_title;
    ImageView img_back;
    MyAdapter myAdapter;
    ZuireView zuireView;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;
    /**
     * Id of the last tapped message; msgAlreadyRead sends this field rather than taking a
     * parameter, so it must be set before that call.
     */
    String str_plId ="";
    /**
     * pageNo stays 1 in the shown code; pageSize is the row count requested and grows by at most
     * 10 per pull-up.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Total message count reported by the server; it caps how far pull-ups can grow pageSize.
     */
    int total_number;
    /**
     * Replaced wholesale by each successful response, never appended to; the adapter reads this
     * field on every call, so reassigning it before notifyDataSetChanged is enough.
     */
    List<ZuireBeanItem2> listShouyi = new ArrayList<ZuireBeanItem2>();
    /**
     * Pull-ups since the last pull-down; 10*times is taken as the number of rows already
     * requested.
     */
    int times = 0;
    boolean islastPage = false;
    ZuozheDetailPresenter zuozheDetailPresenter;
    ZuozheView zuozheView;
    //位置 of the post whose detail was last requested
    int tieziPosition;
    /**
     * Own presenter/view pair for the mark-as-read call, so its callback (reload the list) is
     * separate from the post-detail callback.
     */
    ZuozheDetailPresenter msgALreadyReadPresenter;
    ZuozheView msgALreadyReadView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaoxilist_activity);
        initView();
    }
    void initView(){
        pullToRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.huodongzhongxin_pulltoRefresh);
        pullToRefreshScrollView .setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down returns to the first 10 rows and forgets earlier pull-ups; islastPage
                // is recomputed on the next pull-up.
                if(refreshView.isHeaderShown()){
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    handler.sendEmptyMessage(1);
                }
                if(refreshView.isFooterShown()){
                    times ++;
                    // Example with total_number 25: first pull-up gives remaining 15, so pageSize
                    // goes 10→20; second gives 5, so pageSize becomes 25; third gives -5, so
                    // islastPage is set and nothing more is fetched.
                    int remaining = total_number - 10*times;
                    if(remaining > 0 && remaining <= 10){
                        pageSize = pageSize + remaining;
                        islastPage = false;
                    }else if(remaining > 10){
                        pageSize = pageSize + 10;
                        islastPage = false;
                    }else{
                        islastPage = true;
                    }
                    // Message 2 either fetches the enlarged page or only toasts and closes the
                    // refresh indicator.
                    handler.sendEmptyMessage(2);
                }
            }
        });
        tx_title = (TextView)findViewById(R.id.title_name);
        img_back = (ImageView)findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("我的消息");
        myAdapter = new MyAdapter();
        listView = (MyListView)findViewById(R.id.huodongzhongxin_list);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The read request fires for every tap, whatever the type, and its success reloads
                // the list so the unread marker goes away.
                str_plId  = listShouyi.get(position).id;
                msgAlreadyRead();
                // Type 5 is not opened directly: getTieziDetai asks the server for the post first
                // and opens it only if the server reports success.
                if(listShouyi.get(position).letype.equals("5")){
                    getTieziDetai(position);
                }
                // For the types handled here, plid is the id of the target item passed to the
                // detail screen.
                if(listShouyi.get(position).letype.equals("1")) {
                    Intent intent1 = new Intent(XiaoxiListActivity.this, ZixunDetailActivity.class);
                    intent1.putExtra("zixun_detail_id", listShouyi.get(position).plid);
                    startActivity(intent1);
                }
                if(listShouyi.get(position).letype.equals("2") || listShouyi.get(position).letype.equals("3")) {
                    Intent intent1 = new Intent(XiaoxiListActivity.this, HuodongDetailActivity.class);
                    intent1.putExtra("huodong_detail_id", listShouyi.get(position).plid);
                    startActivity(intent1);
                }
                if(listShouyi.get(position).letype.equals("4")) {
                    Intent intent1 = new Intent(XiaoxiListActivity.this, MineActivity.class);
                    intent1.putExtra("the_mineNeedId", listShouyi.get(position).plid);
                    startActivity(intent1);
                }
                // Type 7 opens its list without passing any id.
                if(listShouyi.get(position).letype.equals("7")) {

                    Intent intent1 = new Intent(XiaoxiListActivity.this, ShenListActivity.class);
                    startActivity(intent1);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes read states after coming back from a detail screen,
        // and it re-sends the current pageSize, so an expanded list stays expanded.
        getJifenDetailFirst();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_btn_back:
                finish();
                break;
            default:
                break;
        }
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both messages send the same request; they differ only in that message 2 first checks
            // islastPage.
            if(msg.what == 1){
                faxian_zuiRePresenter.letterList(str_token,pageNo+"",pageSize+"");
            }
            if(msg.what == 2){
                if(islastPage){
                    Toast.makeText(XiaoxiListActivity.this,"没有数据了",Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                }else{
                    faxian_zuiRePresenter.letterList(str_token,pageNo+"",pageSize+"");
                }
            }
        }
    };
    void getJifenDetailFirst(){
        // The presenter and callback are built once; later calls (resume, mark-read success) only
        // re-send letterList with the current paging values.
        if(faxian_zuiRePresenter == null){
            faxian_zuiRePresenter = new Faxian_zuiRePresenter();
            zuireView = new ZuireView(){
                @Override
                public void onSuccess(ZuireBean response) {
                    super.onSuccess(response);
                    if(response != null && response.vld != null){
                        // vld "0" is the success code; any other value shows the server's msg if
                        // present.
                        if(response.vld.equals("0")){
                            if(response.list != null){
                                if(response.list.count != null){
                                    total_number = Integer.valueOf(response.list.count);
                                }
                                if(response.list.list != null){
                                    listShouyi = response.list.list;
                                    myAdapter.notifyDataSetChanged();
                                }else{
                                    // A response without a list clears rows already shown.
                                    if(listShouyi.size() > 0){
                                        listShouyi.clear();
                                        myAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }else{
                            if(response.msg != null){
                                showCustomToast(response.msg);
                            }
                        }
                    }
                    // Reached on every response, including a non-success vld, so the dialog and
                    // refresh indicator always close.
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
        faxian_zuiRePresenter.letterList(str_token,pageNo+"",pageSize+"");
        showLoadingDialogNoCancle("");
    }
    //已读消息
    void msgAlreadyRead(){
        if(msgALreadyReadPresenter == null){
            msgALreadyReadPresenter = new ZuozheDetailPresenter();
            msgALreadyReadView  = new ZuozheView(){
                @Override
                public void onSuccess(ZuoZheDetailBean response) {
                    super.onSuccess(response);
                    // Reload only when the server accepts the read mark, so the list shows the new
                    // status.
                    if(response != null && response.vld != null && response.vld.equals("0")){
                        getJifenDetailFirst();
                    }
                    dismissLoadingDialog();
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    dismissLoadingDialog();
                }
            };
            msgALreadyReadPresenter.onStart(msgALreadyReadView );
        }
        msgALreadyReadPresenter.informationDetails(str_plId,str_token);
    }
    class MyAdapter extends BaseAdapter{
        LayoutInflater inflater = LayoutInflater.from(XiaoxiListActivity.this);
        @Override
        public int getCount() {
            if(listShouyi.size() > 0){
                return listShouyi.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // The click listener indexes listShouyi directly, so these two return fixed values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            // Rows are recycled through a ViewHolder kept in the view's tag, which avoids repeated
            // findViewById calls.
            if(convertView == null){
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.xiaoxi_listitem,null);
                viewHolder.tx_name = (TextView)view.findViewById(R.id.zixun_title);
                viewHolder.tx_time= (TextView)view.findViewById(R.id.zixun_time);
                viewHolder.tx_content = (TextView)view.findViewById(R.id.zixun_content);
                viewHolder.img_read_or_not = (ImageView) view.findViewById(R.id.already_read_or_not);
                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder)convertView.getTag();
                view = convertView;
            }
            if(listShouyi.size() > 0){
                // Status "1" shows the unread marker and "2" hides it; any other or null status
                // leaves whatever visibility the recycled row last had.
                if(listShouyi.get(position).lestatus != null){
                    if(listShouyi.get(position).lestatus.equals("1")){//未读
                        viewHolder.img_read_or_not.setVisibility(View.VISIBLE);
                    }
                    if(listShouyi.get(position).lestatus.equals("2")){//已读
                        viewHolder.img_read_or_not.setVisibility(View.GONE);
                    }
                }
                // Type 6 is a reply to a complaint, so its content is shown after a fixed
                // thank-you line.
                if(listShouyi.get(position).letype.equals("6")){
                    viewHolder.tx_content.setText("您的投诉建议已被处理，感谢您的建议！"+"\n" + "投诉建议回复结果: "+listShouyi.get(position).content);//content是处理结果
                    viewHolder.tx_name.setText(listShouyi.get(position).title);
                }else{
                    viewHolder.tx_content.setText(listShouyi.get(position).content);
                    viewHolder.tx_name.setText(listShouyi.get(position).title);
                }
                viewHolder.tx_time.setText(listShouyi.get(position).createDate);
            }
            return view;
        }
        class ViewHolder{
            TextView tx_name;
            TextView tx_time;
            TextView tx_content;
            ImageView img_read_or_not;
        }
    }
    void getTieziDetai(final int position){
        // The callback below is built once and would otherwise keep the position from the first
        // tap, so it reads this field instead.
        tieziPosition = position;
        if(zuozheDetailPresenter == null){
            zuozheDetailPresenter = new ZuozheDetailPresenter();
            zuozheView = new ZuozheView(){
                @Override
                public void onSuccess(ZuoZheDetailBean response) {
                    super.onSuccess(response);
                    if(response != null && response.vld != null){
                        // Any vld other than "0" is treated as the post having been deleted.
                        if(response.vld.equals("0")){
                            Intent intent = new Intent(XiaoxiListActivity.this,TieDetailActivity.class);
                            intent.putExtra("tiezi_id",listShouyi.get(tieziPosition).plid);
                            intent.putExtra("pl_id",listShouyi.get(tieziPosition).id);
                            startActivity(intent);
                        }else{
                            showCustomToast("该帖子已被删除！");
                        }
                    }
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            };
            zuozheDetailPresenter.onStart(zuozheView);

        }
        // The dialog is shown after the request is sent; the success callback here does not
        // dismiss it.
        zuozheDetailPresenter.getTieZiDetail(listShouyi.get(position).plid,str_token);
        showLoadingDialogNoCancle("");
    }
}
