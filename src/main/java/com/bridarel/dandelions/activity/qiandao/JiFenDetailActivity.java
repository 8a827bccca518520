/*
 * Shows one month of point records in a list and lets the user pick a different month from a
 * dropdown. A single request path goes through ShouyePresenter.jifen_detail with str_token and a
 * "yyyy-MM" month string. It is called once for the current month from onCreate, and again each
 * time a month is chosen. A successful reply replaces shouyeChanpinList, which MyAdapter reads
 * directly. The loading dialog is shown after each request starts and is dismissed in both the
 * success and the error callback.
 */
package com.bridarel.dandelions.activity.qiandao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.bean.shouye.ShouyeChanpin;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.view.ShouyeView;
import com.twiceyuan.dropdownmenu.DropdownMenu;
import com.twiceyuan.dropdownmenu.listener.OnChooseListener;
import com.twiceyuan.dropdownmenu.widget.DropListContent;
import com.twiceyuan.dropdownmenu.widget.TextViewHeader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 蒲公英
 * 积分明细
 */
public class JiFenDetailActivity extends BaseActivity {

    //mvp
    ShouyePresenter shouyePresenter ;
    ShouyeView shouyeView ;

    MyAdapter myAdapter ;
    ListView listView;

    /**
     * Dropdown labels; each must match a case in the onChoose switch exactly, or no month is set
     * for it.
     */
    List<String> listhangye= new ArrayList<>();

    TextView tx_title ;
    TextView textContent ,tx_jifen_month;
    ImageView img_back ;
    TextView tx_zhuanjifen ;

    /**
     * time_result is the header text for the current month, time_result1 is the current month as
     * "yyyy-MM" for the first request, and str_month holds the month last picked from the
     * dropdown.
     */
    String time_result,time_result1,str_month ;

    /**
     * Shared between the request callbacks, which replace it, and MyAdapter, which renders it, so
     * each reply redraws the list.
     */
    List<ShouyeChanpin> shouyeChanpinList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifen_detail_activity);
        tx_title = (TextView)findViewById(R.id.title_name);

        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tx_zhuanjifen = findViewById(R.id.jifen_detail);
        tx_zhuanjifen.setVisibility(View.VISIBLE);
        // This header view is made visible, and tapping it closes the screen just like the back
        // button.
        tx_zhuanjifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Date date = new Date();
        // "MM" pads the month to two digits, so the header starts as "03月" while the dropdown
        // labels read "3月".
        DateFormat df = new SimpleDateFormat("MM月");
        DateFormat df1 = new SimpleDateFormat("yyyy-MM");
        time_result = df.format(date);
        time_result1 = df1.format(date);

        listView = (ListView)findViewById(R.id.jifen_listview);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);

        listhangye.add("1月");
        listhangye.add("2月");
        listhangye.add("3月");
        listhangye.add("4月");
        listhangye.add("5月");
        listhangye.add("6月");
        listhangye.add("7月");
        listhangye.add("8月");
        listhangye.add("9月");
        listhangye.add("10月");
        listhangye.add("11月");
        listhangye.add("12月");

        tx_title.setText("积分明细");
        tx_jifen_month = (TextView) findViewById(R.id.jifen_month);
        textContent = (TextView) findViewById(R.id.textContent);
        // The header is tx_jifen_month, so a chosen label is shown in that TextView.
        final DropdownMenu dropdownMenu = new DropdownMenu.Builder<String>()
                .header(new TextViewHeader(tx_jifen_month))
                .content(new DropListContent<>(this,listhangye))
                .build();

        dropdownMenu.setOnChooseListener(new OnChooseListener<String>() {
            @Override
            public void onChoose(String content) {
                // There is no default case, so an unmatched label leaves str_month as it was, or
                // null if nothing was chosen before.
                switch (content){
                    case "1月":
                        str_month = "2022-01";
                        break;
                    case "2月":
                        str_month ="2022-02";
                        break;
                    case "3月":
                        str_month ="2022-03";
                        break;
                    case "4月":
                        str_month ="2022-04";
                        break;
                    case "5月":
                        str_month ="2022-05";
                        break;
                    case "6月":
                        str_month = "2022-06";
                        break;
                    case "7月":
                        str_month ="2022-07";
                        break;
                    case "8月":
                        str_month = "2022-08";
                        break;
                    case "9月":
                        str_month = "2022-09";
                        break;
                    case "10月":
                        str_month ="2022-10";
                        break;
                    case "11月":
                        str_month = "2022-11";
                        break;
                    case "12月":
                        str_month = "2022-12";
                        break;
                }
                // Only the year is replaced: substring(4) keeps the dash and month of the
                // hard-coded value, and the current year is put in front. When str_month is null
                // it is left null, and the request below still runs.
                if (str_month != null) str_month = new SimpleDateFormat("yyyy").format(new Date()) + str_month.substring(4);
                getJifenDetail();
            }
        });

        tx_jifen_month.setText(time_result);
        getJifenDetailFirst();
    }



    /**
     * Creates a new presenter and callback view on every call, replacing the fields, then requests
     * the records for str_month.
     */
    void getJifenDetail(){
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView(){
            @Override
            public void onSuccess(ShouyeBean model) {
                super.onSuccess(model);

                if (model!=null){
                    // Any vld other than "0" counts as a failure, and the server's msg is shown if
                    // present.
                    if (model.vld.equals("0")){
                        if (model.integralList != null){
                            // The reply's list is assigned by reference. If integralList is null,
                            // the rows from the previous month stay on screen.
                            shouyeChanpinList = model.integralList;

                            myAdapter.notifyDataSetChanged();
                        }

                    }
                    else {
                        if (model.msg!=null) {
                            showCustomToast(model.msg);
                        }
                    }

                }

                // Called on every reply, including a null model, so the dialog never stays open
                // after a response.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                // On a transport error the current list is left unchanged and only a fixed error
                // toast is shown.
                showCustomToast("-error,101");
            }
        };

        shouyePresenter.onStart(shouyeView);
        shouyePresenter.jifen_detail(str_token,str_month);

        // Shown after the request has been started; both callbacks dismiss it.
        showLoadingDialogNoCancle("");
    }


    /**
     * Same flow as getJifenDetail, but it asks for time_result1, the current month, instead of the
     * dropdown choice. It is called only once, from onCreate.
     */
    void getJifenDetailFirst(){
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView(){
            @Override
            public void onSuccess(ShouyeBean model) {
                super.onSuccess(model);

                if (model!=null){
                    if (model.vld.equals("0")){
                        if (model.integralList != null){
                            shouyeChanpinList = model.integralList;

                            myAdapter.notifyDataSetChanged();

                        }

                    }
                    else {
                        if (model.msg!=null) {
                            showCustomToast(model.msg);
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

        shouyePresenter.onStart(shouyeView);
        shouyePresenter.jifen_detail(str_token,time_result1);

        showLoadingDialogNoCancle("");
    }




    /**
     * Builds rows straight from shouyeChanpinList by position, so it always shows whatever list
     * the last successful reply stored.
     */
    class MyAdapter extends BaseAdapter{

        LayoutInflater inflater ;

        MyAdapter(){
            inflater = LayoutInflater.from(JiFenDetailActivity.this);
        }

        @Override
        public int getCount() {
            // An empty list gives zero rows, so getView never reads past the end.
            if (shouyeChanpinList.size()>0){
                return shouyeChanpinList.size();
            }
            else {
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through getItem or getItemId; getView reads the list itself.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no view to reuse. Its three TextViews are
            // cached in a ViewHolder on the view's tag so recycled rows skip findViewById.
            if (convertView == null) {
                holder=new ViewHolder();
                convertView = inflater.inflate(R.layout.jifen_detail_item, null);
                holder.tx_name = convertView.findViewById(R.id.jifen_detail_tx1);
                holder.tx_time = convertView.findViewById(R.id.jifen_detail_tx2);
                holder.tx_content = convertView.findViewById(R.id.jifen_detail_tx3);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (shouyeChanpinList.size()>0){
                holder.tx_name.setText(shouyeChanpinList.get(position).integralName);
                holder.tx_time.setText(shouyeChanpinList.get(position).createDate);
                // The level field is shown with a "+" in front as the row's amount text.
                holder.tx_content.setText("+"+shouyeChanpinList.get(position).level );

            }

            return convertView;
        }

        /**
         * Holds one row's name, time and amount views for reuse.
         */
        class ViewHolder{
            TextView tx_name ;
            TextView tx_time ;
            TextView tx_content ;

        }
    }
}
