/*
 * Shows a list of courses filtered by a label chosen from a horizontal strip and by a search
 * keyword, and opens a course's detail screen when a row is tapped. The label names, a name-to-id
 * map, the starting label id and its strip position arrive as intent extras. Every load calls
 * shouyePresenter.getSxyKechengList with the current label id, page values and trimmed search
 * text, and the shouyeView callbacks replace kechengList and end the refresh animation. Paging
 * keeps pageNo at 1 and grows pageSize by up to ten per pull-up, bounded by total_number from the
 * latest response.
 */
package com.bridarel.dandelions.activity.shangxueyuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.activity.wd.Wd_LearnActivity;
import com.bridarel.dandelions.bean.other.Hangye;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.HorizontalListView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.view.ShouyeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//课程列表
public class KechengListActivity extends BaseActivity implements View.OnClickListener {

    ImageView img_back, img_search;
    TextView tx_title;
    EditText ed_kc;

    MyListView listView;
    MyAdapter myAdapter;

    PullToRefreshScrollView pullToRefreshScrollView;
    TextView tx_lishikecheng;
    /**
     * Total course count from the latest response's totalCount; pull-up paging compares it with 10
     * * times to decide how much pageSize grows.
     */
    int total_number;

    HorizontalListView horizontalListView;
    MyAdapterH myAdapterH;
    /**
     * Label display names in strip order; mapSave maps each name to the label id sent in requests.
     * Both are replaced by intent extras in initView.
     */
    List<String> sxyBiaoqianStringList = new ArrayList<>();
    Map<String, String> mapSave = new HashMap<>();

    TextView re_1, re_2, re_3;

    /**
     * Label id used by the initial load, refreshes and searches; replaced when a label chip is
     * tapped.
     */
    String str_labelid;                 //总表
    String str_labelid_position;         //总表是第几个

    List<Hangye> kechengList = new ArrayList<>();
    ShouyePresenter shouyePresenter;
    ShouyeView shouyeView;

    /**
     * pageNo stays 1 in the code shown, so paging works only by enlarging pageSize. times counts
     * pull-ups since the last pull-down.
     */
    int pageNo = 1;
    int pageSize = 10;
    int times = 0;
    boolean islastPage = false;



    /**
     * Created on the main thread during activity construction, so messages run on the UI thread.
     * On the last page, what 2 sends no request, so it must end the footer animation itself.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //下拉刷新
            if (msg.what==1){
                String str_key = ed_kc.getText().toString().trim();
                shouyePresenter.getSxyKechengList(str_token,str_labelid,pageNo+"",pageSize+"",str_key);
            }
            //上拉加载更多
            if (msg.what == 2) {
                if (islastPage) {
                    Toast.makeText(KechengListActivity.this, "没有数据了", Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    String str_key = ed_kc.getText().toString().trim();
                    shouyePresenter.getSxyKechengList(str_token,str_labelid,pageNo+"",pageSize+"",str_key);
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kechenglist_activity);
        initView();
    }

    void initView() {
        tx_lishikecheng= (TextView) findViewById(R.id.jifen_detail);
        tx_lishikecheng.setText("历史课程");
        tx_lishikecheng.setVisibility(View.VISIBLE);
        tx_lishikecheng.setOnClickListener(this);

        img_search= (ImageView) findViewById(R.id.search_img_kc);
        ed_kc= (EditText) findViewById(R.id.search_content_kc);
        img_search.setOnClickListener(this);

        //pullToRefreshScrollView刷新用==================================================================
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.kecheng_pulltoRefresh);
        // BOTH enables pull-down at the header and pull-up at the footer; onRefresh tells them
        // apart by which loading view is shown.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);           // 设置上拉下拉模式
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {      //监听
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down returns to the first ten items and clears the pull-up counter and
                // last-page flag, so later pull-ups count from the first page again.
                if (refreshView.isHeaderShown()) {
                    //下拉刷新
                    pageNo=1;
                    pageSize=10;
                    times=0;
                    islastPage=false;
                    handler.sendEmptyMessage(1);
                }
                if (refreshView.isFooterShown()) {
                    //更多多少数据
                    times++;
                    // Each pull-up asks for up to ten more items. With total_number 25, the first
                    // pull-up gives times 1, remaining 15 and pageSize 20. The second gives
                    // remaining 5 and pageSize 25. The third gives remaining -5, so islastPage is
                    // set and the handler only shows the toast.
                    int remaining = total_number - (10 * times);
                    if (remaining > 0 && remaining <= 10) {
                        pageSize = pageSize + remaining;
                        islastPage = false;
                    } else if (remaining > 10) {
                        pageSize = pageSize + 10;
                        islastPage = false;
                    } else {
                        islastPage = true;
                    }
                    handler.sendEmptyMessage(2);
                }
            }
        });

        tx_title= (TextView) findViewById(R.id.title_name);
        img_back= (ImageView) findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("课程列表");


        str_labelid=getIntent().getStringExtra("str_labelid");
        sxyBiaoqianStringList= (List<String>) getIntent().getSerializableExtra("str_labelid_list");
        mapSave= (Map<String, String>) getIntent().getSerializableExtra("str_labelid_map");
        str_labelid_position=getIntent().getStringExtra("str_labelid_position");

        // A missing position falls back to the first chip, and a missing label id to an empty
        // string, which is then sent as the label in requests.
        if (str_labelid_position==null){
            str_labelid_position="0";
        }
        if (str_labelid==null){
            str_labelid="";
        }


        listView= (MyListView) findViewById(R.id.kecheng_listview);
        myAdapter=new MyAdapter();
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent(KechengListActivity.this,KechengDetailActivity.class);
                // position indexes kechengList, the same list the adapter draws, so the tapped
                // row's id reaches the detail screen as "kechengId".
                intent.putExtra("kechengId",kechengList.get(position).id);
                startActivity(intent);
            }
        });


        myAdapterH=new MyAdapterH();
        horizontalListView=(HorizontalListView) findViewById(R.id.kc_all_horiList);
        horizontalListView.setAdapter(myAdapterH);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myAdapterH.changeSelected(position);

                // The chip's display name is turned into its id through mapSave. The request
                // reuses the current pageNo and pageSize, so a list grown by pull-ups keeps that
                // size. str_labelid is updated afterwards so later refreshes and searches stay on
                // this label.
                String labeId=mapSave.get(sxyBiaoqianStringList.get(position));//label
                String key_value=ed_kc.getText().toString().trim();
                shouyePresenter.getSxyKechengList(str_token,labeId,pageNo+"",pageSize+"",key_value);

                str_labelid=labeId;
            }
        });
        // Highlights the chip chosen by the caller; changeSelected skips the redraw when the
        // position is already 0, the adapter's default.
        myAdapterH.changeSelected(Integer.valueOf(str_labelid_position));

        // Created after the listeners above, which only read shouyePresenter when a tap or pull
        // happens.
        shouyePresenter=new ShouyePresenter();
        shouyeView=new ShouyeView(){
            @Override
            public void onSuccess(ShouyeBean shouyeBean) {
                super.onSuccess(shouyeBean);
                if (shouyeBean != null) {
                    //获取数据
                    if (shouyeBean.list != null) {
                        // The list is replaced, not appended: with pageNo fixed at 1 and pageSize
                        // growing, each response already holds every earlier item.
                        kechengList=shouyeBean.list;
                        myAdapter.notifyDataSetChanged();
                    }
                    //获取列表的总数
                    if (shouyeBean.totalCount != null) {
                        // totalCount arrives as text and is parsed here; without it, total_number
                        // keeps its last value.
                        total_number = Integer.valueOf(shouyeBean.totalCount);
                    }
                } else {
                    if (shouyeBean != null && shouyeBean.msg != null) {
                        showCustomToast(shouyeBean.msg);
                    }
                }
                // Runs after every success, so the loading dialog and any pull animation end
                // whatever the response holds.
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                // Failures show one fixed message, and the pull animation is ended as on success.
                showCustomToast("-error,101");
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        // The view is handed to the presenter before the initial load below.
        shouyePresenter.onStart(shouyeView);

        //进入页面
        String str_key = ed_kc.getText().toString().trim();
        // Initial load with the caller's label and whatever text the search box holds, usually
        // empty.
        shouyePresenter.getSxyKechengList(str_token, str_labelid, pageNo + "", pageSize + "",str_key);            //总表
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_btn_back:
                finish();
                break;
            // The title bar's jifen_detail view is relabelled as the history-courses link in
            // initView and opens the learning screen.
            case R.id.jifen_detail:
                startActivity(new Intent(KechengListActivity.this, Wd_LearnActivity.class));
                break;
            // Search keeps the current label and page values and only changes the keyword.
            case R.id.search_img_kc:
                String str_key = ed_kc.getText().toString().trim();
                shouyePresenter.getSxyKechengList(str_token, str_labelid, pageNo + "", pageSize + "",str_key);
                break;
        }
    }
    class MyAdapter extends BaseAdapter {

        LayoutInflater inflater = LayoutInflater.from(KechengListActivity.this);

        @Override
        public int getCount() {
            // A size of zero draws no rows; the size is read again on each notifyDataSetChanged.
            if (kechengList.size() > 0) {
                return kechengList.size();
            } else {
                return 0;
            }
        }

        /**
         * Placeholder values; the click handlers index the backing lists by position instead.
         */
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
                convertView = inflater.inflate(R.layout.kecheng_listitem, null);
                holder.tx_name = (TextView) convertView.findViewById(R.id.kecheng_item_tx1);
                holder.tx_content = (TextView) convertView.findViewById(R.id.kecheng_item_tx2);
                holder.tx_number = (TextView) convertView.findViewById(R.id.kecheng_item_tx3);
                holder.hd_img= (ImageView) convertView.findViewById(R.id.kecheng_item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (kechengList.size()>0){

                // Rounded corners with radius 24 are built per row and applied after the Glide
                // options below.
                RequestOptions optionsImg = new RequestOptions();
                RequestOptions optionsMulti=optionsImg.bitmapTransform(new RoundedCorners(24));  //圆角设置

                holder.tx_name.setText(kechengList.get(position).name);
                holder.tx_content.setText(kechengList.get(position).content);
                holder.tx_number.setText(kechengList.get(position).xxnum+"人已学习");

                // The image URL is AppModel.URL followed by the item's relative files path;
                // zhanwei shows while loading and on failure, and RESOURCE caches the transformed
                // image on disk.
                Glide.with(getApplicationContext())
                        .load(AppModel.URL+kechengList.get(position).files)//加载图片
                        .placeholder(R.mipmap.zhanwei)//加载中显示的图片
                        .error(R.mipmap.zhanwei)//没加载出来的时候显示的图片
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//磁盘中缓存转变后的图片
                        .apply(optionsMulti)
                        .into(holder.hd_img);

            }

            return convertView;
        }

        class ViewHolder {
            TextView tx_name, tx_number, tx_content;
            ImageView hd_img;
        }
    }

    class MyAdapterH extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(KechengListActivity.this);
        /**
         * Index of the highlighted chip; starts at 0 until changeSelected moves it.
         */
        int mSelect = 0;

        @Override
        public int getCount() {
            if (sxyBiaoqianStringList.size() > 0) {
                return sxyBiaoqianStringList.size();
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

        /**
         * Redraws only when the selection actually changes, so repeated taps on the same chip cost
         * no relayout.
         */
        public void changeSelected(int position) { //刷新方法
            if (position != mSelect) {
                mSelect = position;
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.kecheng_all_item, null);
                holder.kecheng_tx_biaoqian = (TextView) convertView.findViewById(R.id.kecheng_tx_biaoqian);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (sxyBiaoqianStringList.size() > 0) {
                holder.kecheng_tx_biaoqian.setText(sxyBiaoqianStringList.get(position));
            }

            // Both branches set text colour and background, because a recycled convertView keeps
            // the previous chip's styling. The selected chip gets white text on a filled yellow
            // shape, the others yellow text on an outline.
            if (mSelect == position) {
                holder.kecheng_tx_biaoqian.setTextColor(getResources().getColor(R.color.white, null));
                holder.kecheng_tx_biaoqian.setBackground(getResources().getDrawable(R.drawable.biankuang_yellow_yuanman, null));

            } else {
                holder.kecheng_tx_biaoqian.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                holder.kecheng_tx_biaoqian.setBackground(getResources().getDrawable(R.drawable.biankuang_yellow_yuan, null));
            }

            return convertView;
        }

        class ViewHolder {
            TextView kecheng_tx_biaoqian;
        }
    }
}
