/*
 * Shows a pull-to-refresh list of service-provider entries loaded through
 * Faxian_zuiRePresenter.getZiyuanFuwushang, and lets each row be followed through
 * PingLunPresenter. initView sets up the scroll view, adapter and ZuireView callback and shows a
 * loading dialog, which the first response from onResume dismisses. A footer pull raises pageSize
 * toward the server's count and a Handler message asks for page 1 again, so every response
 * replaces the whole list. A successful follow in doGuanzhu repeats that request so the follow
 * counts refresh.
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.chanpin.Chanpin2_1Activity;
import com.bridarel.dandelions.bean.chanpin.FuwushangItemBean;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

public class FragmentZiyuan2 extends BaseFragment implements View.OnClickListener {
    private View myView;

    PullToRefreshScrollView pullToRefreshScrollView;
    MyAdapter myAdapter;
    ListView listView;


    public FragmentZiyuan2() {

    }

    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    /**
     * Never changes from 1 here; more rows are loaded by raising pageSize, not by moving to a
     * later page.
     */
    int pageNo = 1;
    /**
     * Rows asked for per call. A header pull puts it back to 10, and each footer pull adds up to
     * 10, stopping at total_number.
     */
    int pageSize = 10;
    /**
     * Read afresh by the adapter and the click listeners, so onSuccess may replace it with the
     * response's list object.
     */
    List<FuwushangItemBean> zuireBeanItem2List = new ArrayList<>();
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;
    /**
     * Counts footer pulls. A header refresh resets it.
     */
    int times = 0;
    /**
     * Written by each footer pull just before message 2 is sent, and read by the Handler when that
     * message arrives.
     */
    boolean islastPage = false;
    /**
     * Reassigned from fws.count after each successful load, and a footer pull compares it with
     * times * 10.
     */
    int total_number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_ziyuan2, container, false);
        initView(myView);
        return myView;
    }

    void initView(View view) {
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.zy_fuwshang_pulltoRefresh);
        // BOTH turns on both ends: the header pull starts over at 10 rows, and the footer pull
        // asks for more.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    // Routed through the Handler, so the request starts only after onRefresh has
                    // returned.
                    handler.sendEmptyMessage(1);
                }
                if (refreshView.isFooterShown()) {
                    // Example with count 23: 23-10=13 gives pageSize 20, 23-20=3 gives 23, then
                    // 23-30=-7 marks the last page. total_number itself is left holding the
                    // count.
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
                    // When islastPage is true the Handler makes no request and calls
                    // onRefreshComplete itself; otherwise the ZuireView callbacks end the pull.
                    handler.sendEmptyMessage(2);
                }
            }
        });

        listView = (ListView) view.findViewById(R.id.zy_fuwshang_listview);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Chanpin2_1Activity.class);
                // fws_id is put in even when the row's id is null. The row is looked up by
                // position in the list, since getItem returns null.
                intent.putExtra("fws_id",zuireBeanItem2List.get(position).id);
                startActivity(intent);
            }
        });

        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean zuireBean) {
                super.onSuccess(zuireBean);
                // Nothing changes for a null bean or a null vld. vld "0" with a non-null fws.list
                // refills the rows, and every other result clears them.
                if (zuireBean != null) {
                    if (zuireBean.vld != null) {
                        if (zuireBean.vld.equals("0")) {
                            if (zuireBean.fws != null && zuireBean.fws.list != null) {
                                if (zuireBeanItem2List.size() > 0) {
                                    // The clear happens before the check on the new list, so a
                                    // response with an empty fws.list leaves the adapter with zero
                                    // rows. The list cleared is the one the field holds, which
                                    // after a first load is the earlier response's list.
                                    zuireBeanItem2List.clear();
                                }
                                if (zuireBean.fws.list.size() > 0) {
                                    zuireBeanItem2List = zuireBean.fws.list;
                                }
                                myAdapter.notifyDataSetChanged();
                                if (zuireBean.fws.count != null) {
                                    // Integer.valueOf throws on a count that is not a decimal
                                    // integer. If count stays null, total_number keeps its start
                                    // value 0, and the first footer pull gives 0-10=-10, which is
                                    // treated as the last page.
                                    total_number = Integer.valueOf(zuireBean.fws.count);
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
                // The dialog is dismissed and the pull is ended here and in onError, so a request
                // that never calls back leaves both showing.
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
        // Shown before any request exists; onResume sends the first request, and its callback
        // hides the dialog.
        showLoadingDialogNoCancle("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume attaches zuireView again and requests with the current pageSize, so
        // returning from Chanpin2_1Activity reloads the rows that were already loaded.
        if (faxian_zuiRePresenter != null) {
            faxian_zuiRePresenter.onStart(zuireView);
            faxian_zuiRePresenter.getZiyuanFuwushang(pageNo + "", pageSize + "", str_token);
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
            // Equivalent to returning size(), with 0 for an empty list.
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
                view = inflater.inflate(R.layout.ziyuan_item2, null);
                viewHolder.tx_title = (TextView) view.findViewById(R.id.ziyuan2_tx1);
                viewHolder.tx_2 = (TextView) view.findViewById(R.id.ziyuan2_tx2);
                viewHolder.tx_3 = (TextView) view.findViewById(R.id.ziyuan2_tx3);
                viewHolder.tx_guanzhu = (TextView) view.findViewById(R.id.ziyuan2_tx4);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            if (zuireBeanItem2List.size() > 0) {
                // fwsname is used as the title, and gznum is appended to a fixed label.
                viewHolder.tx_title.setText(zuireBeanItem2List.get(position).fwsname);
                viewHolder.tx_3.setText("关注数 " + zuireBeanItem2List.get(position).gznum);
            }

            // Rebound on every call because the row view may be recycled. The final position is
            // captured for the click, and the list is indexed at click time.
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

            // Message 1 (header pull) always asks again. Message 2 (footer pull) asks only when
            // islastPage is false, and otherwise shows a toast and ends the pull.
            if (msg.what == 1) {
                faxian_zuiRePresenter.getZiyuanFuwushang(pageNo + "", pageSize + "", str_token);
            }

            if (msg.what == 2) {
                if (islastPage == true) {
                    Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    faxian_zuiRePresenter.getZiyuanFuwushang(pageNo + "", pageSize + "", str_token);
                }
            }
        }
    };

    /*******************************点赞*****************************************/
    void doGuanzhu(String jsonList) {
        // Each follow gets its own presenter and PingLunView. The reload after success reports
        // through zuireView, not through this view.
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null) {
                    if (pingLunBean.vld != null) {
                        // vld "0" makes the list reload with the current paging, so the new follow
                        // count appears; any other vld shows msg when it is not null.
                        if (pingLunBean.vld.equals("0")) {
                            faxian_zuiRePresenter.getZiyuanFuwushang(pageNo + "", pageSize + "", str_token);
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
        // jsonList is the row id passed in from the click listener in getView; the other arguments
        // are fixed strings.
        pingLunPresenter.doDianzan(jsonList, str_userId, str_token, "2", "7", "0");
        // Both PingLunView callbacks dismiss this dialog, and a reload after a successful follow
        // dismisses it again through zuireView.
        showLoadingDialogNoCancle("");
    }
}
