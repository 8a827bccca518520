/*
 * Search screen with a history panel and a results area. The int_flag extra picks one of four
 * result fragments, which is added to ss_frag_item. History is loaded from preferences under
 * "my_ss" into list and redrawn through the handler, while an ltsearch request fills two
 * hot-search tag groups. Tapping any tag copies it into the search box. Submitting adds new text
 * to the history, hides the history panel, shows the results area and calls doSearch on the chosen
 * fragment; clearing the box shows the history again. History is written back on delete and in
 * onDestroy.
 */
package com.bridarel.dandelions.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.fragment.faxianpage.FragmentFourth;
import com.bridarel.dandelions.fragment.faxianpage.FragmentOne;
import com.bridarel.dandelions.fragment.faxianpage.FragmentSec;
import com.bridarel.dandelions.fragment.faxianpage.FragmentThird;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.view.PingLunView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SousuoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * In order: search history, hot entries from list content, and zrtalks titles.
     */
    TagFlowLayout flow, flowsec,flowThird;
    LinearLayout image_back, image_delete;
    LinearLayout lin_sstop;
    RelativeLayout lin_ss_frg;
    TextView tv,tv_Sec,tv_Third,tx_sure;
    EditText ed_search;
   FragmentOne fragmentOne;
    FragmentSec fragmentSec;
    FragmentThird fragmentThird;
    FragmentFourth fragmentFourth;
    /**
     * Each index matches an int_flag value, from 0 for FragmentOne up to 3 for FragmentFourth.
     */
    private Fragment[] fragments;
    PingLunPresenter pingLunPresenter_getPingLun;
    PingLunView pingLunView_getPingLun;
    /**
     * History in the order added, kept free of duplicates by onClick; both the history flow
     * adapter and setDataList read this list.
     */
    private List<String> list = new ArrayList<String>();
    private List<String> listsec = new ArrayList<String>();
    private List<String> listThird = new ArrayList<String>();
    /**
     * Becomes null when the intent carries no int_flag extra.
     */
    String str_intFlag = "";
    private LayoutInflater from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sou_suo_activity);
        initView();
    }

    void initView() {
        str_intFlag = getIntent().getStringExtra("int_flag");
        lin_sstop = findViewById(R.id.ss_top);
        lin_ss_frg = findViewById(R.id.ss_frag_item);
        fragmentOne = new FragmentOne();
        fragmentSec = new FragmentSec();
        fragmentThird= new FragmentThird();
        fragmentFourth=new FragmentFourth();
        // After recreation the manager already holds restored fragments; reusing them keeps the
        // add below from putting a second copy on screen.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentOne) fragmentOne = (FragmentOne) f;
            else if (f instanceof FragmentSec) fragmentSec = (FragmentSec) f;
            else if (f instanceof FragmentThird) fragmentThird = (FragmentThird) f;
            else if (f instanceof FragmentFourth) fragmentFourth = (FragmentFourth) f;
        }
        fragments =new Fragment[]{fragmentOne,fragmentSec,fragmentThird,fragmentFourth};
        if (str_intFlag!=null){
            // Only the chosen fragment is added and shown, and only when it is not attached
            // already, as after a restore.
            if (!fragments[Integer.valueOf(str_intFlag)].isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.ss_frag_item,fragments[Integer.valueOf(str_intFlag)]).show(fragments[Integer.valueOf(str_intFlag)]).commit();
            }
        }
        /*  读取存在SharedPreferences中的搜索历史*/
        this.getDataList1("my_ss");
        tx_sure = findViewById(R.id.ss_sure);
        tx_sure.setOnClickListener(this);
        ed_search = findViewById(R.id.search_content_ss);
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /* 文本框清空时，重新显示搜索历史页面*/
                if (s.length() == 0) {
                    // 8 is View.GONE: when the box is cleared while results are showing, the
                    // history panel returns; deleting text down to a non-empty value changes
                    // nothing.
                    if (lin_sstop.getVisibility()==8){
                        lin_sstop.setVisibility(View.VISIBLE);
                        lin_ss_frg.setVisibility(View.GONE);
                    }

                }
            }



            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        from = LayoutInflater.from(this);
        flow = (TagFlowLayout)findViewById(R.id.flow);
        flowsec=(TagFlowLayout)findViewById(R.id.flow_x2);
        flowThird=(TagFlowLayout)findViewById(R.id.flow_x3);


        image_back=(LinearLayout)findViewById(R.id.back_ss);
        image_delete=(LinearLayout)findViewById(R.id.delete_ss);
        image_back.setOnClickListener(this);
        image_delete.setOnClickListener(this);
        /* 热搜*/
        pingLunPresenter_getPingLun = new PingLunPresenter();
        pingLunView_getPingLun = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean successData) {
                super.onSuccess(successData);
                // A response with vld "0" appends list contents and zrtalks titles to the hot
                // lists and binds both flows; any other vld shows msg as a toast when present; a
                // null body or vld does neither.
                if (successData!=null&&successData.vld!=null){
                    if (successData.vld.equals("0")){
                        if (successData.list!=null){
                            for (int i =0;i<successData.list.size();i++){
                                listsec.add(successData.list.get(i).content);
                            }
                        }
                        if (successData.zrtalks!=null){
                            for (int i =0;i<successData.zrtalks.size();i++){
                                listThird.add(successData.zrtalks.get(i).title);
                            }
                        }
                        //创建一个流式标签的适配器
                        flowsec.setAdapter(new TagAdapter<String>(listsec) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                //这里我们还可以进行其他的添加
                                tv_Sec =  (TextView) from.inflate(R.layout.sousuo_item, flowsec, false);
                                tv_Sec.setText(s);
                                return tv_Sec;
                            }
                        });
                        flowThird.setAdapter(new TagAdapter<String>(listThird) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                //这里我们还可以进行其他的添加
                                tv_Third =  (TextView) from.inflate(R.layout.sousuo_item, flowThird, false);
                                tv_Third.setText(s);
                                return tv_Third;
                            }
                        });
                    }else {
                        if(successData.msg!=null){
                            showCustomToast(successData.msg);
                        }
                    }

                }
                // Reached on every onSuccess whatever the vld, so the dialog shown after the
                // request closes; onError does the same.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable errorMsg) {
                super.onError(errorMsg);
                dismissLoadingDialog();
            }
        };
        // onStart attaches the callback before ltsearch sends the cached token, so the response
        // reaches the handlers above; the dialog is shown after the call.
        pingLunPresenter_getPingLun.onStart(pingLunView_getPingLun);
        pingLunPresenter_getPingLun.ltsearch(str_token);
        showLoadingDialogNoCancle("");
        flow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //@param position 点击的位置
                //@param parent   容器

                ed_search.setText(list.get(position));//使文本框中为点击的内容， 方便使用人更改
                // The cursor moves to the end of the copied text; the two hot-search groups below
                // do the same.
                ed_search.setSelection(list.get(position).length());
                return false;
            }
        });
        flowsec.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ed_search.setText(listsec.get(position));
                ed_search.setSelection(listsec.get(position).length());
                return false;
            }
        });
        flowThird.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ed_search.setText(listThird.get(position));
                ed_search.setSelection(listThird.get(position).length());
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // History is saved only here and on delete, so entries added on this visit are written
        // when the activity is destroyed.
        super.onDestroy();
        /*  退出时把搜索历史存入SharedPreferences*/
        setDataList("my_ss", list);

    }

    /**
     * Set to 1 when the submitted text is already in history and reset to 0 after each check, so
     * it is 0 between clicks.
     */
    int add_flag=0;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ss_sure:
                /*  搜索文本框文字，添加到搜索历史*/
                String resultEdit = ed_search.getText().toString().trim();
                if (!resultEdit.equals("")){
                    // Linear scan for an exact match: with history [a, b], submitting "b" sets the
                    // flag and nothing is added, while submitting "c" appends it.
                    for (int i=0;i<list.size();i++){
                        if (list.get(i).equals(resultEdit)){
                            add_flag=1;
                            break;
                        }
                    }
                    if (add_flag==0){
                        list.add(resultEdit);
                    }
                    add_flag=0;
                    // A delay of 0 still posts the redraw to the message queue, so it runs after
                    // onClick returns.
                    handler.sendEmptyMessageDelayed(1,00);
                }
                /*显示搜索后的页面，隐藏本页面*/
                if (lin_ss_frg.getVisibility()==8){
                    lin_sstop.setVisibility(View.GONE);
                    lin_ss_frg.setVisibility(View.VISIBLE);
                }
                // Whitespace-only input skips history but still reaches here, so the panels switch
                // and the chosen fragment gets an empty search string.
                String str_msg = ed_search.getText().toString().trim();
                // Without "int_flag" no fragment searches; otherwise it must hold 0 to 3, and
                // Integer.valueOf throws on non-numeric text.
                int int_flag = str_intFlag == null ? -1 : Integer.valueOf(str_intFlag);
                // Each cast matches the fixed order of fragments built in initView.
                if (int_flag==0){
                    ((FragmentOne)fragments[0]).doSearch(str_msg);
                }
                if (int_flag==1){
                    ((FragmentSec)fragments[1]).doSearch(str_msg);
                }
                if (int_flag==2){
                    ((FragmentThird)fragments[2]).doSearch(str_msg);
                }
                if (int_flag==3){
                    ((FragmentFourth)fragments[3]).doSearch(str_msg);
                }
                break;
            case R.id.back_ss:
                finish();
                break;
            case R.id.delete_ss:
                /*  清空集合数据，sp数据和 界面显示的数据*/
                list.clear();
                // Writes an empty JSON array, so the next visit loads no history; the handler then
                // redraws the empty flow.
                setDataList("my_ss", list);
                handler.sendEmptyMessageDelayed(1,00);
                break;
        }
    }
    /**
     * Created with the field on the thread that builds the activity; every message, whatever its
     * what value, redraws history.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // A new adapter over list is set on each message, so the flow shows the current
            // contents of list.
            super.handleMessage(msg);
            //创建一个流式标签的适配器
            flow.setAdapter(new TagAdapter<String>(list) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    //这里我们还可以进行其他的添加
                    tv = (TextView) from.inflate(R.layout.sousuo_item, flow, false);
                    tv.setText(s);
                    return tv;
                }

            });
        }
    };
    public <T> void setDataList(String tag, List<T> datalist) {
        // Gson writes a JSON array of strings, for example ["a","b"], and commit stores it
        // synchronously under tag.
        String strJson = new Gson().toJson(datalist);
        editor.putString(tag, strJson);
        editor.commit();
    }


    /* 读取搜索历史，返回的集合始终为空*/
    public <T> List<T> getDataList1(String tag) {
        // Loaded entries go into the field list, which the history flow and setDataList read;
        // datalist is returned as created.
        List<T> datalist = new ArrayList<T>();
        //从SharedPreferences中获取
        String strJson = informations.getString(tag, null);
        // With no saved key, history stays empty and no redraw is posted.
        if (null == strJson) {
            return datalist;
        }
        // 把Json数组中的内容加入搜索历史
        try{
            // Malformed JSON throws here before any entry is added, leaving history empty; each
            // element is added through toString.
            JSONArray arry = new JSONArray(strJson);
            for(int i=0;i<arry.length();i++){
                list.add(arry.get(i).toString());
            }
            // One redraw after all entries are added.
            handler.sendEmptyMessageDelayed(1,00);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return datalist;

    }

}
