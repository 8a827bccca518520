/*
 * Lists the people a given user follows, fetched by Faxian_zuiRePresenter.getZiyuanPeopleOther for
 * a user id from the fragment arguments, and lets the viewer follow or unfollow each one. initView
 * reads the arguments, picks whether the list or lin_see is visible, attaches zuireView and starts
 * the first fetch. Each result replaces the rows, sends the total to MineActivity.setCountThird
 * and calls its colse. Follow taps go through doGuanzhu, which fetches again on success. doShuaxin
 * and doShuaxinSec let callers fetch again from outside.
 */
package com.bridarel.dandelions.fragment.zuozhedetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.MineActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem3;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的人
 */
public class GuanzhuDerenFragment3 extends BaseFragment implements View.OnClickListener {
    private View myView;
    /**
     * Host activity, cast in onCreateView; attaching to any other activity throws
     * ClassCastException. Both zuireView callbacks call into it.
     */
    MineActivity mineActivity;

    MyListView listView;
    MyAdapter myAdapter;
    List<ZuireBeanItem3> zuireBeanItem3List = new ArrayList<>();
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;


    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();
    /**
     * pageNo and pageSize are never changed here, so doShuaxin and the fetch after a follow always
     * request the first ten rows.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Whose followed list is shown. It comes from the argument guanzhu_people_list, and a null is
     * replaced by an empty string.
     */
    String the_userId = "";
    String viewFlag = "";//为 "1" 时显示列表，否则显示 lin_see
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;
    LinearLayout lin_see;
    /**
     * Follow state of the tapped row: "0" is not followed, "1" is followed. getView overwrites it
     * on every bind, and the button listener sets it again from its own row just before doGuanzhu
     * reads it.
     */
    String str_gzType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_guanzhu_deren, container, false);
        mineActivity = (MineActivity) getActivity();
        initView(myView);
        return myView;
    }

    public void doShuaxin() {
        faxian_zuiRePresenter.getZiyuanPeopleOther("" + pageNo, "" + pageSize, str_token, the_userId);
    }

    /**
     * Uses the caller's page values without storing them, so later fetches go back to pageNo and
     * pageSize.
     */
    public void doShuaxinSec(int pgN, int psi) {
        faxian_zuiRePresenter.getZiyuanPeopleOther("" + pgN, "" + psi, str_token, the_userId);
    }

    void initView(View view) {
        lin_see = (LinearLayout) view.findViewById(R.id.can_see_or_Not);
        // getArguments must not be null. The fragment needs a Bundle holding guanzhu_people_list
        // and str_ren.
        the_userId = getArguments().getString("guanzhu_people_list");

        if (the_userId == null) the_userId = "";
        listView = (MyListView) view.findViewById(R.id.guanzhuderen_listview);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), MineActivity.class);
                // Rows are read by the raw position i; a null authorId starts the activity without
                // the the_mineNeedId extra.
                if (zuireBeanItem2List.get(i).authorId != null)
                    intent.putExtra("the_mineNeedId", zuireBeanItem2List.get(i).authorId);
                startActivity(intent);
            }
        });

        String str_ren = getArguments().getString("str_ren");
        viewFlag = str_ren;
        // Only the exact string "1" shows the list; null or any other value shows lin_see. The
        // fetch below runs in both cases.
        if (str_ren != null && str_ren.equals("1")) {
            lin_see.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            lin_see.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }


        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean zuireBean) {
                super.onSuccess(zuireBean);
                if (zuireBean != null) {
                    if (zuireBean.vld != null) {
                        if (zuireBean.vld.equals("0")) {
                            if (zuireBean.list != null && zuireBean.list.list != null) {
                                if (zuireBeanItem2List.size() > 0) {
                                    zuireBeanItem2List.clear();
                                }
                                // If the server list is empty, the old list stays cleared.
                                // Otherwise the field now points at the server's list object.
                                if (zuireBean.list.list.size() > 0) {
                                    zuireBeanItem2List = zuireBean.list.list;
                                }
                                myAdapter.notifyDataSetChanged();
                            } else {
                                if (zuireBeanItem2List.size() > 0) {
                                    zuireBeanItem2List.clear();
                                }
                                myAdapter.notifyDataSetChanged();
                            }

                            // The count goes to the activity whenever vld is "0" and a count
                            // exists, even if the inner list was null. Integer.valueOf throws on
                            // text that is not a decimal integer.
                            if (zuireBean.list != null && zuireBean.list.count != null)
                                mineActivity.setCountThird(Integer.valueOf(zuireBean.list.count));
                        } else {
                            if (zuireBeanItem2List.size() > 0) {
                                zuireBeanItem2List.clear();
                            }
                            myAdapter.notifyDataSetChanged();
                            if (zuireBean.msg != null)
                                showCustomToast(zuireBean.msg);
                        }
                    }
                }
                dismissLoadingDialog();
                // Runs after every success path; onError calls it too, so the activity is told in
                // both outcomes.
                mineActivity.colse();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
                mineActivity.colse();
            }
        };
        // The callback is attached once, when the view is created, and the first fetch follows at
        // once.
        faxian_zuiRePresenter.onStart(zuireView);
        faxian_zuiRePresenter.getZiyuanPeopleOther("" + pageNo, "" + pageSize, str_token, the_userId);
        showLoadingDialogNoCancle("");
    }


    //关注请求
    void doGuanzhu(String authorId) {
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);

                if (pingLunBean != null) {
                    if (pingLunBean.vld != null) {
                        if (pingLunBean.vld.equals("0")) {
                            // Fetches again so each button's text follows the gztype the server
                            // now returns.
                            faxian_zuiRePresenter.getZiyuanPeopleOther("" + pageNo, "" + pageSize, str_token, the_userId);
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
        // The final argument is the opposite of the row's state: an unfollowed row ("0") sends
        // "1", and a followed row ("1") sends "0". The button listener always sets one of these
        // two before calling.
        if (str_gzType.equals("0"))
            pingLunPresenter.doDianzan(authorId, str_userId, str_token, "2", "3", "1");
        if (str_gzType.equals("1"))
            pingLunPresenter.doDianzan(authorId, str_userId, str_token, "2", "3", "0");
        showLoadingDialogNoCancle("");

    }

    @Override
    public void onClick(View view) {

    }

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
            ViewHolder mViewHolder;

            // A recycled row brings its ViewHolder in the tag, so the views are looked up only
            // when a row is first inflated.
            if (view == null) {
                mViewHolder = new ViewHolder();

                view = inflater.inflate(R.layout.ziyuan_item3, null);

                mViewHolder.tx_title = (TextView) view.findViewById(R.id.ziyuan_item3_tx1);
                mViewHolder.tx_2 = (TextView) view.findViewById(R.id.ziyuan_item3_tx2);
                mViewHolder.tx_guanzhu = (TextView) view.findViewById(R.id.ziyuan_item3_tx3);
                mViewHolder.imageView = (ImageView) view.findViewById(R.id.ziyuan_imgicon);//图像
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }


            if (zuireBeanItem2List.size() > 0) {
                // The avatar URL is AppModel.URL plus the row's photo path, with zhanwei while
                // loading and on failure, and the image is cropped to a circle.
                Glide.with(getActivity().getApplicationContext())
                        .load(AppModel.URL + zuireBeanItem2List.get(position).photo)
                        .placeholder(R.mipmap.zhanwei)//占位图
                        .error(R.mipmap.zhanwei)//图片加载失败后，显示的图片
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//开启硬盘缓存
                        .apply(new RequestOptions().transforms(new CircleCrop()))
                        .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.icon_img1))
                        .into(mViewHolder.imageView);

                mViewHolder.tx_title.setText(zuireBeanItem2List.get(position).nickname);
                mViewHolder.tx_2.setText("发帖数 " + zuireBeanItem2List.get(position).ftNum);

                // gztype "0" marks an author not yet followed; null or any other value is shown as
                // followed.
                if (zuireBeanItem2List.get(position).gztype != null
                        && zuireBeanItem2List.get(position).gztype.equals("0")) {
                    mViewHolder.tx_guanzhu.setText("+ 关注");
                    str_gzType = "0";
                } else {
                    mViewHolder.tx_guanzhu.setText("已关注");
                    str_gzType = "1";
                }
                // This hides the follow button on the user's own row. A row with a null authorId
                // keeps the button shown.
                if (zuireBeanItem2List.get(position).authorId != null
                        && zuireBeanItem2List.get(position).authorId.equals(str_userId)) {
                    mViewHolder.tx_guanzhu.setVisibility(View.GONE);
                } else {
                    mViewHolder.tx_guanzhu.setVisibility(View.VISIBLE);
                }

            }


            // Set again on each bind so a recycled row acts on its current position.
            mViewHolder.tx_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //关注请求，按被点击这一行的关注状态决定关注或取消关注
                    ZuireBeanItem2 item = zuireBeanItem2List.get(position);
                    // Needed because str_gzType holds the state of whichever row was bound last.
                    // If row 5 (gztype "1") was bound after row 2 (gztype "0"), tapping row 2
                    // still sends a follow.
                    str_gzType = item.gztype != null && item.gztype.equals("0") ? "0" : "1";
                    doGuanzhu(item.authorId);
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
}
