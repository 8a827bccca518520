/*
 * Lists cards from the hycardList response in one ListView; each row shows a name, a useType
 * label, a start-end date range and one of three card images. initView calls kabao() before
 * building MyAdapter, and the success callback replaces or clears shengxiaoList and notifies the
 * adapter, so myAdapter must already be assigned when the response arrives. Unlike
 * Fragment_kabao1, only ysxList is read, no counts are passed on and a failed vld shows no
 * message.
 */
package com.bridarel.dandelions.fragment.huiyuan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.bean.pinglun.KabaoItemBean;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.view.PingLunView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Fragment_kabao2 extends BaseFragment implements View.OnClickListener {
    private View myView;
    ListView listView;
    MyAdapter myAdapter;

    PingLunPresenter pingLunPresenter_dh;
    PingLunView pingLunView_dh;

    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();

    /**
     * MyAdapter reads this field on every call, so when kabao() points it at the response's list
     * the adapter sees the new rows without being rebuilt.
     */
    public List<KabaoItemBean> shengxiaoList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_kabao2, container, false);
        initView(myView);
        return myView;
    }

    /**
     * Lets outside code repeat the reload that initView starts, with a fresh presenter and loading
     * dialog each time.
     */
    public void getKabao() {
        kabao();

    }

    void initView(View view) {
        kabao();

        listView = view.findViewById(R.id.kabao2_listview);

        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        class ViewHolder{
            ImageView img_icon;
            TextView img_icon_duihuan;
            TextView img_icon_goumai;

            TextView time;
            TextView name;
        }

        @Override
        public int getCount() {
            if (shengxiaoList.size() > 0){
                return shengxiaoList.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the ViewHolder kept in a recycled row's tag, so the views are looked up once
            // per inflated row.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.fragment_listitem_kaobao_shengxiao, null);//指定xml文件
                holder.img_icon = view.findViewById(R.id.kabao_shengxiao_img);
                holder.time = view.findViewById(R.id.kabao_shengxiao_time);
                holder.name = view.findViewById(R.id.kabao_shengxiao_tx);
                holder.img_icon_duihuan = view.findViewById(R.id.icon_duihuan);
                holder.img_icon_goumai = view.findViewById(R.id.icon_goumai);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (shengxiaoList.size() > 0){
                // Only useType "1" or "2" changes the labels; other values keep the recycled row's
                // visibility.
                if (shengxiaoList.get(i).useType.equals("1")) {
                    holder.img_icon_duihuan.setVisibility(View.VISIBLE);
                    holder.img_icon_goumai.setVisibility(View.GONE);
                }
                if (shengxiaoList.get(i).useType.equals("2")) {
                    holder.img_icon_goumai.setVisibility(View.VISIBLE);
                    holder.img_icon_duihuan.setVisibility(View.GONE);
                }
                holder.name.setText(shengxiaoList.get(i).hyname);
                String tmime = "";
                String time2 = "";
                String a = "";
                // Both dates are rewritten from yyyy-MM-dd HH:mm:ss to yyyy.MM.dd and joined with
                // "-". A failed starttime parse leaves only "-", and a failed endtime parse leaves
                // a trailing "-".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
                a = shengxiaoList.get(i).starttime;
                time2 = shengxiaoList.get(i).endtime;
                String tmime2 = "";
                try {
                    tmime = sdf2.format(sdf.parse(a));
                    tmime2 = sdf2.format(sdf.parse(time2));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.time.setText(tmime + "-" + tmime2);
                // cardFlag "1", "2" or "3" picks the background; any other value keeps the
                // recycled row's image.
                if (shengxiaoList.get(i).cardFlag.equals("1")){
                    holder.img_icon.setBackground(getResources().getDrawable(R.mipmap.qingtong_big1));
                }
                if (shengxiaoList.get(i).cardFlag.equals("2")){
                    holder.img_icon.setBackground(getResources().getDrawable(R.mipmap.baiyin_big2));
                }
                if (shengxiaoList.get(i).cardFlag.equals("3")){
                    holder.img_icon.setBackground(getResources().getDrawable(R.mipmap.huangjin_big3));
                }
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
        // A new presenter and view pair is built per call and attached with onStart before the
        // request goes out with str_token.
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
                        // A null bean, a null vld or any vld other than "0" leaves the rows as
                        // they were and shows no message.
                        if (pingLunBean.vld.equals("0"))
                        {
                            // The field now points at the response's own list rather than a copy.
                            // A null ysxList keeps the previous rows on screen; an empty one clears them.
                            if (pingLunBean.ysxList != null){
                                if (pingLunBean.ysxList.size() > 0){
                                    shengxiaoList = pingLunBean.ysxList;
                                } else {
                                    shengxiaoList.clear();
                                }
                            }
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // Runs on every success path, so the loading dialog is hidden even when nothing
                // changed.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // On error the list keeps its current rows; only the loading dialog is hidden.
                dismissLoadingDialog();
            }
        };
        pingLunPresenter_dh.onStart(pingLunView_dh);
        pingLunPresenter_dh.hycardList(str_token);
        //加载中dialog
        showLoadingDialogNoCancle("");

    }
}
