/*
 * Shows the user's cards in a list and lets them activate the pending ones. onCreateView takes the
 * hosting KabaoActivity and calls initView, which sends the hycardList request through kabao() and
 * then builds the adapters. The success callback refills shengxiaoList, passes three count strings
 * to the activity and notifies MyAdapter. A row's activate control opens a confirmation from
 * makeSure, whose positive button calls duihuan_kabao to send usehycard; when that succeeds it
 * runs kabao() again so the list reloads. Each request shows the non-cancelable loading dialog,
 * and every callback path hides it.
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

/**
 * Can only be hosted by KabaoActivity: onCreateView casts getActivity() to it, so any other host
 * throws ClassCastException there.
 */
public class Fragment_kabao1 extends BaseFragment implements View.OnClickListener {
    private View myView;
    ListView listView1;
    ListView listView2;
    MyAdapter myAdapter;
    MyAdapterSec myAdapterSec;
    KabaoActivity kabaoActivity;

    PingLunPresenter pingLunPresenter_dh;
    PingLunView pingLunView_dh;

    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();

    /**
     * Backs MyAdapter. kabao() clears it and refills it from two response lists, so rows of both
     * kinds share one list and getView branches on each row's type.
     */
    public List<KabaoItemBean> shengxiaoList = new ArrayList<>();
    /**
     * Backs MyAdapterSec, whose rows show the create date with its time and an activate button.
     */
    public List<KabaoItemBean> daiJihuoList = new ArrayList<>();
    public List<KabaoItemBean> qs = new ArrayList<>();

    /**
     * Last count strings received from the server. A response that lacks a count keeps the
     * previous string, and all three start empty, so setDayNumbers may get empty strings.
     */
    String str_day1 = "";
    String str_day2 = "";
    String str_day3 = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_kabao1, container, false);
        kabaoActivity = (KabaoActivity) getActivity();
        initView(myView);
        return myView;
    }

    /**
     * Lets outside code trigger the same reload that initView starts; each call builds a fresh
     * presenter and view and shows the loading dialog again.
     */
    public void getKabao() {
        kabao();

    }

    void initView(View view) {
        // The request starts before the adapters exist, but onSuccess calls
        // myAdapter.notifyDataSetChanged(). The response must therefore arrive after the lines
        // below have assigned myAdapter.
        kabao();

        listView1 = view.findViewById(R.id.kabao1_listview1);
        listView2 = view.findViewById(R.id.kabao1_listview2);

        myAdapter = new MyAdapter();
        myAdapterSec = new MyAdapterSec();
        listView1.setAdapter(myAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    class MyAdapter extends BaseAdapter{
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        class ViewHolder{
            ImageView img_icon;
            TextView img_icon_duihuan;
            TextView img_icon_goumai;

            TextView time;
            TextView name;

            TextView tx_shengxiao;
            TextView tx_jihuo;
        }

        @Override
        public int getCount() {
            // Same result as shengxiaoList.size(); the empty case also gives 0.
            if (shengxiaoList.size() > 0){
                return shengxiaoList.size();
            }else {
                return 0;
            }
        }

        /**
         * getView reads shengxiaoList directly by position, so these two placeholders are not used
         * to build rows.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Reuses the ViewHolder stored in the tag of a recycled row, so findViewById runs only
            // once per inflated row.
            MyAdapter.ViewHolder holder = null;
            if (view == null) {
                holder = new MyAdapter.ViewHolder();
                view = inflater.inflate(R.layout.fragment_listitem_kaobao_shengxiao, null);//指定xml文件
                holder.img_icon = view.findViewById(R.id.kabao_shengxiao_img);
                holder.img_icon_duihuan = view.findViewById(R.id.icon_duihuan);
                holder.img_icon_goumai = view.findViewById(R.id.icon_goumai);
                holder.time = view.findViewById(R.id.kabao_shengxiao_time);
                holder.name = view.findViewById(R.id.kabao_shengxiao_tx);
                holder.tx_shengxiao = view.findViewById(R.id.kabao_shengxiao_show);
                holder.tx_jihuo = view.findViewById(R.id.kabao_jihuo_show);
                view.setTag(holder);
            } else {
                holder = (MyAdapter.ViewHolder) view.getTag();
            }

            if (shengxiaoList.size() > 0){
                // Only useType "1" or "2" sets the two labels; any other value keeps whatever
                // visibility the recycled row had before.
                if (shengxiaoList.get(position).useType.equals("1")) {
                    holder.img_icon_duihuan.setVisibility(View.VISIBLE);
                    holder.img_icon_goumai.setVisibility(View.GONE);
                }
                if (shengxiaoList.get(position).useType.equals("2")) {
                    holder.img_icon_goumai.setVisibility(View.VISIBLE);
                    holder.img_icon_duihuan.setVisibility(View.GONE);
                }
                // Type "0" rows show the activate control and one date: createDate is parsed as
                // yyyy-MM-dd HH:mm:ss and rewritten as yyyy.MM.dd, which drops the time.
                if (shengxiaoList.get(position).type.equals("0")){//待激活
                    holder.tx_jihuo.setVisibility(View.VISIBLE);
                    holder.tx_shengxiao.setVisibility(View.GONE);
                    String tmime = "";
                    String a = "";
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
                    a = shengxiaoList.get(position).createDate;
                    // On ParseException the stack trace is printed and tmime stays empty, so the
                    // label shows only its prefix.
                    try {
                        tmime = sdf2.format(sdf.parse(a));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (shengxiaoList.get(position).useType.equals("1")) {
                        holder.time.setText("兑换时间: " + tmime);
                    }
                    if (shengxiaoList.get(position).useType.equals("2")) {
                        holder.time.setText("购买时间: " + tmime);
                    }

                    // The listener is set again on every bind, so a recycled row sends the id of
                    // the item now at its position to makeSure.
                    holder.tx_jihuo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            makeSure(shengxiaoList.get(position).id);
                        }
                    });
                }
                // Type "1" rows hide the activate control and show the validity range as
                // start-end, both dates in yyyy.MM.dd.
                if (shengxiaoList.get(position).type.equals("1")) {
                    holder.tx_shengxiao.setVisibility(View.VISIBLE);
                    holder.tx_jihuo.setVisibility(View.GONE);
                    String tmime = "";
                    String a = "";
                    String time2 = "";
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
                    a = shengxiaoList.get(position).starttime;
                    time2 = shengxiaoList.get(position).endtime;
                    String tmime2 = "";
                    // If starttime fails to parse, endtime is never tried and the text is just
                    // "-". If only endtime fails, the text ends with a bare "-".
                    try {
                        tmime = sdf2.format(sdf.parse(a));
                        tmime2 = sdf2.format(sdf.parse(time2));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    holder.time.setText(tmime + "-" + tmime2);
                }
                holder.name.setText(shengxiaoList.get(position).hyname);
                // cardFlag "1", "2" or "3" picks one of three background drawables; any other
                // value keeps the recycled row's background.
                if (shengxiaoList.get(position).cardFlag.equals("1")){
                    holder.img_icon.setBackground(getResources().getDrawable(R.mipmap.qingtong_big1));
                }
                if (shengxiaoList.get(position).cardFlag.equals("2")){
                    holder.img_icon.setBackground(getResources().getDrawable(R.mipmap.baiyin_big2));
                }
                if (shengxiaoList.get(position).cardFlag.equals("3")){
                    holder.img_icon.setBackground(getResources().getDrawable(R.mipmap.huangjin_big3));
                }
            }
            return view;
        }
    }

    /**
     * Builds rows from daiJihuoList: name, create date with time, card image and a button that
     * goes through the same makeSure confirmation.
     */
    class MyAdapterSec extends BaseAdapter{
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        class ViewHolder{
            ImageView img_jihuo;
            TextView tx_button;

            TextView time;
            TextView name;
        }

        @Override
        public int getCount() {
            if (daiJihuoList.size() > 0){
                return daiJihuoList.size();
            }else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            MyAdapterSec.ViewHolder holder = null;
            if (view == null) {
                holder = new MyAdapterSec.ViewHolder();
                view = inflater.inflate(R.layout.fragment_listitem_kaobao_jihuo, null);//指定xml文件
                holder.name = view.findViewById(R.id.kabao_jihuo_tx);
                holder.time = view.findViewById(R.id.kabao_jihuo_time);
                holder.img_jihuo = view.findViewById(R.id.kabao_jihuo_img);
                holder.tx_button = view.findViewById(R.id.kabao_jihuo_button);
                view.setTag(holder);
            } else {
                holder = (MyAdapterSec.ViewHolder) view.getTag();
            }
            if (daiJihuoList.size() > 0){
                holder.name.setText(daiJihuoList.get(position).hyname);
                String tmime = "";
                String a = "";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Unlike MyAdapter, this keeps the time, rewriting yyyy-MM-dd HH:mm:ss as
                // yyyy.MM.dd HH:mm:ss; a parse failure leaves only the prefix.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                a = daiJihuoList.get(position).createDate;
                try {
                    tmime = sdf2.format(sdf.parse(a));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The exchange-time prefix is used for every row here, whatever its useType.
                holder.time.setText("兑换时间: " + tmime);
                if (daiJihuoList.get(position).cardFlag.equals("1")){
                    holder.img_jihuo.setBackground(getResources().getDrawable(R.mipmap.qingtong_big1));
                }
                if (daiJihuoList.get(position).cardFlag.equals("2")){
                    holder.img_jihuo.setBackground(getResources().getDrawable(R.mipmap.baiyin_big2));
                }
                if (daiJihuoList.get(position).cardFlag.equals("3")){
                    holder.img_jihuo.setBackground(getResources().getDrawable(R.mipmap.huangjin_big3));
                }

                holder.tx_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makeSure(daiJihuoList.get(position).id);
                    }
                });
            }
            return view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void kabao()
    {
        // A new presenter and view are built on each call and attached with onStart before
        // hycardList sends str_token.
        pingLunPresenter_dh = new PingLunPresenter();
        pingLunView_dh = new PingLunView()
        {

            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null)
                {
                    if (pingLunBean.vld != null)
                    {
                        // Only vld "0" updates the list and counts. Any other value just shows msg
                        // when present and leaves the rows as they were.
                        if (pingLunBean.vld.equals("0"))
                        {
                            // Clearing before refilling stops rows from an earlier response from
                            // showing twice.
                            if (shengxiaoList.size() > 0) {
                                shengxiaoList.clear();
                            }
                            // hjnum, bynum and qtnum map to str_day3, str_day2 and str_day1, and
                            // setDayNumbers receives them in the order 1, 2, 3.
                            if (pingLunBean.hjnum != null) {
                                str_day3 = pingLunBean.hjnum;
                            }
                            if (pingLunBean.bynum != null) {
                                str_day2 = pingLunBean.bynum;
                            }
                            if (pingLunBean.qtnum != null) {
                                str_day1 = pingLunBean.qtnum;
                            }
                            kabaoActivity.setDayNumbers(str_day1, str_day2, str_day3);
                            // ysxList rows are appended first and wsList rows after them, so the
                            // list shows them in that order; a null or empty list adds nothing.
                            if (pingLunBean.ysxList != null) {
                                if (pingLunBean.ysxList.size() > 0) {
                                    for (int i = 0; i < pingLunBean.ysxList.size(); i++) {
                                        shengxiaoList.add(pingLunBean.ysxList.get(i));
                                    }
                                }
                            }
                            if (pingLunBean.wsList != null) {
                                if (pingLunBean.wsList.size() > 0) {
                                    for (int i = 0; i < pingLunBean.wsList.size(); i++) {
                                        shengxiaoList.add(pingLunBean.wsList.get(i));
                                    }
                                }
                            }
                            myAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            if(pingLunBean.msg!=null)
                            {
                                showCustomToast(pingLunBean.msg);
                            }
                        }
                    }
                }

                // Reached for a null bean, a null vld and every vld value, so the loading dialog
                // is hidden whatever the response holds.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                dismissLoadingDialog();
            }
        };
        pingLunPresenter_dh.onStart(pingLunView_dh);
        pingLunPresenter_dh.hycardList(str_token);
        //加载中dialog
        showLoadingDialogNoCancle("");

    }

    /**
     * Asks for confirmation. Only the positive button sends the activation for id, and both
     * buttons close the dialog.
     */
    public void makeSure(String id)
    {
        CommonDialog.Builder builder=new CommonDialog.Builder(getActivity());
        builder.setMessage("确定要激活吗");
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int i) {
                duihuan_kabao(id);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    PingLunPresenter pingLunPresenter_jh;
    PingLunView pingLunView_jh;
    /**
     * Sends usehycard with str_token and the card id through its own presenter and view, kept
     * apart from the list request's pair.
     */
    void duihuan_kabao(String id)
    {
        pingLunPresenter_jh = new PingLunPresenter();
        pingLunView_jh = new PingLunView()
        {

            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null)
                {
                    if (pingLunBean.vld != null)
                    {
                        if (pingLunBean.vld.equals("0"))
                        {
                            // The reload is the only way the rows change after an activation,
                            // since no row in shengxiaoList is edited locally; the server msg is
                            // then shown as a toast.
                            kabao();
                            if (pingLunBean.msg != null) {
                                showCustomToast(pingLunBean.msg);
                            }
                        }
                        else
                        {
                            if(pingLunBean.msg!=null)
                            {
                                showCustomToast(pingLunBean.msg);
                            }
                        }
                    }
                }

                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                dismissLoadingDialog();
            }
        };
        pingLunPresenter_jh.onStart(pingLunView_jh);
        pingLunPresenter_jh.usehycard(str_token, id);
        //加载中dialog
        showLoadingDialogNoCancle("");
    }
}
