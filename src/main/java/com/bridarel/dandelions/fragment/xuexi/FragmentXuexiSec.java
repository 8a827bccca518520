/*
 * Loads a course list through ShouyePresenter.myCourseList, shows it in a ListView through the
 * inner adapter, and opens KechengDetailActivity with the id of the tapped course. The host
 * activity switches an edit mode by calling getChecked. Edit mode shows the delete button and the
 * select-all bar, and sets each item's nameFlag to "1" so the adapter shows its checkbox. Item
 * checkboxes write into each Hangye's isChecked, and the select-all checkbox copies its state into
 * every item. The delete button joins the checked ids and sends them through a second presenter; a
 * successful delete reloads the list, and each load that returns a list leaves edit mode.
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

public class FragmentXuexiSec extends BaseFragment implements View.OnClickListener {
    private View myView;
    Wd_LearnActivity wd_learnActivity;
    ListView listView;//列表

    /**
     * This presenter is kept and reused by the delete callback to reload the list, so its view
     * stays attached after the first load.
     */
    ShouyePresenter shouyePresenter;//获取课程列表
    ShouyeView shouyeView;

    ShouyePresenter shouyePresenter_delete;//删除选中课程
    ShouyeView shouyeView_delete;

    MyAdapter myAdapter;//适配器

    /**
     * pageNo and pageSize never change here, so only the first page of ten courses is requested,
     * both on open and after each delete.
     */
    int pageNo = 1;
    int pageSize = 10;

    /**
     * Replaced by reference on each load; the adapter reads this field on every call, so
     * notifyDataSetChanged is enough to show the new list.
     */
    List<Hangye> kechengList = new ArrayList<>();
    List<Hangye> kechengList_toDelete = new ArrayList<>();

    TextView tx_delete;//删除按钮
    CheckBox checkBox_all;
    /**
     * Mirrors checkBox_all so its click handler can read the state the box has just switched to.
     */
    boolean the_choice_flag = false;//全选按钮状态，真为选中
    RelativeLayout re_all;//底部全选栏

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_xuexi_sec, container, false);//创建视图对象
        // The host must be a Wd_LearnActivity or this cast throws; the edit-mode code calls back
        // into it to change the edit label.
        wd_learnActivity = (Wd_LearnActivity) getActivity();
        initView(myView);
        return myView;
    }

    void initView(View view) {
        tx_delete = (TextView) view.findViewById(R.id.delete_kc_sec);
        tx_delete.setOnClickListener(this);
        tx_delete.setVisibility(View.GONE);//编辑项设置为“编辑”时，此项设置为“消失”

        checkBox_all = view.findViewById(R.id.frag_checkbox_all);
        checkBox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    the_choice_flag = true;
                }
                if (!isChecked) {
                    the_choice_flag = false;
                }
            }
        });
        // A CheckBox toggles itself before its click listener runs, so the_choice_flag already
        // holds the new state here: ticking selects all items and unticking clears them. Calls to
        // setChecked from the item checkboxes update the flag but do not fire this handler, so
        // items are not overwritten.
        checkBox_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (the_choice_flag == true) {
                    for (int j = 0; j < kechengList.size(); j++) {
                        kechengList.get(j).isChecked = true;
                    }
                    myAdapter.notifyDataSetChanged();
                }
                if (the_choice_flag == false) {
                    for (int j = 0; j < kechengList.size(); j++) {
                        kechengList.get(j).isChecked = false;
                    }
                    myAdapter.notifyDataSetChanged();
                }
            }
        });

        re_all = view.findViewById(R.id.re_choice_all);
        // The visibility of this bar also serves as the edit-mode flag: getChecked and the load
        // callback both test it.
        re_all.setVisibility(View.GONE);//编辑项设置为“编辑”时，此项设置为“消失”

        listView = (ListView) view.findViewById(R.id.hot_listview_luntan_one);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        //条目的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), KechengDetailActivity.class);
                // position indexes kechengList directly because the list has no header rows.
                intent.putExtra("kechengId", kechengList.get(position).id);
                startActivity(intent);
            }
        });
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean hangyeListBean) {
                super.onSuccess(hangyeListBean);
                if (hangyeListBean != null) {
                    if (hangyeListBean.list != null) {
                        // Every item of the new list gets nameFlag "0", which hides its checkbox.
                        // If the bar was showing, edit mode is left as well, so the bar, button
                        // and label match the hidden checkboxes.
                        kechengList = hangyeListBean.list;
                        for (int i = 0; i < kechengList.size(); i++) {
                            kechengList.get(i).nameFlag = "0";
                        }
                        if (re_all.getVisibility() == View.VISIBLE) {
                            wd_learnActivity.setBianjiText("编辑");
                            tx_delete.setVisibility(View.GONE);
                            re_all.setVisibility(View.GONE);
                        }
                        myAdapter.notifyDataSetChanged();
                    } else {
                        if (hangyeListBean.msg != null) {
                            showCustomToast(hangyeListBean.msg);
                        }
                    }
                }
                // The dialog is dismissed on every success, including a null bean or a null list.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                showCustomToast("-error,101");
            }
        };
        // onStart attaches the callback before the request is sent.
        shouyePresenter.onStart(shouyeView);
        // Sent only after every view is found, because the callback reads re_all, tx_delete and
        // myAdapter.
        shouyePresenter.myCourseList(str_token, pageSize + "", pageNo + "");
        showLoadingDialogNoCancle("");
    }

    //====================================================
    //Fragment的按钮点击事件
    public void getChecked() {
        // Switches edit mode from the bar's visibility. Entering shows the button and bar, sets
        // every nameFlag to "1" and sets the label to 取消编辑; leaving reverses all three with "0"
        // and 编辑.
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
            tx_delete.setVisibility(View.VISIBLE);
            re_all.setVisibility(View.VISIBLE);
            for (int i = 0; i < kechengList.size(); i++) {
                kechengList.get(i).nameFlag = "1";
            }
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_kc_sec:
                // Cleared first so that a second tap does not send ids twice.
                if (kechengList_toDelete.size() > 0) {
                    kechengList_toDelete.clear();
                }
                for (int i = 0; i < kechengList.size(); i++) {
                    if (kechengList.get(i).isChecked == true) {
                        kechengList_toDelete.add(kechengList.get(i));
                    }
                }
                if (kechengList_toDelete.size() == 0) {
                    CommonUtil.showToast(getActivity(), "请至少选择一个视频");
                    return;
                } else {
                    // Each id is followed by a comma, so ids 3 and 7 give "3,7," with the trailing
                    // comma passed on as is.
                    StringBuffer sBuffer = new StringBuffer();
                    for (int i = 0; i < kechengList_toDelete.size(); i++) {
                        sBuffer.append(kechengList_toDelete.get(i).id + ",");
                    }
                    forDelete(sBuffer.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates a new presenter and callback on each call, then sends the ids through delmysc.
     */
    void forDelete(String ids) {
        shouyePresenter_delete = new ShouyePresenter();
        shouyeView_delete = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean hangyeListBean) {
                super.onSuccess(hangyeListBean);
                if (hangyeListBean != null) {
                    // A vld of "0" counts as success and triggers a reload through the list
                    // presenter, whose callback then leaves edit mode; any other value shows the
                    // server message if one is present.
                    if (hangyeListBean.vld.equals("0")) {
                        shouyePresenter.myCourseList(str_token, pageSize + "", pageNo + "");
                    } else {
                        if (hangyeListBean.msg != null) {
                            showCustomToast(hangyeListBean.msg);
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
        shouyePresenter_delete.onStart(shouyeView_delete);
        shouyePresenter_delete.delmysc(str_token, ids);
        showLoadingDialogNoCancle("");
    }

    /**
     * Exposes the bottom bar so a caller can read edit mode from its visibility.
     */
    public RelativeLayout getRe_all() {
        return re_all;
    }

    //==============================  适配器 ============================
    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        @Override
        public int getCount() {
            // Same as kechengList.size(), which gives 0 for an empty list.
            int k = 0;
            if (kechengList.size() > 0) {
                k = kechengList.size();
            }
            return k;
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId return placeholders; the click handlers read kechengList by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = null;
            // A new row is inflated only when none is recycled; its view lookups are cached in a
            // ViewHolder stored as the row's tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.kecheng_sc_listitem, null);
                viewHolder.tx_name = (TextView) view.findViewById(R.id.kecheng_item_tx1);
                viewHolder.tx_content = (TextView) view.findViewById(R.id.kecheng_item_tx2);
                viewHolder.tx_number = (TextView) view.findViewById(R.id.kecheng_item_tx3);
                viewHolder.hd_img = (ImageView) view.findViewById(R.id.kecheng_item_img);
                viewHolder.tx_persent = (TextView) view.findViewById(R.id.kecheng_item_tx4);
                viewHolder.checkBox = view.findViewById(R.id.frag4_checkbox1);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            if (kechengList.size() > 0) {
                viewHolder.tx_name.setText(kechengList.get(position).name);
                viewHolder.tx_content.setText(kechengList.get(position).content);
                viewHolder.tx_number.setText(kechengList.get(position).xxnum + "人已学习");
                if (kechengList.get(position).currentpos != null) {
                    // Progress is cut to four characters and given a percent sign, so "33.3333"
                    // shows as 已学习33.3%; a string of four characters or fewer is shown unchanged,
                    // without the sign.
                    if (kechengList.get(position).currentpos.length() > 4) {
                        viewHolder.tx_persent.setText("已学习" + kechengList.get(position).currentpos.substring(0, 4) + "%");
                    } else {
                        viewHolder.tx_persent.setText("已学习" + kechengList.get(position).currentpos);
                    }
                } else {
                    viewHolder.tx_persent.setText("");
                }

                RequestOptions options = new RequestOptions();
                // The empty options are replaced by a transform that rounds the corners with a
                // radius of 24 pixels.
                options = RequestOptions.bitmapTransform(new RoundedCorners(24));//设置图片圆角角度
                // The image URL is AppModel.URL followed by the item's files path; the placeholder
                // is shown while loading and on failure, and RESOURCE caches the transformed
                // image.
                Glide.with(getActivity().getApplicationContext())
                        .load(AppModel.URL + kechengList.get(position).files)
                        .placeholder(R.mipmap.zhanwei)
                        .error(R.mipmap.zhanwei)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//缓存策略
                        .apply(options)
                        .into(viewHolder.hd_img);

                // "0" hides and "1" shows the checkbox; any other value leaves the visibility the
                // recycled row already had.
                if (kechengList.get(position).nameFlag.equals("0")) {
                    viewHolder.checkBox.setVisibility(View.GONE);
                }
                if (kechengList.get(position).nameFlag.equals("1")) {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                }
            }
            // The item's own onCheckedChanged has already run by the time this click handler
            // fires, so the count includes this tap. With three items and two checked, ticking the
            // third gives k = 3, which ticks the select-all box; unticking any item unticks it.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int k = 0;
                    for (int i = 0; i < kechengList.size(); i++) {
                        if (kechengList.get(i).isChecked == true) {
                            k++;
                        }
                    }
                    if (k == kechengList.size()) {
                        checkBox_all.setChecked(true);
                    }
                    if (k < kechengList.size()) {
                        checkBox_all.setChecked(false);
                    }
                }
            });
            // The listener is replaced before setChecked below, so a recycled row's old listener,
            // which is bound to another position, cannot write into the wrong item; the new one
            // only writes back the value it was given.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        kechengList.get(position).isChecked = true;
                    }
                    if (!isChecked) {
                        kechengList.get(position).isChecked = false;
                    }
                }
            });
            viewHolder.checkBox.setChecked(kechengList.get(position).isChecked);
            return view;
        }

        /**
         * Holds the row's views so that getView looks them up only once per inflated row.
         */
        class ViewHolder {
            TextView tx_name;
            TextView tx_content;
            TextView tx_number;
            TextView tx_persent;
            ImageView hd_img;
            CheckBox checkBox;
        }
    }
}
