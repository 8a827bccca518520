/*
 * Lists experts fetched with ShouyePresenter.zjlist and opens ZhunajiaDetailActivity for the
 * tapped expert. The whole Hangye record goes along as the "the_zjItem" extra. Results reach the
 * adapter through the shared zhuanjiaList field, which the ShouyeView success callback replaces.
 */
package com.bridarel.dandelions.activity.shangxueyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.other.Hangye;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.view.ShouyeView;

import java.util.ArrayList;
import java.util.List;

public class ZhunajiaListActivity extends BaseActivity implements View.OnClickListener{

    TextView tx_title;
    ImageView img_back;
    ListView listView;
    MyAdapter myAdapter;

    ShouyePresenter shouyePresenter_zj;
    ShouyeView shouyeView_zj;

    /**
     * Shared by the adapter and the click listener, so a tapped position always refers to the list
     * currently shown.
     */
    List<Hangye> zhuanjiaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zhuangjia_list_activity);

        initView();

    }

    /**
     * The adapter is attached before the request is sent, so the response only needs to notify it.
     */
    void initView(){

        listView = (ListView)findViewById(R.id.zj_listview);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(ZhunajiaListActivity.this,ZhunajiaDetailActivity.class);
                // The detail screen reads this extra with getSerializableExtra, so the key and the
                // Hangye type must match there.
                intent.putExtra("the_zjItem",zhuanjiaList.get(position));
                startActivity(intent);
            }
        });

        tx_title = (TextView)findViewById(R.id.title_name);
        img_back = (ImageView)findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("专家列表");

        toZhuanjiaList();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_btn_back:
                finish();
                break;

        }
    }

    /**
     * Builds a fresh presenter and view, attaches the view with onStart before calling zjlist, and
     * shows a non-cancellable loading dialog until a callback dismisses it.
     */
    void toZhuanjiaList(){

        shouyePresenter_zj = new ShouyePresenter();
        shouyeView_zj = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean shouyeBean) {
                super.onSuccess(shouyeBean);

                if (null != shouyeBean && null != shouyeBean.vld) {
                    // The list is replaced only when vld is present and the response has at least
                    // one expert, so an empty reply keeps the old rows.
                    if (null != shouyeBean.list && shouyeBean.list.size()>0) {
                        zhuanjiaList = shouyeBean.list;

                        if (zhuanjiaList.size()>0){
                            myAdapter.notifyDataSetChanged();
                        }

                    }

                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);

                dismissLoadingDialog();
                // Network or parse failures close the dialog and show a fixed error code in a
                // toast.
                ZhunajiaListActivity.this.showCustomToast("-error,1001");

            }
        };
        shouyePresenter_zj.onStart(shouyeView_zj);
        shouyePresenter_zj.zjlist(str_token);
        showLoadingDialogNoCancle("");

    }

    class MyAdapter extends BaseAdapter{

        class ViewHolder{
            TextView tx_name;
            TextView tx_chenghao;
            TextView tx_content;
            ImageView img_icon;
        }

        LayoutInflater inflater = LayoutInflater.from(ZhunajiaListActivity.this);

        @Override
        public int getCount() {
            // Returns the list size, 0 for an empty list.
            if (zhuanjiaList.size()>0){
                return zhuanjiaList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listitem_zhuanjia,null);

                holder.tx_name = (TextView) convertView.findViewById(R.id.zj_listitem_name);
                holder.tx_chenghao=(TextView) convertView.findViewById(R.id.zj_listitem_chchenghao);
                holder.tx_content = (TextView) convertView.findViewById(R.id.zj_listitem_content);
                holder.img_icon = (ImageView) convertView.findViewById(R.id.zj_listitem_img);
                convertView.setTag(holder);

            }else {

                holder = (ViewHolder) convertView.getTag();
            }

            if (zhuanjiaList.size()>0){
                holder.tx_name.setText(zhuanjiaList.get(position).zjname);
                holder.tx_chenghao.setText(zhuanjiaList.get(position).zjbqname);
                holder.tx_content.setText(zhuanjiaList.get(position).content);
            }

            // Photo paths are relative and are prefixed with AppModel.URL, with the expert
            // placeholder shown while loading or on failure.
            Glide.with(getApplicationContext()).load(AppModel.URL+zhuanjiaList.get(position).photo)
                    .placeholder(R.mipmap.zj_zhanwei).error(R.mipmap.zj_zhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.img_icon);
            return convertView;
        }
    }

}
