/*
 * Shows a pull-to-refresh list of product items. The items come from
 * Faxian_zuiRePresenter.wd_sc_tiezi, called with the type argument "2" and the user token, and
 * tapping a row opens Chanpin2Activity. The first request is sent in onResume, and later ones come
 * from the refresh listener through handler messages 1 and 2. Each response reaches the anonymous
 * ZuireView, which replaces zuireBeanItem2List, records the total count and tells MyAdapter to
 * redraw. Paging always asks for page 1 and only grows pageSize, so each load fetches every item
 * seen so far. When a response is empty or fails, the text view sc_cp_tx takes the place of the
 * scroll view.
 */
package com.bridarel.dandelions.fragment.wdshoucang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.chanpin.Chanpin2Activity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

public class FragmentWd_sc_chanpin extends BaseFragment implements View.OnClickListener{
    private View myView;
    PullToRefreshScrollView pullToRefreshScrollView;
    MyListView listView;
    ZuireView zuireView;
    TextView tx_cp_kejian;

    Faxian_zuiRePresenter faxian_zuiRePresenter;

    /**
     * total_number holds the server's count from the last response that carried one, and stays 0
     * until then. pageNo is only ever set to 1, so pageSize alone decides how many items a request
     * returns.
     */
    int total_number, pageNo = 1, pageSize = 10;

    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();

    /**
     * times counts footer pulls since the last header pull. islastPage is set by the footer branch
     * and tells handler message 2 whether to send another request.
     */
    int times = 0;
    boolean islastPage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_one_sc_chanpin, container, false);
        initView(myView);

        return myView;
    }

    void initView(View view) {
        tx_cp_kejian = view.findViewById(R.id.sc_cp_tx);
        // Starts hidden; onSuccess and onError decide between this text and the scroll view.
        tx_cp_kejian.setVisibility(View.GONE);

        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.fragment_one_pulltoRefresh);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A header pull goes back to the first 10 items and clears the footer counter
                // before asking the handler to reload.
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    handler.sendEmptyMessage(1);
                }

                if (refreshView.isFooterShown()) {
                    times = times + 1;
                    // Worked example with total_number 25: the first footer pull gives remaining
                    // 15, so pageSize becomes 20; the second gives 5, so pageSize becomes 25; the
                    // third gives -5 and marks the last page.
                    int remaining = total_number - (times * 10);
                    if (remaining > 0 && remaining <= 10) {
                        pageSize = pageSize + remaining;
                        islastPage = false;
                    } else if (remaining > 10) {
                        pageSize = pageSize + 10;
                        islastPage = false;
                    } else {
                        // pageSize is left unchanged here, so handler message 2 only shows a toast
                        // and stops the refresh animation.
                        islastPage = true;
                    }

                    handler.sendEmptyMessage(2);
                }
            }

        });

        listView = (MyListView) view.findViewById(R.id.hot_listview_one);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent cp2_detail = new Intent(getActivity(), Chanpin2Activity.class);
                // The id extra is added only when present, so Chanpin2Activity can receive the
                // intent without it.
                if (zuireBeanItem2List.get(position).id != null) {
                    cp2_detail.putExtra("cp_detail_id", zuireBeanItem2List.get(position).id);
                }

                startActivity(cp2_detail);
            }
        });

        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean s) {
                super.onSuccess(s);
                if (s != null) {
                    if (s.vld != null) {
                        // vld "0" marks success; any other value shows the empty text and, if
                        // present, the server's msg as a toast.
                        if (s.vld.equals("0")) {
                            if (s.list != null) {
                                if (s.list.list != null) {
                                    if (s.list.list.size() > 0) {
                                        // Replaces the list reference rather than appending, which
                                        // matches the grow-pageSize paging; the adapter reads the
                                        // field on every call and sees the new list. An empty list
                                        // keeps the old items but hides the scroll view.
                                        zuireBeanItem2List = s.list.list;
                                        tx_cp_kejian.setVisibility(View.GONE);
                                        pullToRefreshScrollView.setVisibility(View.VISIBLE);
                                    } else {
                                        tx_cp_kejian.setVisibility(View.VISIBLE);
                                        pullToRefreshScrollView.setVisibility(View.GONE);
                                    }
                                    myAdapter.notifyDataSetChanged();
                                } else {
                                    tx_cp_kejian.setVisibility(View.VISIBLE);
                                    pullToRefreshScrollView.setVisibility(View.GONE);
                                }
                                if (s.list.count != null) {
                                    // count must be a decimal integer string, because it feeds the
                                    // footer arithmetic above.
                                    total_number = Integer.valueOf(s.list.count);
                                }
                            } else {
                                tx_cp_kejian.setVisibility(View.VISIBLE);
                                pullToRefreshScrollView.setVisibility(View.GONE);
                            }

                        } else {
                            tx_cp_kejian.setVisibility(View.VISIBLE);
                            pullToRefreshScrollView.setVisibility(View.GONE);
                            if (s.msg != null) {
                                showCustomToast(s.msg);
                            }
                        }
                    }
                }

                // Reached for every response, including a null bean or null vld, so the loading
                // dialog and the refresh animation are always ended.
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
                tx_cp_kejian.setVisibility(View.VISIBLE);
                pullToRefreshScrollView.setVisibility(View.GONE);
            }
        };
        // The dialog shown here is closed by the callback of the first request, which onResume
        // sends.
        showLoadingDialogNoCancle("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the fragment comes back, and the reload reuses the current
        // pageSize, so a list grown by footer pulls keeps its size.
        if (faxian_zuiRePresenter!=null) {
            faxian_zuiRePresenter.onStart(zuireView);
            faxian_zuiRePresenter.wd_sc_tiezi(pageNo + "", pageSize + "", "2",str_token);
        }
    }

    /**
     * Message 1 comes from header pulls and always reloads; message 2 comes from footer pulls and
     * reloads only when islastPage is false.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                faxian_zuiRePresenter.wd_sc_tiezi(pageNo + "", pageSize + "", "2",str_token);
            }
            if (msg.what == 2) {
                if (islastPage) {
                    Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    faxian_zuiRePresenter.wd_sc_tiezi(pageNo + "", pageSize + "", "2",str_token);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
    }

    MyAdapter myAdapter;

    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public MyAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            if (zuireBeanItem2List.size() > 0) {
                return zuireBeanItem2List.size();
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
            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // ViewHolder kept in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.chanpin1_listitem, null);
                holder.tx_name = convertView.findViewById(R.id.cp_name);
                holder.tx_content = convertView.findViewById(R.id.cp_content);
                holder.img_icon = convertView.findViewById(R.id.cp_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (zuireBeanItem2List.size() > 0) {
                holder.tx_name.setText(zuireBeanItem2List.get(position).goodsname);
                holder.tx_content.setText(zuireBeanItem2List.get(position).goodsjj);
                // The photo field is a path appended to AppModel.URL; zhanwei is shown while
                // loading and when the load fails.
                Glide.with(getActivity().getApplicationContext())
                        .load(AppModel.URL + zuireBeanItem2List.get(position).photo)
                        .placeholder(R.mipmap.zhanwei)
                        .error(R.mipmap.zhanwei)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(holder.img_icon);
            }

            return convertView;
        }

        class ViewHolder {

            TextView tx_name;
            TextView tx_content;
            ImageView img_icon;
        }
    }
}
