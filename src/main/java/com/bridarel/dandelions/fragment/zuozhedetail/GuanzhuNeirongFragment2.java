/*
 * Shows, inside MineActivity, a list of forums for a user id passed in the fragment arguments.
 * Each row shows the forum title, its post and follower counts, its follow state and up to two
 * post previews. initView builds the adapter, reads two arguments, registers an anonymous
 * ZuireView on a Faxian_zuiRePresenter and requests the first page. Every later response, from
 * doShuaxin, doShuaxinSec or a follow toggle, lands in that same callback, which replaces
 * zuireBeanItem2List and redraws the list. Row clicks open forum or post screens or call
 * doDianzan, which sends a follow or unfollow request and refetches on success. The presenter
 * exists only after onCreateView, so the refresh methods must not be called before it.
 */
package com.bridarel.dandelions.fragment.zuozhedetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.MineActivity;
import com.bridarel.dandelions.activity.TieDetailActivity;
import com.bridarel.dandelions.activity.luntan.LuntanActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem3;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

public class GuanzhuNeirongFragment2 extends BaseFragment implements View.OnClickListener {

    private View myView;
    /**
     * Placeholder shown instead of the list whenever the "str_guanzhu" argument is anything other
     * than "1".
     */
    LinearLayout lin_see;
    MyListView listView;
    MyAdapter myAdapter;
    PingLunView pingLunView;
    PingLunPresenter pingLunPresenter;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    List<ZuireBeanItem3> zuireBeanItem3List = new ArrayList<>();
    /**
     * Rows behind the adapter; each successful response replaces this field by reference with the
     * server's list, and the adapter reads the field on every call rather than keeping its own
     * copy.
     */
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();

    /**
     * pageNo and pageSize stay at 1 and 10 in this class, so every request made here except
     * doShuaxinSec asks for page 1 with ten rows.
     */
    int pageNo = 1;
    int pageSize = 10;

    MineActivity mineActivity;

    /**
     * Id whose forums are listed, taken from the "guanzhu_list" argument; a null argument becomes
     * "" so the request never receives null here.
     */
    String the_userId = ""; //用户id

    /**
     * Holds the "str_guanzhu" argument; only the exact string "1" makes the list visible.
     */
    String viewFlag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        myView = inflater.inflate(R.layout.fragment_guanzhu_luntan,container,false);
        // The callbacks call setCountSec and colse on this reference, so the cast throws a
        // ClassCastException if the fragment is hosted by any other activity.
        mineActivity = (MineActivity) getActivity();
        initView(myView);
        return myView;
    }

    /**
     * Refetches page pageNo with pageSize rows, which here is page 1 of 10; the result arrives in
     * the zuireView registered in initView.
     */
    public void doShuaxin(){
        faxian_zuiRePresenter.getZiyuanLuntanOther("" + pageNo,"" + pageSize,str_token, the_userId);
    }

    /**
     * Same request with a page number and size chosen by the caller, each sent as a decimal
     * string, e.g. (2, 20) sends "2" and "20" with the stored token and user id.
     */
    public void doShuaxinSec(int num1,int num2){
        faxian_zuiRePresenter.getZiyuanLuntanOther("" + num1,"" + num2,str_token, the_userId);
    }

    /**
     * Order matters here: the adapter is attached before any data arrives, the arguments are read
     * before the request that needs the_userId, and onStart registers zuireView before the first
     * getZiyuanLuntanOther call so its response has a receiver.
     */
    void initView(View view){

        lin_see = view.findViewById(R.id.can_see_or_Not);
        listView = view.findViewById(R.id.guanzhuderen_listview);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);

        //传1时列表可见，不传或传其他值时不可见
        viewFlag = getArguments().getString("str_guanzhu");
        // A missing flag is handled like any value other than "1": the placeholder is visible and
        // the list is gone.
        if(viewFlag != null){
            if(viewFlag.equals("1")){
                lin_see.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }else{
                lin_see.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }else{
            lin_see.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        //the_userId
        the_userId = getArguments().getString("guanzhu_list");
        if(the_userId == null){
            the_userId = "";
        }

        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        // Handles every list response for this fragment; a vld of "0" is the success case, and
        // every other outcome empties the rows or leaves them as they were.
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean zuireBean) {
                super.onSuccess(zuireBean);
                if(zuireBean != null){
                    if(zuireBean.vld != null){
                        if(zuireBean.vld.equals("0")){

                            if(zuireBean.list != null){
                                if(zuireBean.list.list != null){

                                    // Clearing empties the previous response's list object, which
                                    // the field still references; if the new list is empty the
                                    // field keeps that cleared object, so the adapter shows zero
                                    // rows.
                                    if(zuireBeanItem2List.size() > 0){
                                        zuireBeanItem2List.clear();
                                    }

                                    if(zuireBean.list.list.size() > 0){
                                        zuireBeanItem2List = zuireBean.list.list;
                                    }

                                    myAdapter.notifyDataSetChanged();
                                }else{
                                    if(zuireBeanItem2List.size() > 0){
                                        zuireBeanItem2List.clear();
                                    }
                                    myAdapter.notifyDataSetChanged();
                                }

                                if(zuireBean.list != null){
                                    if(zuireBean.list.count != null){
                                        // Passes the server's total, a numeric string such as
                                        // "25", to the host as an int; a null count skips this
                                        // update.
                                        mineActivity.setCountSec(Integer.valueOf(zuireBean.list.count));
                                    }
                                }

                            }else{
                                // A response with no list object is shown as an empty list.
                                if(zuireBeanItem2List.size() > 0){
                                    zuireBeanItem2List.clear();
                                }
                                myAdapter.notifyDataSetChanged();
                            }
                        }else{
                            // Any vld other than "0" empties the rows and shows the server's msg
                            // when one is present.
                            if(zuireBeanItem2List.size() > 0){
                                zuireBeanItem2List.clear();
                            }
                            myAdapter.notifyDataSetChanged();
                            if(zuireBean.msg != null){
                                showCustomToast(zuireBean.msg);
                            }
                        }
                    }
                }
                // Runs on every success callback, including a null bean, so the loading dialog
                // opened with the request is closed and the host's colse is called.
                dismissLoadingDialog();
                mineActivity.colse();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request keeps the current rows but still closes the dialog and calls
                // colse on the host.
                dismissLoadingDialog();
                mineActivity.colse();
            }
        };
        faxian_zuiRePresenter.onStart(zuireView);
        faxian_zuiRePresenter.getZiyuanLuntanOther("" + pageNo,"" + pageSize,str_token, the_userId);
        showLoadingDialogNoCancle("");
    }

    //关注 取消关注
    void doDianzan(String the_str, String the_id){
        // A new presenter and view are built for each click, so each toggle gets its own callback.
        pingLunPresenter = new PingLunPresenter();

        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if(pingLunBean != null){
                    if(pingLunBean.vld != null){
                        if(pingLunBean.vld.equals("0")){
                            // On success the current page is refetched, so the row's gztype and
                            // counts update through zuireView.
                            faxian_zuiRePresenter.getZiyuanLuntanOther(""+pageNo,"" + pageSize,str_token, the_userId);
                        }else{
                            if(pingLunBean.msg != null){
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
        //关注
        if("0".equals(the_str)){
            // A gztype of "0" sends "1" as the last argument, and a null or "1" gztype sends "0";
            // any other value matches neither branch and sends no request.
            pingLunPresenter.doDianzan(the_id,str_userId,str_token,"2","2","1");
        }
        //取消关注
        if(the_str == null || the_str.equals("1")){
            pingLunPresenter.doDianzan(the_id,str_userId,str_token,"2","2","0");
        }
        showLoadingDialogNoCancle("");
    }


    @Override
    public void onClick(View v) {

    }

    class MyAdapter extends BaseAdapter{

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        @Override
        public int getCount() {
            // Returns the list size directly, so an empty list gives 0 rows.
            if(zuireBeanItem2List.size() > 0){
                return zuireBeanItem2List.size();
            }else{
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Rows are read from zuireBeanItem2List by position, not through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;

            // Recycled rows reuse the holder stored in the view's tag, so any text or visibility
            // not set below for this row keeps the value from the row the view last showed.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listitem_guanzhu_neirong,null);
                viewHolder.tx_content = convertView.findViewById(R.id.guangchang_tx1);
                viewHolder.tx_num1 = convertView.findViewById(R.id.guangchang_tx2);
                viewHolder.tx_num2 = convertView.findViewById(R.id.guangchang_tx3);
                viewHolder.tx_guanzhu = convertView.findViewById(R.id.guangchang_tx4);
                viewHolder.tx_jing1 = convertView.findViewById(R.id.guangchang_jing_ornot1);
                viewHolder.tx_jing2 = convertView.findViewById(R.id.guangchang_jing_ornot2);
                viewHolder.tx_title1 = convertView.findViewById(R.id.guangchang_title1);
                viewHolder.tx_title2 = convertView.findViewById(R.id.guangchang_title2);

                viewHolder.tx_zanwu = convertView.findViewById(R.id.zanwu);
                viewHolder.lin1 = convertView.findViewById(R.id.tose_luntan_tiezi_1);
                viewHolder.lin2 = convertView.findViewById(R.id.tose_luntan_tiezi_2);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }


            if(zuireBeanItem2List.get(position).title != null){
                viewHolder.tx_content.setText(zuireBeanItem2List.get(position).title);
            }else{
                viewHolder.tx_content.setText("");
            }

            // Each click listener looks its row up by position at click time, so it uses whatever
            // list the field holds at that moment.
            viewHolder.tx_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LuntanActivity.class);

                    if(zuireBeanItem2List.get(position).id != null){
                        intent.putExtra("luntan_detail_id",zuireBeanItem2List.get(position).id);
                    }

                    startActivity(intent);
                }
            });

            //gztype 为 0 时显示关注按钮，其余显示已关注
            if(zuireBeanItem2List.get(position).gztype != null){
                if(zuireBeanItem2List.get(position).gztype.equals("0")){
                    viewHolder.tx_guanzhu.setText("+ 关注");
                }else{
                    viewHolder.tx_guanzhu.setText("已关注");
                }
            }else{
                viewHolder.tx_guanzhu.setText("已关注");
            }

            //if 没有发贴 就隐藏lin1 lin2

            //tznum 帖子数
            if(zuireBeanItem2List.get(position).tznum != null){
                viewHolder.tx_num1.setText(zuireBeanItem2List.get(position).tznum+"帖子");
            }
            //gznum 关注数
            if(zuireBeanItem2List.get(position).gznum != null){
                viewHolder.tx_num2.setText(zuireBeanItem2List.get(position).gznum+"关注");
            }

            // A null or empty ltPosets hides both post rows and shows "暂无发言".
            if(zuireBeanItem2List.get(position).ltPosets == null || zuireBeanItem2List.get(position).ltPosets.isEmpty()){
                viewHolder.tx_zanwu.setText("暂无发言");
                viewHolder.tx_zanwu.setVisibility(View.VISIBLE);
                viewHolder.lin2.setVisibility(View.GONE);
                viewHolder.lin1.setVisibility(View.GONE);
            }else{
                viewHolder.tx_zanwu.setVisibility(View.GONE);
                viewHolder.lin2.setVisibility(View.VISIBLE);
                viewHolder.lin1.setVisibility(View.VISIBLE);
            }

            //tzTitle 帖子标题
            viewHolder.lin1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);

                    // Opens the first post; if the list is empty or the id is null, the detail
                    // screen starts without a "tiezi_id" extra.
                    if(zuireBeanItem2List.get(position).ltPosets != null){
                        if(zuireBeanItem2List.get(position).ltPosets.size() > 0){
                            if(zuireBeanItem2List.get(position).ltPosets.get(0).id != null){
                                intent.putExtra("tiezi_id",zuireBeanItem2List.get(position).ltPosets.get(0).id);
                            }
                        }
                    }

                    startActivity(intent);
                }
            });

            viewHolder.lin2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);

                    // Uses the second post, and only when the list holds at least two.
                    if(zuireBeanItem2List.get(position).ltPosets != null){

                        if(zuireBeanItem2List.get(position).ltPosets.size() > 1){
                            if(zuireBeanItem2List.get(position).ltPosets.get(1).id != null){
                                intent.putExtra("tiezi_id",zuireBeanItem2List.get(position).ltPosets.get(1).id);
                            }
                        }
                    }

                    startActivity(intent);
                }
            });



            // A null ltPosets hides both post rows again; a non-empty list fills the first title.
            if(zuireBeanItem2List.get(position).ltPosets != null){
                if(zuireBeanItem2List.get(position).ltPosets.size() > 0){
                    viewHolder.tx_title1.setText(zuireBeanItem2List.get(position).ltPosets.get(0).tzTitle);
                }
            }else{
                viewHolder.lin2.setVisibility(View.GONE);
                viewHolder.lin1.setVisibility(View.GONE);
            }

            // With exactly one post, lin2 is hidden here, so a list of size 1 shows lin1 alone and
            // a list of size 2 or more shows both rows.
            if(zuireBeanItem2List.get(position).ltPosets != null){
                if(zuireBeanItem2List.get(position).ltPosets.size() > 1){
                    viewHolder.tx_title2.setText(zuireBeanItem2List.get(position).ltPosets.get(1).tzTitle);
                }else{
                    viewHolder.lin2.setVisibility(View.GONE);
                }
            }else{
                viewHolder.lin2.setVisibility(View.GONE);
            }

            //关注 取消关注
            viewHolder.tx_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the row's current gztype, so the request direction matches the label:
                    // a row showing "+ 关注" sends a follow, and any other row sends an unfollow.
                    doDianzan(zuireBeanItem2List.get(position).gztype,zuireBeanItem2List.get(position).id);
                }
            });

            //boutique 是否加精 1 是
            if(zuireBeanItem2List.get(position).ltPosets != null){
                if(zuireBeanItem2List.get(position).ltPosets.size() > 0){
                    // tx_jing1 is shown only when the first post's boutique is "1"; with no posts
                    // this view is left unchanged.
                    if(zuireBeanItem2List.get(position).ltPosets.get(0).boutique.equals("1")){
                        viewHolder.tx_jing1.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.tx_jing1.setVisibility(View.GONE);
                    }
                }
            }

            if(zuireBeanItem2List.get(position).ltPosets != null){
                if(zuireBeanItem2List.get(position).ltPosets.size() > 1){
                    // Same check for tx_jing2 on the second post, applied only when there are at
                    // least two posts.
                    if(zuireBeanItem2List.get(position).ltPosets.get(1).boutique.equals("1")){
                        viewHolder.tx_jing2.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.tx_jing2.setVisibility(View.GONE);
                    }
                }
            }


            return convertView;
        }


        /**
         * Holds one row's views so findViewById runs only when a row is first inflated, not on
         * every bind.
         */
        class ViewHolder{
            TextView tx_content;
            TextView tx_num1;
            TextView tx_num2;
            TextView tx_guanzhu;
            TextView tx_jing1;
            TextView tx_jing2;
            TextView tx_title1;
            TextView tx_title2;

            LinearLayout lin1;
            LinearLayout lin2;
            TextView tx_zanwu;
        }
    }
}
