/*
 * Shows a pull-to-refresh list of forum entries loaded through
 * Faxian_zuiRePresenter.getZiyuanLuntan, and lets each row be followed through PingLunPresenter.
 * initView wires the scroll view, the adapter and the ZuireView callback, then shows a loading
 * dialog. onResume attaches the callback and makes the first request. Paging never moves pageNo: a
 * footer pull grows pageSize and a Handler message asks for page 1 again, so each response
 * replaces the whole list. A successful follow in doGuanzhu runs the same request again, so the
 * counts on screen refresh.
 */
package com.bridarel.dandelions.fragment.ziyuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.luntan.LuntanActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

public class FragmentZiyuan1 extends BaseFragment implements View.OnClickListener {
    private View myView;

    PullToRefreshScrollView pullToRefreshScrollView;
    MyAdapter myAdapter;
    MyListView listView;


    public FragmentZiyuan1() {

    }

    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    /**
     * Only ever 1 in this class, so every request asks for the first page, and loading more is
     * done by asking for a larger pageSize.
     */
    int pageNo = 1;
    /**
     * Rows asked for per call. It starts at 10, a header pull resets it to 10, and each footer
     * pull raises it by up to 10, limited by total_number as traced in the footer branch.
     */
    int pageSize = 10;
    /**
     * The adapter and both click listeners read this field each time they run, so onSuccess can
     * swap in the response's own list object instead of copying rows into it.
     */
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;
    /**
     * Counts footer pulls. A header refresh resets it.
     */
    int times = 0;
    /**
     * Set by each footer pull just before message 2 is sent; the Handler reads it to choose
     * between the toast and a new request.
     */
    boolean islastPage = false;
    /**
     * The server's row total. It is reassigned from list.count after each successful load, and a
     * footer pull compares it with times * 10.
     */
    int total_number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_ziyuan1, container, false);
        initView(myView);
        return myView;
    }

    void initView(View view) {
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.zy_luntan_pulltoRefresh);
        // BOTH enables the header pull, which reloads from scratch, and the footer pull, which
        // loads more; the listener tells them apart with isHeaderShown and isFooterShown.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    // The request goes through the Handler, so it runs on a later pass of the main
                    // loop after onRefresh has returned.
                    handler.sendEmptyMessage(1);
                }
                if (refreshView.isFooterShown()) {
                    // Example with count 35: 35-10=25 gives pageSize 20, 35-20=15 gives 30,
                    // 35-30=5 gives 35, then 35-40=-5 marks the last page. total_number itself
                    // is left holding the count.
                    times++;
                    int remaining = total_number - times * 10;
                    if (remaining > 0 && remaining <= 10) {
                        pageSize += remaining;
                        islastPage = false;
                    } else if (remaining > 10) {
                        pageSize += 10;
                        islastPage = false;
                    } else {
                        islastPage = true;
                    }
                    // On the last page no request is made, so the Handler ends the refresh itself;
                    // in every other case onRefreshComplete comes from the ZuireView callbacks.
                    handler.sendEmptyMessage(2);
                }
            }
        });

        listView = (MyListView) view.findViewById(R.id.zy_luntan_listview);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), LuntanActivity.class);
                // The extra is left out when the row has no id. Rows are indexed by position
                // straight into the list, because getItem returns null.
                if (zuireBeanItem2List.get(position).id != null){
                    intent.putExtra("luntan_detail_id", zuireBeanItem2List.get(position).id);
                }
                startActivity(intent);
            }
        });

        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean zuireBean) {
                super.onSuccess(zuireBean);
                // A null bean or a null vld leaves the rows as they were. Only vld "0" with a
                // non-null list.list fills them, and any other result empties the list.
                if (zuireBean != null) {
                    if (zuireBean.vld != null) {
                        if (zuireBean.vld.equals("0")) {
                            if (zuireBean.list != null && zuireBean.list.list != null) {
                                if (zuireBeanItem2List.size() > 0) {
                                    // Clearing first means an empty list.list leaves no rows,
                                    // because the reference is only swapped when the new list has
                                    // items. clear() acts on whatever list the field holds, which
                                    // after an earlier load is the previous response's list.
                                    zuireBeanItem2List.clear();
                                }
                                if (zuireBean.list.list.size() > 0) {
                                    zuireBeanItem2List = zuireBean.list.list;
                                }
                                myAdapter.notifyDataSetChanged();
                                if (zuireBean.list.count != null) {
                                    // Integer.valueOf throws if count is not a decimal integer. A
                                    // null count keeps the old total_number, which starts at 0.
                                    // With 0, a footer pull gives 0-10=-10, which marks the last
                                    // page.
                                    total_number = Integer.valueOf(zuireBean.list.count);
                                }
                            } else {
                                if (zuireBeanItem2List.size() > 0) {
                                    zuireBeanItem2List.clear();
                                }
                                myAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (zuireBeanItem2List.size() > 0) {
                                zuireBeanItem2List.clear();
                            }
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Both callbacks dismiss the dialog and end any pull in progress, so a pull
                // spinner stays until one of them arrives.
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        // The dialog is shown here, before any request is made; the first request comes from
        // onResume, and its callback dismisses the dialog.
        showLoadingDialogNoCancle("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume attaches zuireView again and requests with the current pageNo and pageSize,
        // so coming back from LuntanActivity reloads as many rows as were showing.
        if (faxian_zuiRePresenter != null) {
            faxian_zuiRePresenter.onStart(zuireView);
            faxian_zuiRePresenter.getZiyuanLuntan(pageNo + "", pageSize + "", str_token);
        }
    }

    @Override
    public void onClick(View view) {

    }

    class MyAdapter extends BaseAdapter {

        LayoutInflater inflater;

        MyAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // Same result as returning size(); an empty list gives 0.
            if (zuireBeanItem2List.size() > 0) {
                return zuireBeanItem2List.size();
            }
            return 0;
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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.ziyuan_item1, null);
                viewHolder.tx_title = (TextView) view.findViewById(R.id.ziyuan_tx1);
                viewHolder.tx_2 = (TextView) view.findViewById(R.id.ziyuan_tx2);
                viewHolder.tx_3 = (TextView) view.findViewById(R.id.ziyuan_tx3);
                viewHolder.tx_guanzhu = (TextView) view.findViewById(R.id.ziyuan_tx4);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            if (zuireBeanItem2List.size() > 0) {
                viewHolder.tx_title.setText(zuireBeanItem2List.get(position).title);
                // tznum and gznum are appended to fixed text labels.
                viewHolder.tx_2.setText("讨论数 " + zuireBeanItem2List.get(position).tznum);
                viewHolder.tx_3.setText("关注数 " + zuireBeanItem2List.get(position).gznum);
            }

            // A new listener is set on every bind because views are recycled. It captures this
            // call's position, so a reused view acts on the row it now shows. The list is read at
            // click time, so that position must still be in range then.
            viewHolder.tx_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doGuanzhu(zuireBeanItem2List.get(position).id);
                }
            });
            return view;
        }

        class ViewHolder {
            TextView tx_title;
            TextView tx_2;
            TextView tx_3;
            TextView tx_guanzhu;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 1 comes from a header pull and always makes a request. Message 2 comes from
            // a footer pull and makes a request only when islastPage is false.
            if (msg.what == 1) {
                faxian_zuiRePresenter.getZiyuanLuntan(pageNo + "", pageSize + "", str_token);
            }

            if (msg.what == 2) {
                if (islastPage == true) {
                    Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    faxian_zuiRePresenter.getZiyuanLuntan(pageNo + "", pageSize + "", str_token);
                }
            }
        }
    };

    /*******************************点赞*****************************************/
    void doGuanzhu(String jsonList) {
        // A new presenter and PingLunView are made on each call. This view handles only the follow
        // result, while the list reload it triggers reports through zuireView.
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null) {
                    if (pingLunBean.vld != null) {
                        // On vld "0", the list is reloaded with the current pageNo and pageSize so
                        // the row counts update; otherwise the server's msg is shown when present.
                        if (pingLunBean.vld.equals("0")) {
                            faxian_zuiRePresenter.getZiyuanLuntan(pageNo + "", pageSize + "", str_token);
                        } else {
                            if (pingLunBean.msg != null) {
                                showCustomToast(pingLunBean.msg);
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
        pingLunPresenter.onStart(pingLunView);
        pingLunPresenter.doDianzan(jsonList, str_userId, str_token, "2", "2", "0");
        // Either PingLunView callback dismisses this dialog, and a reload after success dismisses
        // it again through zuireView.
        showLoadingDialogNoCancle("");
    }
}
