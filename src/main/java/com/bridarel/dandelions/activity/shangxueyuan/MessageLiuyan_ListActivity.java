/*
 * Shows a message thread fetched from a server and lets the user add a message to it. initView
 * reads the intent extras and picks one of two list requests: a thread keyed by liuyan_Id, or a
 * list keyed by zhuanjia_id. It records that choice in zhuanjia_oruYonghu_Flag, and the
 * pull-to-refresh listener and the handler reissue the same request. Paging always asks for page 1
 * and grows pageSize, so each response replaces the whole adapter list. Text sent from the input
 * dialog goes to saveMsg, which posts it and, on success, reloads with one more row.
 */
package com.bridarel.dandelions.activity.shangxueyuan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.InputTextMsgDialog;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

public class MessageLiuyan_ListActivity extends BaseActivity implements View.OnClickListener {
    MyListView listView;
    PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * The plain pair serves the liuyan_Id thread, the _yh pair serves the zhuanjia_id list, and
     * the _save pair serves posting. Each presenter is created and bound to its view inside the
     * method that uses it.
     */
    Faxian_zuiRePresenter faxian_zuiRePresenter,faxian_zuiRePresenter_yh,faxian_zuiRePresenter_save;
    ZuireView zuireView,zuireView_yh,zuireView_save;
    /**
     * pageNo stays 1 in all the code here. Loading more raises pageSize instead, so every request
     * re-reads the list from the start.
     */
    int pageNo = 1;
    int pageSize = 10;
    int times = 0;//用来加载更多时 判断加载多少次 乘以10
    /**
     * Set by the pull-up listener when no rows remain past total_number. The handler then shows a
     * toast instead of sending a request.
     */
    boolean islastPage = false;
    /**
     * Message 1 reloads after a pull-down and message 2 loads more after a pull-up. Both use the
     * current pageNo and pageSize and send the request that matches the flag. While the flag is
     * still 100, neither branch sends a request.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if(zhuanjia_oruYonghu_Flag == 1){
                    faxian_zuiRePresenter_yh.zjuserlist(pageNo + "", pageSize + "", str_token,str_zhuanjia_id);
                }
                if(zhuanjia_oruYonghu_Flag == 0){
                    faxian_zuiRePresenter.zjlyxq(pageNo + "", pageSize + "", str_token, str_firstId);
                }
            }
            if (msg.what == 2) {
                // On the last page the handler only ends the refresh animation and leaves pageSize
                // as it was.
                if (islastPage == true) {
                    Toast.makeText(MessageLiuyan_ListActivity.this, "没有数据了", Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    if(zhuanjia_oruYonghu_Flag == 1){
                        faxian_zuiRePresenter_yh.zjuserlist(pageNo + "", pageSize + "", str_token ,str_zhuanjia_id);
                    }
                    if(zhuanjia_oruYonghu_Flag == 0){
                        faxian_zuiRePresenter.zjlyxq(pageNo + "", pageSize + "", str_token, str_firstId);
                    }
                }
            }
        }
    };

    MyAdapter myAdapter;
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();
    List<ZuireBeanItem2> zuireBeanItem2List_fromYonghu = new ArrayList<>();
    /**
     * The server's total row count, parsed from data.list.count on each successful load. It drives
     * the pull-up arithmetic and saveMsg's choice between firstid and id.
     */
    int total_number;
    String str_firstId = "";
    int zhuanjia_oruYonghu_Flag = 100;//100 默认值 0 是来自专家   1是来自于用户列表
    String str_zhuanjia_id ;
    ImageView img_back;

    RelativeLayout re_ly;
    private InputTextMsgDialog inputTextMsgDialog;
    TextView tx_title;
    /**
     * The top of the tapped view, kept so that dismiss can scroll back by the same amount.
     */
    private int offsetY;//控件父类纵坐标位移量
    /**
     * Holds the text from the input dialog until saveMsg builds the post from it.
     */
    String str_commet = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_liuyan_list_activity);
        initView();
    }

    void initView() {
        // Null when the extra is absent, which skips the thread branch below.
        str_firstId = getIntent().getStringExtra("liuyan_Id");//对于第一行
        // The extra is assigned inside the test. A non-null zhuanjia_id starts the list request at
        // once; otherwise the field becomes an empty string, so later requests pass "" rather than
        // null.
        if ((str_zhuanjia_id = getIntent().getStringExtra("zhuanjia_id"))!=null) {
            fromYonghu();
            zhuanjia_oruYonghu_Flag = 1;
        }else{
            str_zhuanjia_id = "";
        }
        // This check runs after the zhuanjia_id branch. When both extras are present, both
        // requests start and the flag ends at 0, so later reloads and posts use the thread branch.
        if(str_firstId != null){
            fromZhuanjia();
            zhuanjia_oruYonghu_Flag = 0;
        }

        listView = (MyListView) findViewById(R.id.liuyan_list_forall);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);

        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.liuyan_pulltoRefresh);


        // BOTH turns on the pull-down (header) and pull-up (footer) gestures, which the two
        // branches below handle.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                if (refreshView.isHeaderShown()) {
                    // A pull-down resets all paging state to the first ten rows and clears the
                    // last-page mark before reloading.
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    islastPage = false;
                    handler.sendEmptyMessage(1);
                }
                //上拉加载更多
                if (refreshView.isFooterShown()) {
                    // Example with total_number 25 and pageSize 10: the first pull-up gives times
                    // 1, remaining 15, pageSize 20. The second gives times 2, remaining 5,
                    // pageSize 25. The third gives remaining -5, so islastPage is set.
                    times++;
                    int remaining = total_number - 10 * times;
                    if (remaining > 0 && remaining <= 10) {//每次只加载10条数据
                        pageSize = pageSize + remaining;
                        islastPage = false;
                    } else if (remaining > 10) {
                        pageSize = pageSize + 10;
                        islastPage = false;
                    } else {
                        islastPage = true;//没有数据了
                    }
                    // Message 2 is sent on every pull-up, including the last-page case, so the
                    // handler ends the refresh animation in that case.
                    handler.sendEmptyMessage(2);
                }
            }
        });

        re_ly = (RelativeLayout)findViewById(R.id.rl_comment_Kc);
        re_ly.setOnClickListener(this);
        tx_title = (TextView)findViewById(R.id.title_name);
        img_back =(ImageView)findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tx_title.setText("留言");
    }


    /**
     * 评论
     *
     * @param view
     */
    private void initInputTextMsgDialog(View view, boolean ifReply, MultiItemEntity rootEntiry, int position) {
        // Any existing dialog is discarded first, so the null check below always builds a new
        // dialog with a new listener.
        dismissInputDialog();
        if (null != view) {
            // onClick passes null here, so that path takes no scroll offset and offsetY keeps its
            // last value.
            offsetY = view.getTop();
            scrollLocation(offsetY);
        }

        if (null == inputTextMsgDialog) {
            inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // Stored in a field because saveMsg takes no arguments and reads str_commet.
                    str_commet = msg;
                    saveMsg();
                }

                @Override
                public void dismiss() {
                    //消失后恢复原位置
                    scrollLocation(-offsetY);
                }
            });
        }
        showInputTextMsgDialog();
    }

    public void scrollLocation(int y) {
    }

    /**
     * 对话框关闭
     */
    private void dismissInputDialog() {
        // The dialog is dismissed only if showing, then cancelled, and the reference is dropped so
        // the next open creates a new instance.
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.rl_comment_Kc:
                // Opens the input dialog with no anchor view, so no scroll happens before it
                // shows.
                initInputTextMsgDialog(null, false, null, -1);
                break;

        }
    }

    /**
     * The adapter reads zuireBeanItem2List straight from the activity field. Replacing that
     * reference in a callback and calling notifyDataSetChanged is enough to show new rows.
     */
    class MyAdapter extends BaseAdapter {
        final int TYPE_1 = 0;
        final int TYPE_2 = 1;
        LayoutInflater inflater = LayoutInflater.from(MessageLiuyan_ListActivity.this);

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Two view types make the ListView recycle convertView only within one type, which is what
         * makes the tag casts in getView hold.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // A row whose userid equals str_userId gets TYPE_1 (the _sec layout); every other row
            // gets TYPE_2. userid is dereferenced, so each item needs a non-null userid.
            if((zuireBeanItem2List.get(position).userid).equals(str_userId))
                return TYPE_1;
            else
                return TYPE_2;
        }

        @Override
        public int getCount() {
            if (zuireBeanItem2List.size() > 0) {
                return zuireBeanItem2List.size();
            } else {
                return 0;
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            int type = getItemViewType(position);
            ViewHolder viewHolder = null;
            ViewHolderSec viewHolderSec = null;

            // A new row inflates the layout for its type and caches its content, time and icon
            // views in a holder stored as the tag. tx_name and img_yiduweidu are not filled here.
            if ( view == null) {
                switch (type) {
                    case TYPE_1:
                        viewHolder = new ViewHolder();
                        view = inflater.inflate(R.layout.message_liuyan_list_listitem_sec, null);
                        viewHolder.tx_content = (TextView)view.findViewById(R.id.msg_liuyan_content);
                        viewHolder.tx_time = (TextView)view.findViewById(R.id.msg_liuyan_time);
                        viewHolder.img_liuyan = (ImageView)view.findViewById(R.id.msg_liuyan_icon);
                        view.setTag(viewHolder);
                        break;
                    case TYPE_2:
                        viewHolderSec = new ViewHolderSec();
                        view = inflater.inflate(R.layout.message_liuyan_list_listitem, null);
                        viewHolderSec.tx_content = (TextView)view.findViewById(R.id.msg_liuyan_content);
                        viewHolderSec.tx_time = (TextView)view.findViewById(R.id.msg_liuyan_time);
                        viewHolderSec.img_liuyan = (ImageView)view.findViewById(R.id.msg_liuyan_icon);
                        view.setTag(viewHolderSec);
                        break;
                }

            } else {
                // A recycled view came from the same type, so its tag is the matching holder
                // class.
                switch (type) {
                    case TYPE_1:
                        viewHolder = (ViewHolder) view.getTag();
                        break;
                    case TYPE_2:
                        viewHolderSec = (ViewHolderSec) view.getTag();
                        break;
                }
            }

            switch (type) {
                case TYPE_1:
                    // The time is set only when createDate is non-null.
                    if (zuireBeanItem2List.size() > 0) {
                        if (zuireBeanItem2List.get(position).commet != null)
                            viewHolder.tx_content.setText(zuireBeanItem2List.get(position).commet);
                        if (zuireBeanItem2List.get(position).createDate != null)
                            viewHolder.tx_time.setText("留言时间: "+zuireBeanItem2List.get(position).createDate);
                    }
                    // photo is appended to AppModel.URL. The same icon shows while loading and on
                    // failure, and DiskCacheStrategy.RESOURCE keeps the decoded, transformed image
                    // on disk.
                    Glide.with(getApplicationContext()).load(AppModel.URL + zuireBeanItem2List.get(position).photo)
                            .placeholder(R.mipmap.icon_img1)
                            .error(R.mipmap.icon_img1)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//缓存
                            .into(viewHolder.img_liuyan);
                    break;
                case TYPE_2:
                    if (zuireBeanItem2List.size() > 0) {
                        if (zuireBeanItem2List.get(position).commet != null)
                            viewHolderSec.tx_content.setText(zuireBeanItem2List.get(position).commet);
                        if (zuireBeanItem2List.get(position).createDate != null)
                            viewHolderSec.tx_time.setText("留言时间: "+zuireBeanItem2List.get(position).createDate);
                    }
                    Glide.with(getApplicationContext()).load(AppModel.URL + zuireBeanItem2List.get(position).photo)
                            .placeholder(R.mipmap.icon_img1)
                            .error(R.mipmap.icon_img1)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//缓存
                            .into(viewHolderSec.img_liuyan);
                    break;
            }
            return view;
        }

        class ViewHolder {
            ImageView img_liuyan, img_yiduweidu;
            TextView tx_time, tx_content, tx_name;
        }
        class ViewHolderSec {
            ImageView img_liuyan, img_yiduweidu;
            TextView tx_time, tx_content, tx_name;
        }
    }

    /**
     * Builds the presenter and callback for the zhuanjia_id list, then sends the first request
     * with pageNo 1 and pageSize 10 under a loading dialog that cannot be cancelled.
     */
    void fromYonghu() {
        faxian_zuiRePresenter_yh = new Faxian_zuiRePresenter();
        zuireView_yh = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean data) {
                super.onSuccess(data);
                // Only a non-null response with a non-null vld closes the loading dialog and the
                // refresh. vld "0" takes the success path; any other value shows data.msg when
                // present.
                if (data != null && data.vld != null) {
                    if (data.vld.equals("0")) {
                        // The old list is cleared and then replaced by the response list if that
                        // list is non-empty. An empty response list leaves the cleared list in
                        // place.
                        if(zuireBeanItem2List.size()>0)
                            zuireBeanItem2List.clear();
                        if (data.list != null && data.list.list != null) {

                            if (data.list.list.size() > 0) {
                                zuireBeanItem2List = data.list.list;
                            }
                            myAdapter.notifyDataSetChanged();

                        } else {
                            zuireBeanItem2List.clear();
                            myAdapter.notifyDataSetChanged();
                            showCustomToast("暂无相关数据");

                        }
                        if (data.list != null && data.list.count != null) {
                            // Integer.valueOf throws NumberFormatException if count is not
                            // numeric.
                            total_number = Integer.valueOf(data.list.count);
                        }
                    } else {
                        if (data.msg != null) {
                            showCustomToast(data.msg);
                        }
                    }
                    dismissLoadingDialog();
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list stays as it was; only the dialog and the refresh animation
                // are closed.
                super.onError(e);
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        // The callback view goes to onStart before the first request. The handler and saveMsg
        // reuse this presenter for later loads.
        faxian_zuiRePresenter_yh.onStart(zuireView_yh);
        faxian_zuiRePresenter_yh.zjuserlist(pageNo + "", pageSize + "", str_token,str_zhuanjia_id);
        showLoadingDialogNoCancle("");
    }

    /**
     * Same flow as fromYonghu, but for the liuyan_Id thread, through zjlyxq with str_firstId as
     * the key.
     */
    void fromZhuanjia() {
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean data) {
                super.onSuccess(data);
                if (data != null && data.vld != null) {
                    if (data.vld.equals("0")) {
                        if(zuireBeanItem2List.size()>0)
                            zuireBeanItem2List.clear();
                        if (data.list != null && data.list.list != null) {

                            if (data.list.list.size() > 0) {
                                zuireBeanItem2List = data.list.list;
                            }
                            myAdapter.notifyDataSetChanged();

                        } else {
                            zuireBeanItem2List.clear();
                            myAdapter.notifyDataSetChanged();
                            showCustomToast("暂无相关数据");

                        }
                        if (data.list != null && data.list.count != null) {
                            total_number = Integer.valueOf(data.list.count);
                        }
                    } else {
                        if (data.msg != null) {
                            showCustomToast(data.msg);
                        }
                    }
                    dismissLoadingDialog();
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        faxian_zuiRePresenter.onStart(zuireView);
        faxian_zuiRePresenter.zjlyxq(pageNo + "", pageSize + "", str_token, str_firstId);
        showLoadingDialogNoCancle("");
    }

    void saveMsg() {
        // A new presenter and view pair is built on each call, so every post has its own callback.
        faxian_zuiRePresenter_save = new Faxian_zuiRePresenter();
        zuireView_save = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean data) {
                super.onSuccess(data);
                if (data != null && data.vld != null) {
                    if (data.vld.equals("0")) {

                        // On success pageSize grows by one and the active list is fetched again
                        // from page 1, so the new message fits in the loaded window: a pageSize of
                        // 20 becomes 21.
                        if(zhuanjia_oruYonghu_Flag == 1){
                            pageSize += 1;
                            faxian_zuiRePresenter_yh.zjuserlist(pageNo + "", pageSize + "", str_token,str_zhuanjia_id);
                            showLoadingDialogNoCancle("");
                        }
                        if(zhuanjia_oruYonghu_Flag == 0){
                            pageSize += 1;
                            faxian_zuiRePresenter.zjlyxq(pageNo + "", pageSize + "", str_token, str_firstId);
                            showLoadingDialogNoCancle("");
                        }
                    } else {
                        if (data.msg != null) {
                            showCustomToast(data.msg);
                        }
                    }
                    dismissLoadingDialog();
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        faxian_zuiRePresenter_save.onStart(zuireView_save);

        // The parent id depends on the server count. When total_number exceeds the loaded rows,
        // the last loaded row's firstid is sent; otherwise its id is sent. With 20 of 25 rows
        // loaded, firstid is used; with 20 of 20, id is used.
        if(zhuanjia_oruYonghu_Flag == 0){
            // In the thread branch with an empty list, no request is sent.
            if(zuireBeanItem2List.size()>0){
                if(total_number>zuireBeanItem2List.size()){
                    faxian_zuiRePresenter_save.zjsavePl("","",zuireBeanItem2List.get(zuireBeanItem2List.size()-1).firstid,str_token,str_commet);
                }else{
                    faxian_zuiRePresenter_save.zjsavePl("","",zuireBeanItem2List.get(zuireBeanItem2List.size()-1).id,str_token,str_commet);
                }

            }
        }else{//来自其他用户的数据

            // For any flag other than 0, an empty list posts with str_zhuanjia_id, "-1" and an
            // empty id.
            if(zuireBeanItem2List.size()==0){//当前没有数据

                faxian_zuiRePresenter_save.zjsavePl(str_zhuanjia_id,"-1", "",str_token,str_commet);

            }
            if(zuireBeanItem2List.size()>0){
                if(total_number>zuireBeanItem2List.size()){
                    faxian_zuiRePresenter_save.zjsavePl(str_zhuanjia_id,"",zuireBeanItem2List.get(zuireBeanItem2List.size()-1).firstid,str_token,str_commet);
                }else{
                    faxian_zuiRePresenter_save.zjsavePl(str_zhuanjia_id,"",zuireBeanItem2List.get(zuireBeanItem2List.size()-1).id,str_token,str_commet);
                }

            }

        }
        // True exactly when a post was sent above, so the loading dialog only appears while a
        // request is pending.
        if (zhuanjia_oruYonghu_Flag != 0 || zuireBeanItem2List.size() > 0) {
            showLoadingDialogNoCancle("");
        }

    }
}
