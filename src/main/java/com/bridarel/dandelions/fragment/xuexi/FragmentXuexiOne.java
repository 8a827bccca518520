/*
 * Lists the user's course records, loaded through ShouyePresenter.getusersta, and lets the user
 * delete several at once. The host must be Wd_LearnActivity: it calls getChecked to switch edit
 * mode, which shows per-row check boxes, a select-all row and a delete button, and this fragment
 * writes the edit label back through setBianjiText. Row check boxes keep their state in each
 * Hangye's isChecked, and the select-all box copies its own state into every item. The delete
 * button joins the checked ids for ShouyePresenter.delsta, and a successful delete reloads the
 * list through the first presenter, whose callback also leaves edit mode. Tapping a row opens
 * KechengDetailActivity with the row's id.
 */
package com.bridarel.dandelions.fragment.xuexi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.shangxueyuan.KechengDetailActivity;
import com.bridarel.dandelions.activity.wd.Wd_LearnActivity;
import com.bridarel.dandelions.bean.other.Hangye;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.util.CommonUtil;
import com.bridarel.dandelions.view.ShouyeView;

import java.util.ArrayList;
import java.util.List;

public class FragmentXuexiOne extends BaseFragment implements View.OnClickListener {
    private View myView;
    RelativeLayout re_all;
    TextView tx_delete;
    CheckBox checkBox_all;
    /**
     * Mirrors checkBox_all's checked state; it is written in onCheckedChanged and read in the
     * select-all click listener.
     */
    boolean the_choice_flag = false;
    ListView listView;
    /**
     * Neither value changes in this class, so every load asks for page 1 with 10 records.
     */
    int pageNo = 1, pageSize = 10;
    /**
     * shouyePresenter handles every list load, and shouyePresenter_delete is created anew for each
     * delete.
     */
    ShouyePresenter shouyePresenter, shouyePresenter_delete;
    ShouyeView shouyeView, shouyeView_delete;
    List<Hangye> kechengList = new ArrayList<>();

    Wd_LearnActivity wd_learnActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_xuexi_one, container, false);
        // The cast fails if the host is another activity; the host is needed for setBianjiText.
        wd_learnActivity = (Wd_LearnActivity) getActivity();
        initView(myView);
        return myView;
    }

    void initView(View view) {
        tx_delete = view.findViewById(R.id.delete_kc_one);
        tx_delete.setOnClickListener(this);
        tx_delete.setVisibility(View.GONE);

        checkBox_all = (CheckBox) view.findViewById(R.id.frag_checkbox_all);
        // Also fires when a row click calls setChecked on this box, so the flag follows changes
        // made in code without touching any item.
        checkBox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    the_choice_flag = true;
                }
                if (!b) {
                    the_choice_flag = false;
                }
            }
        });
        // CompoundButton toggles its checked state before it calls the click listener, so the flag
        // already holds the new state here. Only real taps reach this listener, and every item is
        // set to match the box.
        checkBox_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (the_choice_flag) {
                    for (int i = 0; i < kechengList.size(); i++) {
                        kechengList.get(i).isChecked = true;
                    }
                    myAdapter.notifyDataSetChanged();
                }
                if (!the_choice_flag) {
                    for (int i = 0; i < kechengList.size(); i++) {
                        kechengList.get(i).isChecked = false;
                    }
                    myAdapter.notifyDataSetChanged();
                }
            }
        });

        re_all = view.findViewById(R.id.re_choice_all);
        // The visibility of re_all is the edit-mode marker that getChecked and the load callback
        // test.
        re_all.setVisibility(View.GONE);

        listView = (ListView) view.findViewById(R.id.hot_listview_luntan_one);
        //数据绑定
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent kc1 = new Intent(getActivity(), KechengDetailActivity.class);
                // The item's id is passed under the key "kechengId".
                kc1.putExtra("kechengId", kechengList.get(position).id);
                startActivity(kc1);
            }
        });

        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean s) {
                super.onSuccess(s);
                if (s != null) {
                    if (s.list != null) {
                        // The list is replaced by the server's list. Every item gets nameFlag "0"
                        // because getView calls equals on it, and "0" hides the row checkboxes.
                        // Edit mode is also left by hiding re_all and the delete button and
                        // resetting the host label.
                        kechengList = s.list;
                        for (int i = 0; i < kechengList.size(); i++) {
                            kechengList.get(i).nameFlag = "0";
                        }
                        if (re_all.getVisibility() == View.VISIBLE) {
                            re_all.setVisibility(View.GONE);
                            tx_delete.setVisibility(View.GONE);
                            wd_learnActivity.setBianjiText("编辑");
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (s != null && s.msg != null) {
                        showCustomToast(s.msg);
                    }
                }

                // Runs whether or not the response carried a list, so the loading dialog is always
                // closed.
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
        // The list is requested once, when the view is created; after that it is reloaded only by
        // a successful delete.
        shouyePresenter.getusersta(str_token, pageSize + "", pageNo + "");
        showLoadingDialogNoCancle("");
    }

    /**
     * Returns the select-all row, whose visibility tells whether edit mode is on.
     */
    public RelativeLayout getRe_all() {
        return re_all;
    }

    /**
     * Toggles edit mode. Entering sets the label "取消编辑" and nameFlag "1" so that the row check
     * boxes show, while leaving hides them again. Neither path clears isChecked or checkBox_all,
     * so ticks made earlier reappear on the next entry into edit mode.
     */
    public void getChecked() {
        if (re_all.getVisibility() == View.VISIBLE) {

            wd_learnActivity.setBianjiText("编辑");

            tx_delete.setVisibility(View.GONE);
            re_all.setVisibility(View.GONE);
            for (int i = 0; i < kechengList.size(); i++) {
                kechengList.get(i).nameFlag = "0";
            }
            myAdapter.notifyDataSetChanged();
        } else {
            wd_learnActivity.setBianjiText("取消编辑");

            re_all.setVisibility(View.VISIBLE);
            tx_delete.setVisibility(View.VISIBLE);
            for (int i = 0; i < kechengList.size(); i++) {
                kechengList.get(i).nameFlag = "1";
            }
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_kc_one:
                // Cleared first, so pressing delete again does not add items twice.
                if (kechengList_toDelete.size() > 0) {
                    kechengList_toDelete.clear();
                }
                for (int i = 0; i < kechengList.size(); i++) {
                    if (kechengList.get(i).isChecked) {
                        kechengList_toDelete.add(kechengList.get(i));
                    }
                }

                // With nothing checked, only a toast is shown and no request is sent.
                if (kechengList_toDelete.size() == 0) {
                    CommonUtil.showToast(getActivity(), "请至少选择一个视频");
                    return;
                }

                // Worked example: checked ids 3 and 7 give "3,7,", which is sent with its trailing
                // comma.
                StringBuffer stringBuffer_id = new StringBuffer();
                for (int j = 0; j < kechengList_toDelete.size(); j++) {
                    stringBuffer_id.append(kechengList_toDelete.get(j).id + ",");
                }

                forDelete(stringBuffer_id.toString());

                break;
        }
    }

    List<Hangye> kechengList_toDelete = new ArrayList<>();

    /**
     * Each call builds a fresh presenter and view for the delete request. A success with vld "0"
     * reloads through shouyePresenter, and that reload's callback leaves edit mode and redraws the
     * list.
     */
    void forDelete(String kc_id) {
        shouyePresenter_delete = new ShouyePresenter();
        shouyeView_delete = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean s) {
                super.onSuccess(s);
                if (s != null) {
                    // Only vld "0" triggers the reload; other values just close the dialog.
                    if (s.vld.equals("0")) {
                        shouyePresenter.getusersta(str_token, pageSize + "", pageNo + "");
                    }
                } else {
                    if (s != null && s.msg != null) {
                        showCustomToast(s.msg);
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
        shouyePresenter_delete.onStart(shouyeView_delete);
        shouyePresenter_delete.delsta(str_token, kc_id);
        showLoadingDialogNoCancle("");
    }

    MyAdapter myAdapter;

    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public MyAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // An empty list gives 0 rows, so getView never reads the list out of range.
            if (kechengList.size() > 0) {
                return kechengList.size();
            } else {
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.kecheng_lishi_listitem, null);
                holder.tx_name = convertView.findViewById(R.id.kecheng_item_tx1);
                holder.tx_content = convertView.findViewById(R.id.kecheng_item_tx2);
                holder.tx_number = convertView.findViewById(R.id.kecheng_item_tx3);
                holder.hd_img = convertView.findViewById(R.id.kecheng_item_img);
                holder.tx_persent = convertView.findViewById(R.id.kecheng_item_tx4);
                holder.checkBox = convertView.findViewById(R.id.frag4_checkbox1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (kechengList.size() > 0) {
                holder.tx_name.setText(kechengList.get(position).name);
                holder.tx_content.setText(kechengList.get(position).content);
                holder.tx_number.setText(kechengList.get(position).xxnum + "人已学习");
                // A currentpos longer than 4 characters is cut to its first four and gets a "%":
                // "33.3333" shows "已学习33.3%". Shorter values are shown as they are, without "%":
                // "50" shows "已学习50".
                if (kechengList.get(position).currentpos != null) {
                    if (kechengList.get(position).currentpos.length() > 4) {
                        holder.tx_persent.setText("已学习" + kechengList.get(position).currentpos.substring(0, 4) + "%");
                    } else {
                        holder.tx_persent.setText("已学习" + kechengList.get(position).currentpos);
                    }
                } else {
                    holder.tx_persent.setText("");
                }

                RequestOptions options = new RequestOptions();
                // Glide's RoundedCorners takes its radius in pixels, so the corners are 24 px
                // regardless of screen density.
                options = RequestOptions.bitmapTransform(new RoundedCorners(24));
                Glide.with(getActivity().getApplicationContext())
                        .load(AppModel.URL + kechengList.get(position).files)
                        .placeholder(R.mipmap.zhanwei)
                        .error(R.mipmap.zhanwei)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .apply(options)
                        .into(holder.hd_img);

                // Values other than "0" and "1" leave the visibility the recycled row already had.
                if (kechengList.get(position).nameFlag.equals("0")) {
                    holder.checkBox.setVisibility(View.GONE);
                }
                if (kechengList.get(position).nameFlag.equals("1")) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
            }

            // The click arrives after the box has toggled, so the count includes this row. With 3
            // items, 3 checked ticks the select-all box and 2 unticks it. setChecked on the
            // select-all box updates only the_choice_flag and leaves the other items unchanged.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int count = 0;
                    for (int j = 0; j < kechengList.size(); j++) {
                        if (kechengList.get(j).isChecked) {
                            count++;
                        }
                    }

                    if (count == kechengList.size()) {
                        checkBox_all.setChecked(true);
                    }
                    if (count < kechengList.size()) {
                        checkBox_all.setChecked(false);
                    }
                }
            });

            // The listener is replaced before setChecked below, so on a recycled row the old
            // listener, still bound to the previous position, is not fired. setChecked then writes
            // the current item's own value back to it.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        kechengList.get(position).isChecked = true;
                    }
                    if (!b) {
                        kechengList.get(position).isChecked = false;
                    }
                }
            });
            holder.checkBox.setChecked(kechengList.get(position).isChecked);

            return convertView;
        }

        class ViewHolder {

            TextView tx_name;
            TextView tx_content;
            TextView tx_number, tx_persent;
            ImageView hd_img;
            CheckBox checkBox;
        }
    }

}
