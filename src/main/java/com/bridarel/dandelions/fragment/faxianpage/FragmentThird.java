/*
 * Shows a pull-to-refresh list of forum entries fetched through Faxian_zuiRePresenter, where each
 * row has a follow toggle and previews of up to two posts. onResume and doSearch attach zuireView
 * with onStart and then fetch using pageNo, pageSize and the stored search title. Pull gestures
 * post messages to handler, which fetches again with the same arguments, while the follow toggle
 * in doDianzan fetches again after a successful change. Paging never moves pageNo off 1; a pull-up
 * enlarges pageSize instead, so each response replaces the whole list rather than appending to it.
 * All fetch paths share these fields, and zuireView's onSuccess writes the list and total_number
 * back into them.
 */
package com.bridarel.dandelions.fragment.faxianpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.TieDetailActivity;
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

public class FragmentThird extends BaseFragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView and handed to initView for every view lookup.
     */
    private View myView;
    PullToRefreshScrollView pullToRefreshScrollView;
    MyListView listView;
    MyAdapter myAdapter;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    /**
     * Stays 1 in all the shown code; the window grows through pageSize alone.
     */
    int pageNo = 1;
    /**
     * Size of the single window requested from the server. It starts at 10, grows on pull-up and
     * goes back to 10 on pull-down.
     */
    int pageSize = 10;
    /**
     * Server's total item count. It is reset from each successful response and only read on
     * pull-up.
     */
    int total_number;
    /**
     * Replaced by reference on a non-empty response, so the adapter must read this field on each
     * call rather than keep its own copy.
     */
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();
    ZuireView zuireView;
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;
    /**
     * Number of pull-ups since the last pull-down, which resets it.
     */
    int times = 0;
    /**
     * Set only by pull-up. Pull-down leaves it unchanged, but that path never reads it.
     */
    boolean islastPage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_third, container, false);
        initView(myView);
        return myView;
    }

    void initView(View v) {
        pullToRefreshScrollView = v.findViewById(R.id.fragment_third_pulltoRefresh);
        // BOTH enables header and footer gestures, which onRefresh tells apart with isHeaderShown
        // and isFooterShown.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down shrinks the request back to the first ten items and restarts the
                // pull-up count, so the next pull-up grows from 10 again.
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    handler.sendEmptyMessage(1);
                }
                if (refreshView.isFooterShown()) {
                    // With count 35, successive pull-ups give 35-10=25 so pageSize is 20, then
                    // 35-20=15 so 30, then 35-30=5 so 35, then 35-40<0 so it is the last page.
                    // total_number itself is left as the last response set it.
                    times = times + 1;
                    int left = total_number - (times * 10);
                    if (left > 0 && left <= 10) {
                        // Adding only the remainder makes pageSize reach exactly total_number
                        // instead of overshooting it.
                        pageSize = pageSize + left;
                        islastPage = false;
                    } else if (left > 10) {
                        pageSize = pageSize + 10;
                        islastPage = false;
                    } else {
                        // pageSize is left unchanged here; message 2 then skips the request.
                        islastPage = true;
                    }
                    handler.sendEmptyMessage(2);
                }
            }
        });
        listView = v.findViewById(R.id.hot_listview_third);
        // The adapter is set before any data arrives, so the list starts empty with getCount 0.
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        // Handles every hot-list response, whether it comes from onResume, doSearch, a refresh or
        // a follow change.
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean zuireBean) {
                super.onSuccess(zuireBean);
                if (zuireBean != null && zuireBean.vld != null) {
                    // Only vld "0" updates the list and total; any other value just shows the
                    // server's msg if one is present.
                    if (zuireBean.vld.equals("0")) {
                        if (zuireBean.list != null && zuireBean.list.list != null) {
                            if (zuireBean.list.list.size() > 0) {
                                // An empty list clears the rows already shown, as a null list
                                // does.
                                zuireBeanItem2List = zuireBean.list.list;
                            } else {
                                zuireBeanItem2List.clear();
                                showCustomToast("暂无相关数据");
                            }
                            myAdapter.notifyDataSetChanged();
                        } else {
                            zuireBeanItem2List.clear();
                            myAdapter.notifyDataSetChanged();
                            showCustomToast("暂无相关数据");
                        }
                        if (zuireBean.list != null && zuireBean.list.count != null) {
                            // count arrives as a string and is parsed here. A response without a
                            // count keeps the previous total, and pull-up reads that total.
                            total_number = Integer.valueOf(zuireBean.list.count);
                        }
                    } else {
                        if (zuireBean.msg != null) {
                            showCustomToast(zuireBean.msg);
                        }
                    }
                }
                dismissLoadingDialog();
                // The dialog and refresh indicator are cleared for every response.
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        // Shown during setup and dismissed by the response to the fetch that onResume starts next.
        showLoadingDialogNoCancle("");
    }


    /**
     * Last search text. onResume, both refresh paths and the follow refetch reuse it, so a search
     * stays applied until doSearch replaces it.
     */
    String str_search_title = "";

    public void doSearch(String s_content){
        // Before initView has created the presenter, the call does nothing and the search text is
        // not stored either.
        if (faxian_zuiRePresenter!=null){
            faxian_zuiRePresenter.onStart(zuireView);
            str_search_title = s_content;
            // Reuses the current pageNo and pageSize, so a search after several pull-ups asks for
            // that larger window.
            faxian_zuiRePresenter.faxian_getZuire_ziLuntan(pageNo + "", pageSize + "", s_content, str_token);
            showLoadingDialogNoCancle("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, for example after returning from LuntanActivity or
        // TieDetailActivity, which keeps gztype and counts current.
        if (faxian_zuiRePresenter!=null){
            faxian_zuiRePresenter.onStart(zuireView);
            faxian_zuiRePresenter.faxian_getZuire_ziLuntan(pageNo + "", pageSize + "", str_search_title, str_token);
        }
    }

    // what 1: reload after pull-down, what 2: load more after pull-up
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Refresh fetches do not call onStart again; they rely on zuireView having been
                // attached by onResume or doSearch.
                faxian_zuiRePresenter.faxian_getZuire_ziLuntan(pageNo + "", pageSize + "", str_search_title, str_token);
            }
            if (msg.what == 2) {
                if (islastPage) {
                    Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
                    // No request is made on the last page, so the footer indicator is completed
                    // here; otherwise nothing would call onRefreshComplete.
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    faxian_zuiRePresenter.faxian_getZuire_ziLuntan(pageNo + "", pageSize + "", str_search_title, str_token);
                }
            }
        }
    };

    /**
     * Toggles follow on forum s_id. gztype "0", not followed, sends "1", and "1" sends "0". A null
     * gztype, which the list shows as followed, is treated as "1". Any other value sends nothing.
     */
    void doDianzan(String s_type, String s_id) {
        // Each follow click creates a new presenter and callback pair, so earlier pairs are not
        // reused.
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null && pingLunBean.vld != null) {
                    if (pingLunBean.vld.equals("0")) {
                        // On success the current window is fetched again with the same search, so
                        // the row redraws its follow state from the server's gztype.
                        faxian_zuiRePresenter.faxian_getZuire_ziLuntan(pageNo + "", pageSize + "", str_search_title, str_token);
                    } else {
                        if (pingLunBean.msg != null) {
                            showCustomToast(pingLunBean.msg);
                        }
                    }
                }
                // Dismissed for every response, matching the dialog shown below once a request has
                // gone out.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        };
        pingLunPresenter.onStart(pingLunView);
        if ("0".equals(s_type)) {
            // The two calls differ only in their last argument, which carries the requested state.
            pingLunPresenter.doDianzan(s_id, str_userId, str_token, "2", "2", "1");
        }
        if (s_type == null || "1".equals(s_type)) {
            pingLunPresenter.doDianzan(s_id, str_userId, str_token, "2", "2", "0");
        }
        // The dialog is shown only when a request was sent.
        if (s_type == null || "0".equals(s_type) || "1".equals(s_type)) {
            showLoadingDialogNoCancle("");
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Reads zuireBeanItem2List from the fragment at each call, so a list swapped in by onSuccess
     * appears after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public MyAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // Returns the list size, which is 0 for an empty list.
            int a = 0;
            if (zuireBeanItem2List.size() > 0) {
                a = zuireBeanItem2List.size();
            }
            return a;
        }

        @Override
        public Object getItem(int position) {
            // Rows read the list by position directly, so getItem and getItemId carry no data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled, so each bind must set every state a previous row may have
            // changed. A null text field clears the text.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, then cached on the view through its tag so later
                // binds skip findViewById.
                convertView = inflater.inflate(R.layout.listitem_guangchang, null);
                holder.tx_content = convertView.findViewById(R.id.guangchang_tx1);
                holder.tx_num1 = convertView.findViewById(R.id.guangchang_tx2);
                holder.tx_num2 = convertView.findViewById(R.id.guangchang_tx3);
                holder.tx_guanzhu = convertView.findViewById(R.id.guangchang_tx4);
                holder.tx_jing1 = convertView.findViewById(R.id.guangchang_jing_ornot1);
                holder.tx_jing2 = convertView.findViewById(R.id.guangchang_jing_ornot2);
                holder.tx_title1 = convertView.findViewById(R.id.guangchang_title1);
                holder.tx_title2 = convertView.findViewById(R.id.guangchang_title2);
                holder.tx_zanwu = convertView.findViewById(R.id.zanwu);
                holder.lin1 = convertView.findViewById(R.id.tose_luntan_tiezi_1);
                holder.lin2 = convertView.findViewById(R.id.tose_luntan_tiezi_2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (zuireBeanItem2List.get(position).title != null) {
                holder.tx_content.setText(zuireBeanItem2List.get(position).title);
            } else {
                holder.tx_content.setText("");
            }
            // Listeners are set again on each bind, capturing the final position, so a recycled
            // view opens its current row rather than the one it first showed.
            holder.tx_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent luntan_intent = new Intent(getActivity(), LuntanActivity.class);
                    // With no id the activity still starts, just without the luntan_detail_id
                    // extra.
                    if (zuireBeanItem2List.get(position).id != null) {
                        luntan_intent.putExtra("luntan_detail_id", zuireBeanItem2List.get(position).id);
                    }
                    startActivity(luntan_intent);
                }
            });
            // Only gztype "0" shows the follow button; null or any other value shows the followed
            // style, matching doDianzan's treatment of null as "1".
            if (zuireBeanItem2List.get(position).gztype != null && zuireBeanItem2List.get(position).gztype.equals("0")) {
                holder.tx_guanzhu.setText("+ 关注");
                holder.tx_guanzhu.setTextColor(getResources().getColor(R.color.white, null));
                holder.tx_guanzhu.setBackground(getResources().getDrawable(R.drawable.biankuang_yellow, null));
            } else {
                holder.tx_guanzhu.setText("已关注");
                holder.tx_guanzhu.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                holder.tx_guanzhu.setBackground(getResources().getDrawable(R.drawable.biankuang_yellow1, null));
            }
            if (zuireBeanItem2List.get(position).tznum != null) {
                holder.tx_num1.setText(zuireBeanItem2List.get(position).tznum + "帖子");
            } else {
                holder.tx_num1.setText("");
            }
            if (zuireBeanItem2List.get(position).gznum != null) {
                holder.tx_num2.setText(zuireBeanItem2List.get(position).gznum + "关注");
            } else {
                holder.tx_num2.setText("");
            }
            // A null ltPosets shows the placeholder text. A non-null empty list hides the
            // placeholder here and then both previews below, so that row shows neither.
            if (zuireBeanItem2List.get(position).ltPosets == null) {
                holder.tx_zanwu.setText("暂无发言");
                holder.tx_zanwu.setVisibility(View.VISIBLE);
                holder.lin2.setVisibility(View.GONE);
                holder.lin1.setVisibility(View.GONE);
            } else {
                holder.tx_zanwu.setVisibility(View.GONE);
                holder.lin2.setVisibility(View.VISIBLE);
                holder.lin1.setVisibility(View.VISIBLE);
            }
            holder.lin1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                    // Opens the first post when it exists; otherwise TieDetailActivity starts
                    // without tiezi_id.
                    if (zuireBeanItem2List.get(position).ltPosets != null && zuireBeanItem2List.get(position).ltPosets.size() > 0) {
                        if (zuireBeanItem2List.get(position).ltPosets.get(0).id != null) {
                            intent.putExtra("tiezi_id", zuireBeanItem2List.get(position).ltPosets.get(0).id);
                        }
                    }
                    startActivity(intent);
                }
            });
            holder.lin2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                    // Same as the first preview, but it needs at least two posts and reads index
                    // 1.
                    if (zuireBeanItem2List.get(position).ltPosets != null && zuireBeanItem2List.get(position).ltPosets.size() > 1) {
                        if (zuireBeanItem2List.get(position).ltPosets.get(1).id != null) {
                            intent.putExtra("tiezi_id", zuireBeanItem2List.get(position).ltPosets.get(1).id);
                        }
                    }
                    startActivity(intent);
                }
            });
            // These checks refine the visibility set above: with exactly one post, only the second
            // preview is hidden.
            if (zuireBeanItem2List.get(position).ltPosets != null&&zuireBeanItem2List.get(position).ltPosets.size()>0) {
                // A null tzTitle passed to setText shows an empty title.
                holder.tx_title1.setText(zuireBeanItem2List.get(position).ltPosets.get(0).tzTitle);
            }else {
                holder.lin2.setVisibility(View.GONE);
                holder.lin1.setVisibility(View.GONE);
            }
            if (zuireBeanItem2List.get(position).ltPosets != null&&zuireBeanItem2List.get(position).ltPosets.size()>1) {
                holder.tx_title2.setText(zuireBeanItem2List.get(position).ltPosets.get(1).tzTitle);
            }else {
                holder.lin2.setVisibility(View.GONE);
            }
            holder.tx_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's gztype and id are read at click time, so a list refreshed since
                    // the bind supplies the current values.
                    doDianzan(zuireBeanItem2List.get(position).gztype, zuireBeanItem2List.get(position).id);
                }
            });
            // The badge visibility changes only when the matching post exists; otherwise the badge
            // keeps whatever state the recycled view last had.
            if (zuireBeanItem2List.get(position).ltPosets != null&&zuireBeanItem2List.get(position).ltPosets.size()>0) {
                if ("1".equals(zuireBeanItem2List.get(position).ltPosets.get(0).boutique)) {
                    holder.tx_jing1.setVisibility(View.VISIBLE);
                } else {
                    holder.tx_jing1.setVisibility(View.GONE);
                }
            }
            if (zuireBeanItem2List.get(position).ltPosets != null&&zuireBeanItem2List.get(position).ltPosets.size()>1) {
                if ("1".equals(zuireBeanItem2List.get(position).ltPosets.get(1).boutique)) {
                    holder.tx_jing2.setVisibility(View.VISIBLE);
                } else {
                    holder.tx_jing2.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Holds the row's view references so each bind reuses them instead of looking them up
         * again.
         */
        class ViewHolder {
            TextView tx_content, tx_num1, tx_num2, tx_guanzhu, tx_jing1, tx_jing2, tx_title1, tx_title2, tx_zanwu;
            LinearLayout lin1, lin2;
        }
    }
}
