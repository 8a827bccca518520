/*
 * Fragment that lists cards from a server request and lets the user activate one after a
 * confirmation dialog. onCreateView keeps the host as a KabaoActivity and calls initView, which
 * starts the list request with kabao() and binds MyAdapterSec to the ListView. MyAdapterSec reads
 * daiJihuoList directly on each call. When the list loads with vld "0", daiJihuoList is replaced
 * and the adapter is refreshed, and three count strings go to KabaoActivity.setDayNumbers. A row's
 * button calls makeSure, then duihuan_kabao on confirm, and a successful activation calls kabao()
 * again to reload the list and the counts.
 */
package com.bridarel.dandelions.fragment.huiyuan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.huiyuan.KabaoActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.bean.pinglun.KabaoItemBean;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.util.CommonDialog;
import com.bridarel.dandelions.view.PingLunView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Fragment_kabao3 extends BaseFragment implements View.OnClickListener {
    private View myView;
    ListView listView;
    MyAdapterSec myAdapter;
    List<ZuireBeanItem2> zuireBeanItem2List=new ArrayList<>();

    /**
     * Rows shown by MyAdapterSec. On a successful load with a non-empty wsList this field is
     * pointed at that list object, not copied, so a later clear() empties the server's list
     * object.
     */
    public  List<KabaoItemBean> daiJihuoList=new ArrayList<>();

    /**
     * The _dh pair serves the list request in kabao() and the _jh pair serves activation in
     * duihuan_kabao(). Each call builds a fresh pair and overwrites the field.
     */
    PingLunPresenter pingLunPresenter_jh, pingLunPresenter_dh;
    PingLunView pingLunView_jh, pingLunView_dh;

    KabaoActivity kabaoActivity;

    /**
     * These hold the last qtnum, bynum and hjnum received. A null field in a response leaves the
     * earlier value, so the activity is given the previous count, or "" before any value arrives.
     */
    String str_day1="";
    String str_day2="";
    String str_day3="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView=inflater.inflate(R.layout.fragment_kabao3, container, false);
        // The host must be a KabaoActivity, otherwise this cast throws ClassCastException. The
        // reference is used later to push the three counts.
        kabaoActivity= (KabaoActivity) getActivity();
        initView(myView);
        return myView;
    }

    @Override
    public void onClick(View v) {

    }
    // 处理界面逻辑
    void initView(View v){

kabao();

        listView= (ListView) v.findViewById(R.id.kabao3_listview);



        myAdapter=new MyAdapterSec();
        listView.setAdapter(myAdapter);



    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    class MyAdapterSec extends BaseAdapter{
        LayoutInflater  inflater;
        public MyAdapterSec() {

            inflater=LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // An empty list gives 0 rows, so getView is never called with an out-of-range
            // position.
            if (daiJihuoList.size()>0){
                return daiJihuoList.size();
            }else {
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder=null;

            // The holder is created once per inflated row and kept as the view's tag. A branch
            // below that sets nothing leaves a recycled row showing the icons, label or background
            // of the row that used it before.
            if (convertView==null){

                holder=new ViewHolder();
                convertView=inflater.inflate(R.layout.fragment_listitem_kaobao_jihuo,null);

                holder.name= (TextView) convertView.findViewById(R.id.kabao_jihuo_tx);
               holder.time= (TextView) convertView.findViewById(R.id.kabao_jihuo_time);

               holder.img_jihuo= (ImageView) convertView.findViewById(R.id.kabao_jihuo_img);

                holder.tx_button= (TextView) convertView.findViewById(R.id.kabao_jihuo_button);//激活按钮

                holder.img_icon_duihuan= (TextView) convertView.findViewById(R.id.icon_duihuan);
              holder.img_icon_goumai= (TextView) convertView.findViewById(R.id.icon_goumai);

                convertView.setTag(holder);
            }else {

                holder= (ViewHolder) convertView.getTag();
            }
            if (daiJihuoList.size()>0){
                // useType "1" shows only icon_duihuan and "2" shows only icon_goumai. Any other
                // value changes neither icon.
                if (daiJihuoList.get(position).useType.equals("1")){

                    holder.img_icon_duihuan.setVisibility(View.VISIBLE);
                    holder.img_icon_goumai.setVisibility(View.GONE);

                }
                if (daiJihuoList.get(position).useType.equals("2")){


                    holder.img_icon_goumai.setVisibility(View.VISIBLE);
                    holder.img_icon_duihuan.setVisibility(View.GONE);
                }
                holder.name.setText(daiJihuoList.get(position).hyname);
                //发布的时间
                SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf_sec =new SimpleDateFormat("yyyy.MM.dd");
                String time= daiJihuoList.get(position).createDate;
                String str="";
                try {
                    str=sdf_sec.format(sdf.parse(time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The label prefix follows the same useType values as the icons above.
                if (daiJihuoList.get(position).useType.equals("1")){
                    holder.time.setText("兑换时间: "+str);
                }
                if (daiJihuoList.get(position).useType.equals("2")){
                    holder.time.setText("购买时间: "+str);
                }

                // cardFlag "1", "2" or "3" selects one of three backgrounds. Other values leave
                // the background unchanged.
                if (daiJihuoList.get(position).cardFlag.equals("1")){
                    holder.img_jihuo.setBackground(getResources().getDrawable(R.mipmap.qingtong_big1));
                }
                if (daiJihuoList.get(position).cardFlag.equals("2")){
                    holder.img_jihuo.setBackground(getResources().getDrawable(R.mipmap.baiyin_big2));
                }
                if (daiJihuoList.get(position).cardFlag.equals("3")){
                    holder.img_jihuo.setBackground(getResources().getDrawable(R.mipmap.huangjin_big3));
                }
                // The listener is set again on every bind, so a recycled button always acts on the
                // id at this row's current position.
                holder.tx_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makeSure(daiJihuoList.get(position).id);
                    }
                });

            }



            return convertView;
        }
        class ViewHolder{
            ImageView img_jihuo;
            TextView img_icon_duihuan;
            TextView img_icon_goumai;
            TextView name;
            TextView time;
            TextView tx_button;


        }

    }

    /**
     * Loads the card list for str_token and blocks the screen with a non-cancelable loading
     * dialog. onSuccess and onError each close that dialog. The view is registered through onStart
     * before the request is sent.
     */
    void kabao(){


        pingLunPresenter_dh=new PingLunPresenter();
        pingLunView_dh=new PingLunView(){
            @Override
            public void onSuccess(PingLunBean data) {
                super.onSuccess(data);

                if (data!=null){

                    if (data.vld!=null){

                        //判断vld
                        if (data.vld.equals("0")){

              // A null or empty wsList empties the list.
              if (data.wsList!=null && data.wsList.size()>0){

                  daiJihuoList=data.wsList;

              }else {
                  daiJihuoList.clear();
              }
                  // notifyDataSetChanged must follow the swap so the ListView reads getCount again
                  // and rebinds its rows.
                  myAdapter.notifyDataSetChanged();

                            if (data.hjnum!=null){

                                str_day3=data.hjnum;
                            }
                            if (data.bynum!=null){

                                str_day2= data.bynum;
                            }
                            if (data.qtnum!=null){

                                str_day1=data.qtnum;
                            }
                            // The order is qtnum, then bynum, then hjnum, matching str_day1,
                            // str_day2 and str_day3.
                            kabaoActivity.setDayNumbers(str_day1,str_day2,str_day3);

                        }else {
                            if (data.msg!=null){
                                showCustomToast(data.msg);
                            }
                        }
                    }
                }
                // This runs for a null response or a null vld too, so the loading dialog is closed
                // on every success callback.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                dismissLoadingDialog();
            }
        };
        pingLunPresenter_dh.onStart(pingLunView_dh);


        pingLunPresenter_dh.hycardList(str_token);
        showLoadingDialogNoCancle("");
    }



    /**
     * Sends the usehycard request for one card id. On vld "0" it calls kabao() to refresh the rows
     * and counts and then shows msg; otherwise it only shows msg.
     */
    void duihuan_kabao(String id){




        pingLunPresenter_jh=new PingLunPresenter();
        pingLunView_jh=new PingLunView(){
            @Override
            public void onSuccess(PingLunBean data) {
                super.onSuccess(data);

                if (data!=null){

                    if (data.vld!=null){

                        //判断vld
                        if (data.vld.equals("0")){
                            kabao();
                            if (data.msg!=null){
                                showCustomToast(data.msg);
                            }
                        }else {
                            if (data.msg!=null){
                                showCustomToast(data.msg);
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
        pingLunPresenter_jh.onStart(pingLunView_jh);

        pingLunPresenter_jh.usehycard(str_token,id);


        showLoadingDialogNoCancle("");
    }


    /**
     * Asks the user to confirm before activating. Only the positive button sends the request, and
     * both buttons close the dialog.
     */
    public  void makeSure(final String id) {
        CommonDialog.Builder builder = new CommonDialog.Builder(
                getActivity());
        builder.setMessage("确定要激活吗");

        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The request starts before the dialog closes, and id is the value
                        // captured when the row's button was tapped.
                        duihuan_kabao(id);
                        dialog.dismiss();

                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();

    }

}
