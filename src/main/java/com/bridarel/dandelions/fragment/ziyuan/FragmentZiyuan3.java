/*
 * Shows a pull-to-refresh list of resource people fetched through
 * Faxian_zuiRePresenter.getZiyuanPeople. Tapping a row opens MineActivity for that author, and
 * each row has a follow button. Paging never moves pageNo: a footer pull grows pageSize by up to
 * ten and fetches the whole list again from page one, while a header pull resets the size to ten.
 * Pull gestures post messages to handler, which makes the fetch, and zuireView replaces the rows
 * and ends the refresh animation. onResume attaches zuireView and fetches, so initView must have
 * run first.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.MineActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源发现页面--资源人
 */
public class FragmentZiyuan3 extends BaseFragment implements View.OnClickListener {

    private View myView;
    ListView listView;
    PullToRefreshScrollView pullToRefreshScrollView;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;

    /**
     * pageNo stays 1 throughout; only pageSize changes, so each fetch returns every row loaded so
     * far.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Row count reported by the server, parsed from list.count on each successful fetch. It stays
     * 0 until then, so a footer pull before the first result gets a remaining count of -10 and is
     * treated as the last page.
     */
    int total_number;
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();
    MyAdapter myAdapter;
    int times = 0;//当前页面累计加载次数
    /**
     * Set by a footer pull when no rows remain past times * 10. The handler then shows a toast
     * instead of fetching, and onError skips its rollback.
     */
    boolean islastPage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_ziyuan3, container, false);
        initView(myView);
        return myView;
    }

    void initView(View view) {
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.zy_ren_pulltoRefresh);
        // BOTH turns on the pull-down header for refresh and the pull-up footer for loading more.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                if (pullToRefreshBase.isHeaderShown()) {
                    //下拉刷新的操作
                    pageNo = 1;
                    // Back to the first ten rows. Resetting times means later footer pulls count
                    // from zero again.
                    pageSize = 10;
                    times = 0;
                    handler.sendEmptyMessage(1);
                }
                if (pullToRefreshBase.isFooterShown()) {
                    //上划加载操作
                    times++;
                    // Rows left after the times * 10 already requested. With total_number 25: the
                    // first pull gives 15, so pageSize goes from 10 to 20. The second gives 5, so
                    // 20 becomes 25. The third gives -5 and sets islastPage.
                    int remaining = total_number - times * 10;

                    if (remaining > 0 && remaining <= 10) {
                        pageSize = pageSize + remaining;
                        islastPage = false;
                    } else if (remaining > 10) {
                        pageSize = pageSize + 10;
                        islastPage = false;
                    } else {
                        islastPage = true;
                    }

                    // The handler reads islastPage to choose between fetching and the no-data
                    // toast.
                    handler.sendEmptyMessage(2);
                }
            }
        });
        listView = (ListView) view.findViewById(R.id.zy_ren_listview);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), MineActivity.class);
                // Rows are read by the raw position i, which works because this list has no header
                // views. A null authorId starts the activity without the the_mineNeedId extra.
                if (zuireBeanItem2List.get(i).authorId != null)
                    intent.putExtra("the_mineNeedId", zuireBeanItem2List.get(i).authorId);
                startActivity(intent);
            }
        });

        faxian_zuiRePresenter = new Faxian_zuiRePresenter();

        // Result callback; onResume hands it to the presenter through onStart before each fetch.
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean zuireBean) {
                super.onSuccess(zuireBean);
                if (zuireBean != null) {
                    if (zuireBean.vld != null) {
                        if (zuireBean.vld.equals("0")) {
                            if (zuireBean.list != null && zuireBean.list.list != null) {
                                // The old list object is cleared before the field is pointed at
                                // the server's list. If the server sends an empty list, the
                                // cleared old list stays in use and the adapter shows no rows.
                                if (zuireBeanItem2List.size() > 0) {
                                    zuireBeanItem2List.clear();
                                }
                                if (zuireBean.list.list.size() > 0) {
                                    zuireBeanItem2List = zuireBean.list.list;
                                }
                                myAdapter.notifyDataSetChanged();

                                // Integer.valueOf throws NumberFormatException if count is not a
                                // decimal integer.
                                if (zuireBean.list.count != null)
                                    total_number = Integer.valueOf(zuireBean.list.count);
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
                // Reached after every branch above, including a null bean or a non-zero vld, so
                // the dialog and the pull animation end whatever the response held.
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
                // Undoes the growth from a failed footer pull so the next pull asks for the same
                // size again. With total_number 25 and times 2: min(25 - 20, 10) is 5, so pageSize
                // drops from 25 to 20 and times returns to 1.
                if (pullToRefreshScrollView.isFooterShown() && !islastPage) {
                    pageSize -= Math.min(total_number - times * 10, 10);
                    times--;
                }
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        // Shown before the first fetch, which onResume makes; zuireView's callbacks dismiss it.
        showLoadingDialogNoCancle("");
    }


    /**
     * Rows come straight from zuireBeanItem2List by position. getItem and getItemId only return
     * fixed values.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        @Override
        public int getCount() {
            if (zuireBeanItem2List.size() > 0)
                return zuireBeanItem2List.size();
            else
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row brings its ViewHolder in the tag, so findViewById runs only when a
            // row is first inflated.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.ziyuan_item3, null);

                viewHolder.tx_title = (TextView) view.findViewById(R.id.ziyuan_item3_tx1);
                viewHolder.tx_2 = (TextView) view.findViewById(R.id.ziyuan_item3_tx2);
                viewHolder.tx_guanzhu = (TextView) view.findViewById(R.id.ziyuan_item3_tx3);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.ziyuan_imgicon);//图像
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            if (zuireBeanItem2List.size() > 0) {

                // The avatar URL is AppModel.URL followed by the row's photo path. zhanwei shows
                // while loading and on failure, and the image is cropped to a circle.
                Glide.with(getActivity().getApplicationContext())
                        .load(AppModel.URL + zuireBeanItem2List.get(position).photo)
                        .placeholder(R.mipmap.zhanwei)//占位图
                        .error(R.mipmap.zhanwei)//图片加载失败后，显示的图片
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//开启硬盘缓存
                        .apply(new RequestOptions().transforms(new CircleCrop()))
                        .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.icon_img1))
                        .into(viewHolder.imageView);
                viewHolder.tx_title.setText(zuireBeanItem2List.get(position).nickname);
                viewHolder.tx_2.setText("发帖数 " + zuireBeanItem2List.get(position).ftNum);
            }

            // The listener is set again on each bind, so a recycled row sends the authorId of its
            // current position.
            viewHolder.tx_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //关注请求
                    doGuanzhu(zuireBeanItem2List.get(position).authorId);
                }
            });
            return view;
        }

        class ViewHolder {
            TextView tx_title, tx_2;
            TextView tx_guanzhu;
            ImageView imageView;
        }
    }

    //关注请求
    void doGuanzhu(String authorId) {
        // A new presenter and callback are made for every tap.
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);

                if (pingLunBean != null) {
                    if (pingLunBean.vld != null) {
                        if (pingLunBean.vld.equals("0")) {
                            // After a successful follow, the list is fetched again at the current
                            // pageSize.
                            faxian_zuiRePresenter.getZiyuanPeople("" + pageNo, "" + pageSize, str_token);
                        } else {
                            if (pingLunBean.msg != null)
                                showCustomToast(pingLunBean.msg);
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
            }
        };

        pingLunPresenter.onStart(pingLunView);
        // Sends the tapped row's authorId with the inherited str_userId and str_token. The last
        // argument is always "0" in this screen.
        pingLunPresenter.doDianzan(authorId, str_userId, str_token, "2", "3", "0");
        // Shown after the request goes out; either callback dismisses it.
        showLoadingDialogNoCancle("");

    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Message 1 is a refresh and 2 is a load-more. Both make the same fetch, because the current
     * pageSize alone decides how many rows come back.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                faxian_zuiRePresenter.getZiyuanPeople("" + pageNo, "" + pageSize, str_token);
            }

            if (msg.what == 2) {
                if (islastPage) {
                    // No request goes out on this path, so onRefreshComplete is called here to end
                    // the footer animation.
                    Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    faxian_zuiRePresenter.getZiyuanPeople("" + pageNo, "" + pageSize, str_token);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // onStart attaches zuireView before the fetch so the result has a receiver. Running on
        // each resume reloads the list at the current pageSize.
        if (faxian_zuiRePresenter != null) {
            faxian_zuiRePresenter.onStart(zuireView);
            faxian_zuiRePresenter.getZiyuanPeople("" + pageNo, "" + pageSize, str_token);
        }

    }
}
