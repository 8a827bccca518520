/*
 * Shows the signed-in user's own posts in a pull-to-refresh list with both pull directions
 * enabled, and handles likes, collects and navigation from each row. initView attaches a ZuireView
 * callback to Faxian_zuiRePresenter and requests the first 10 posts. Each response replaces
 * zuireBeanItem2List and refreshes MyAdapter, which draws one row per item. Pull-down and pull-up
 * go through the Handler and both request page 1 again. Pull-up asks for a larger pageSize, up to
 * the server's total count. Like and collect actions post to PingLunPresenter and, on success,
 * fetch the list again so counters and icons match the server.
 */
package com.bridarel.dandelions.fragment.wdfabu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivitySec;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.MineActivity;
import com.bridarel.dandelions.activity.SuperWordActivity;
import com.bridarel.dandelions.activity.TieDetailActivity;
import com.bridarel.dandelions.activity.luntan.LuntanActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.util.ShowAllSpan;
import com.bridarel.dandelions.util.ShowAllTextView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ShouyeView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user id and token passed to every presenter call (str_userId, str_token) are fields this
 * class does not declare. Every request callback ends with dismissLoadingDialog, which closes the
 * dialog opened by the matching showLoadingDialogNoCancle.
 */
public class Wd_FabuFragmentOne extends BaseFragment implements View.OnClickListener {
    private View myView;
    TextView tx_title;
    ImageView img_back;
    PullToRefreshScrollView pullToRefreshScrollView;
    MyListView listView;
    ShouyePresenter shouyePresenter;
    ShouyeView shouyeView;
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;
    MyAdapter myAdapter;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    /**
     * Assigned only the value 1, here and on pull-down refresh, so every request asks for the
     * first page and more rows come from a larger pageSize.
     */
    int pageNo = 1;
    /**
     * Rows requested per call: 10 after a pull-down, raised by at most 10 on each pull-up until it
     * reaches total_number.
     */
    int pageSize = 10;
    /**
     * Backing list for MyAdapter. It is replaced as a whole by each non-empty response, never
     * appended to, and getView reads it by position.
     */
    List<ZuireBeanItem2> zuireBeanItem2List =new ArrayList<>();
    /**
     * Post count taken from the response's list.count. It stays 0 until a response carries a
     * count, so a pull-up before that is treated as the last page.
     */
    int total_number;
    /**
     * Number of pull-ups since the last pull-down. Multiplied by 10 in the pull-up branch, it
     * gives how many rows are assumed to be loaded already.
     */
    int times=0;
    /**
     * Set by each pull-up before message 2 is sent. Message 2 checks it to decide between showing
     * a no-more-data toast and sending a request.
     */
    boolean islastPage=false;

    /**
     * Message 1 comes from pull-down and message 2 from pull-up. Both send the same request with
     * the current pageNo and pageSize, which the refresh listener has already updated.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                faxian_zuiRePresenter.wd_fabuSec(pageNo+"",pageSize+"",str_userId,str_token,"1");
            }
            if (msg.what == 2){
                // Last page: shows a toast saying there is no more data and closes the footer
                // spinner right away, because no response will arrive to close it.
                if (islastPage == true){
                    Toast.makeText(getActivity(),"没有数据了",Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                    return;
                }
                faxian_zuiRePresenter.wd_fabuSec(pageNo+"",pageSize+"",str_userId,str_token,"1");
            }
        }
    };
    /**
     * Time of the last accepted like tap. It is shared by all rows, so a tap on any row blocks
     * likes on every row for one second.
     */
    private long lastClickTime = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.wd_fabu_frag1,container,false);
        initView(myView);
        return myView;
    }

    /**
     * The presenter must get its view through onStart before wd_fabuSec is called, so the result
     * has a callback to reach. The last argument "1" is sent unchanged by every list request in
     * this class.
     */
    void initView(View view) {

        pullToRefreshScrollView = view.findViewById(R.id.wd_fabu_pulltoRefresh);
        // BOTH enables pull-down (header) and pull-up (footer), which the listener tells apart
        // with isHeaderShown and isFooterShown.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets paging to the first 10 rows. islastPage is not cleared here
                // because the next pull-up sets it again.
                if (refreshView.isHeaderShown()){
                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    handler.sendEmptyMessage(1);
                }
                // Worked example with total_number 25: first pull-up gives times 1 and remaining
                // 15, so pageSize goes from 10 to 20. The second gives remaining 5, so pageSize
                // becomes 25. The third gives remaining -5, which marks the last page.
                if(refreshView.isFooterShown()){
                    times += 1;
                    int remaining = total_number - times*10;
                    // Fewer than 10 rows left: pageSize grows by exactly that many, so the request
                    // ends at the reported total.
                    if (remaining > 0 && remaining <= 10){
                        pageSize += remaining;
                        islastPage = false;
                    }else if (remaining >10){
                        pageSize += 10;
                        islastPage = false;
                    }else {
                        islastPage = true;
                    }
                    handler.sendEmptyMessage(2);
                }

            }
        });

        listView = view.findViewById(R.id.wd_fabu_listview);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        // Every outcome, including a null bean, a non-"0" vld or an error, reaches
        // dismissLoadingDialog and onRefreshComplete, so neither the dialog nor the pull spinner
        // stays open.
        zuireView = new ZuireView(){
            @Override
            public void onSuccess(ZuireBean bean) {
                super.onSuccess(bean);
                if (bean != null){
                    if (bean.vld != null){
                        // A vld of "0" is the success code. Any other value shows the server's msg
                        // instead of touching the list.
                        if (bean.vld.equals("0")){
                            if (bean.list != null){
                                if (bean.list.list != null){
                                    // An empty list keeps the rows already shown, but the adapter
                                    // is still notified.
                                    if (bean.list.list.size()>0){
                                        zuireBeanItem2List = bean.list.list;
                                    }
                                    myAdapter.notifyDataSetChanged();
                                }
                                // The count is read on every successful response, so the pull-up
                                // limit follows the server's latest total.
                                if (bean.list.count != null){
                                    total_number = Integer.valueOf(bean.list.count);
                                }

                            }
                        }else {
                            if (bean.msg != null){
                                showCustomToast(bean.msg);
                            }
                        }
                    }
                }
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        faxian_zuiRePresenter.onStart(zuireView);
        // First load: page 1, 10 rows. The dialog cannot be cancelled and stays until onSuccess or
        // onError dismisses it.
        faxian_zuiRePresenter.wd_fabuSec(pageNo+"",pageSize+"",str_userId,str_token,"1");
        showLoadingDialogNoCancle("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Collect toggle for one post. sctype is that post's current state from the list, where "0" is
     * drawn as not collected. This sends doDianzan with "1" as its fourth argument, where
     * doDianZan sends "0". A fresh presenter and view are created on each call.
     */
    void doShouCang(String pingLunId, final String sctype) {
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    if (bean.vld != null){
                        if (bean.vld.equals("0")) {
                            // On success the whole list is fetched again with the current pageNo
                            // and pageSize, so the collect count and icon come from the server.
                            faxian_zuiRePresenter.wd_fabuSec(pageNo+"",pageSize+"",str_userId,str_token,"1");
                        } else {
                            if (bean.msg != null) {
                                showCustomToast(bean.msg);
                            }
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                dismissLoadingDialog();
            }
        };
        pingLunPresenter.onStart(pingLunView);
        // Current state "0" sends "1" as the last argument and any other known state sends "0". A
        // post shown as not collected therefore asks to be collected, and the reverse.
        if ("0".equals(sctype)){
            pingLunPresenter.doDianzan(pingLunId,str_userId,str_token,"1","1","1");
        }
        // A null sctype is treated like "1", matching the adapter, which draws null as collected.
        if (sctype == null || sctype.equals("1")){
            pingLunPresenter.doDianzan(pingLunId,str_userId,str_token,"1","1","0");
        }
        showLoadingDialogNoCancle("");
    }

    /**
     * Like toggle, built the same way as doShouCang but with "0" as doDianzan's fourth argument.
     * dztype is the post's current like state, with "0" drawn as not liked.
     */
    void doDianZan (String pingLunId, final String dztype){
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    if (bean.vld != null){
                        if (bean.vld.equals("0")) {
                            faxian_zuiRePresenter.wd_fabuSec(pageNo+"",pageSize+"",str_userId,str_token,"1");
                            // Points are requested only when the post was not liked before this
                            // tap, so removing a like does not call add_jifen.
                            if ("0".equals(dztype)){
                                add_jifen("1");
                            }
                        } else {
                            if (bean.msg != null) {
                                showCustomToast(bean.msg);
                            }
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                dismissLoadingDialog();
            }
        };
        pingLunPresenter.onStart(pingLunView);
        // Same mapping as the collect toggle: "0" sends final argument "1", while null or "1"
        // sends "0".
        if ("0".equals(dztype)){
            pingLunPresenter.doDianzan(pingLunId,str_userId,str_token,"0","1","1");
        }
        if (dztype == null || dztype.equals("1")){
            pingLunPresenter.doDianzan(pingLunId,str_userId,str_token,"0","1","0");
        }
        showLoadingDialogNoCancle("");
    }

    /**
     * Requests a points award for an action. Only flag types "1" and "2" send a request, each with
     * its own fixed pair of arguments. The server's msg is shown whether vld is "0" or not.
     */
    @Override
    public void add_jifen(String flag_type) {
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    if (bean.vld.equals("0")) {
                        if (bean.msg != null){
                            showCustomToast(bean.msg);
                        }

                    } else {
                        if (bean.msg != null){
                            showCustomToast(bean.msg);
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                dismissLoadingDialog();
                // A failed request shows a fixed error text as well as closing the dialog.
                showCustomToast("-error,101");
            }
        };
        shouyePresenter.onStart(shouyeView);
        // Flag type "1" is the one doDianZan sends after a new like.
        if (flag_type.equals("1")){//点赞
            shouyePresenter.add_jifen(str_token, "5", "1", "");
        }
        if (flag_type.equals("2")){
            shouyePresenter.add_jifen(str_token,"3","4","");
        }
        showLoadingDialogNoCancle("");
    }


    /**
     * Renders zuireBeanItem2List straight from the fragment field, so notifyDataSetChanged after
     * replacing the list is enough to redraw.
     */
    class MyAdapter extends BaseAdapter{
          LayoutInflater inflater = LayoutInflater.from(getActivity());
          /**
           * Same as the list size, which is 0 for an empty list.
           */
          @Override
          public int getCount() {
              int count=0;
              if(zuireBeanItem2List.size()>0){
                  count = zuireBeanItem2List.size();
              }
              return count;
          }

          /**
           * getItem and getItemId return fixed values. Rows and click handlers read items by
           * position from zuireBeanItem2List instead.
           */
          @Override
          public Object getItem(int position) {
              return null;
          }

          @Override
          public long getItemId(int position) {
              return 0;
          }

          /**
           * Rows are recycled, so each visibility choice sets both states: a reused row must not
           * keep the previous post's badges or pictures. Click listeners are set again on every
           * bind so they capture the current position.
           */
          @Override
          public View getView(final int position, View convertView, ViewGroup parent) {
              ViewHolder holder;
              // A new row is inflated and its child views are looked up once, then stored in the
              // tag. Recycled rows get them back from getTag.
              if (convertView == null){
                  holder = new ViewHolder();
                  convertView = inflater.inflate(R.layout.listitem_zuire,null);
                  holder.tx_name = convertView.findViewById(R.id.hot_tx1);
                  holder.tx_time = convertView.findViewById(R.id.hot_tx2);
                  holder.tx_content = convertView.findViewById(R.id.hot_tx3);
                  holder.tx_luntan_zuire = convertView.findViewById(R.id.faxian_zuire_luntan);
                  holder.img_icon = convertView.findViewById(R.id.zuire_person_icon);
                  holder.tx_chaohua = convertView.findViewById(R.id.chaohua_of_zuire);
                  holder.tx_sc = convertView.findViewById(R.id.zuire_shoucang);
                  holder.tx_pl = convertView.findViewById(R.id.zuire_pinglun);
                  holder.tx_dz = convertView.findViewById(R.id.zuire_dianzan);
                  holder.lin_Sc = convertView.findViewById(R.id.tiezi_ln_sc);
                  holder.lin_Pl = convertView.findViewById(R.id.tiezi_ln_pinglun);
                  holder.lin_Dz = convertView.findViewById(R.id.tiezi_ln_dz);
                  holder.img_Sc = convertView.findViewById(R.id.tiezi_item_img_sc);
                  holder.img_Dz = convertView.findViewById(R.id.tiezi_item_img_zan);
                  holder.img_qiuzhu = convertView.findViewById(R.id.qiuzhu_img);
                  holder.tx_jing = convertView.findViewById(R.id.jing_zuire);
                  holder.re_wtf = convertView.findViewById(R.id.wtf_is_that);
                  holder.all_photos = convertView.findViewById(R.id.the_all_three_pic);
                  holder.img_pic_1 = convertView.findViewById(R.id.zuire_pic_1);
                  holder.img_pic_2 = convertView.findViewById(R.id.zuire_pic_2);
                  holder.img_pic_3 = convertView.findViewById(R.id.zuire_pic_3);
                  holder.tx_more_pic = convertView.findViewById(R.id.plus_more_pic);
                  convertView.setTag(holder);
              }else {
                  holder = (ViewHolder) convertView.getTag();
              }
              // Content is capped at four lines. ShowAllTextView then offers a show-all span,
              // whose click is handled below.
              holder.tx_content.setMaxShowLines(4);
              if (zuireBeanItem2List.size()>0){

                  // More than three pictures shows a "+N" badge for the ones not drawn. For
                  // example, 5 pictures shows "+2".
                  if (zuireBeanItem2List.get(position).piclist != null && zuireBeanItem2List.get(position).piclist.size() > 3){
                      holder.tx_more_pic.setVisibility(View.VISIBLE);
                      holder.tx_more_pic.setText("+"+(zuireBeanItem2List.get(position).piclist.size()-3));
                  }else {
                      holder.tx_more_pic.setVisibility(View.GONE);
                  }
                  if(zuireBeanItem2List.get(position).boutique != null){
                      if (zuireBeanItem2List.get(position).boutique.equals("1")){
                          holder.tx_jing.setVisibility(View.VISIBLE);
                      }else {
                          holder.tx_jing.setVisibility(View.GONE);
                      }
                  }else {
                      holder.tx_jing.setVisibility(View.GONE);
                  }
                  // No pictures, or a null piclist, hides the whole picture strip with GONE.
                  if (zuireBeanItem2List.get(position).piclist != null && zuireBeanItem2List.get(position).piclist.size() > 0){
                      holder.all_photos.setVisibility(View.VISIBLE);
                      // Three or more pictures load the first three. Every URL is AppModel.URL
                      // plus the item's relative path.
                      if (zuireBeanItem2List.get(position).piclist.size() > 2){
                          Glide.with(getActivity())
                                  .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(0))
                                  .placeholder(R.mipmap.zhanwei)
                                  .error(R.mipmap.zhanwei)
                                  .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                  .thumbnail(loadTransform(getActivity(),R.mipmap.zhanwww))
                                  .into(holder.img_pic_1);
                          Glide.with(getActivity())
                                  .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(1))
                                  .placeholder(R.mipmap.zhanwei)
                                  .error(R.mipmap.zhanwei)
                                  .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                  .thumbnail(loadTransform(getActivity(),R.mipmap.zhanwww))
                                  .into(holder.img_pic_2);
                          Glide.with(getActivity())
                                  .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(2))
                                  .placeholder(R.mipmap.zhanwei)
                                  .error(R.mipmap.zhanwei)
                                  .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                  .thumbnail(loadTransform(getActivity(),R.mipmap.zhanwww))
                                  .into(holder.img_pic_3);
                          holder.img_pic_2.setVisibility(View.VISIBLE);
                          holder.img_pic_3.setVisibility(View.VISIBLE);
                      }
                      // Two pictures: the third slot becomes INVISIBLE rather than GONE, so it
                      // still takes its space in the layout.
                      if (zuireBeanItem2List.get(position).piclist.size() == 2){
                          Glide.with(getActivity())
                                  .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(0))
                                  .placeholder(R.mipmap.zhanwei)
                                  .error(R.mipmap.zhanwei)
                                  .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                  .thumbnail(loadTransform(getActivity(),R.mipmap.zhanwww))
                                  .into(holder.img_pic_1);
                          Glide.with(getActivity())
                                  .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(1))
                                  .placeholder(R.mipmap.zhanwei)
                                  .error(R.mipmap.zhanwei)
                                  .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                  .thumbnail(loadTransform(getActivity(),R.mipmap.zhanwww))
                                  .into(holder.img_pic_2);
                          holder.img_pic_2.setVisibility(View.VISIBLE);
                          holder.img_pic_3.setVisibility(View.INVISIBLE);
                      }
                      // One picture: slots two and three stay in the layout but are hidden.
                      if (zuireBeanItem2List.get(position).piclist.size() == 1){
                          Glide.with(getActivity())
                                  .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(0))
                                  .placeholder(R.mipmap.zhanwei)
                                  .error(R.mipmap.zhanwei)
                                  .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                  .thumbnail(loadTransform(getActivity(),R.mipmap.zhanwww))
                                  .into(holder.img_pic_1);
                          holder.img_pic_2.setVisibility(View.INVISIBLE);
                          holder.img_pic_3.setVisibility(View.INVISIBLE);
                      }
                  }else{
                      holder.all_photos.setVisibility(View.GONE);
                  }
                  // Each picture opens the preview screen with every picture of the post and
                  // starts at its own slot, 0, 1 or 2. The list passed as previewed is also passed
                  // as selected.
                  holder.img_pic_1.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          ArrayList<String> urlList = new ArrayList<>();
                          for (int i = 0; i < zuireBeanItem2List.get(position).piclist.size(); i++) {
                              urlList.add(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(i));
                          }
                          Intent intent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                  .previewPhotos(urlList).selectedPhotos(urlList).currentPosition(0).isFromTakePhoto(false)
                                  .build();
                          startActivity(intent);
                      }
                  });
                  holder.img_pic_2.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          ArrayList<String> urlList = new ArrayList<>();
                          for (int i = 0; i < zuireBeanItem2List.get(position).piclist.size(); i++) {
                              urlList.add(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(i));
                          }
                          Intent intent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                  .previewPhotos(urlList).selectedPhotos(urlList).currentPosition(1).isFromTakePhoto(false)
                                  .build();
                          startActivity(intent);
                      }
                  });
                  holder.img_pic_3.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          ArrayList<String> urlList = new ArrayList<>();
                          for (int i = 0; i < zuireBeanItem2List.get(position).piclist.size(); i++) {
                              urlList.add(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(i));
                          }
                          Intent intent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                  .previewPhotos(urlList).selectedPhotos(urlList).currentPosition(2).isFromTakePhoto(false)
                                  .build();
                          startActivity(intent);
                      }
                  });

                  // A tap on the show-all span opens the post detail with the extra "postId". A
                  // tap on the text itself, set further down, uses "tiezi_id" and "tiezi_id_flag".
                  holder.tx_content.setMyText(zuireBeanItem2List.get(position).content);
                  holder.tx_content.setOnAllSpanClickListener(new ShowAllSpan.OnAllSpanClickListener() {
                      @Override
                      public void onClick(View v) {
                          Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                          if (zuireBeanItem2List.get(position).id != null){
                              intent.putExtra("postId",zuireBeanItem2List.get(position).id);
                          }
                          startActivity(intent);
                      }
                  });

                  // Glide loads into a recycled ImageView unless told otherwise.
                  if (zuireBeanItem2List.get(position).photo != null){
                      // The avatar is loaded through the application context and cropped to a
                      // circle. A null photo shows the placeholder.
                      Glide.with(getActivity().getApplicationContext())
                              .load(AppModel.URL+zuireBeanItem2List.get(position).photo)
                              .placeholder(R.mipmap.zhanwei)
                              .error(R.mipmap.zhanwei)
                              .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                              .apply(new RequestOptions().transforms(new CircleCrop()))
                              .thumbnail(loadTransform(getActivity().getApplicationContext(),R.mipmap.icon_img1))
                              .into(holder.img_icon);
                  }else {
                      // Clearing the Glide request first stops an earlier load for a recycled row
                      // from replacing the placeholder.
                      Glide.with(getActivity().getApplicationContext()).clear(holder.img_icon);
                      holder.img_icon.setImageResource(R.mipmap.zhanwei);
                  }

                  if (zuireBeanItem2List.get(position).authorName != null){
                      holder.tx_name.setText(zuireBeanItem2List.get(position).authorName);
                  }else {
                      holder.tx_name.setText("");
                  }
                  if (zuireBeanItem2List.get(position).createDate != null){
                      holder.tx_time.setText(zuireBeanItem2List.get(position).createDate);
                  }
                  // Shows the qiuzhu marker only when qztype is exactly "1".
                  if (zuireBeanItem2List.get(position).qztype != null){
                      if (zuireBeanItem2List.get(position).qztype.equals("1")){
                          holder.img_qiuzhu.setVisibility(View.VISIBLE);
                      }else {
                          holder.img_qiuzhu.setVisibility(View.GONE);
                      }
                  }else {
                      holder.img_qiuzhu.setVisibility(View.GONE);
                  }
                  // The talk title is shown with a leading "#".
                  if (zuireBeanItem2List.get(position).talktitle != null){
                      holder.tx_chaohua.setText("#"+zuireBeanItem2List.get(position).talktitle);
                      holder.tx_chaohua.setVisibility(View.VISIBLE);
                  }else {
                      holder.tx_chaohua.setVisibility(View.GONE);
                  }
                  // Must run after tx_chaohua and tx_jing are set above. The re_wtf container is
                  // hidden only when both of them are GONE.
                  if(holder.tx_chaohua.getVisibility() == View.GONE && holder.tx_jing.getVisibility() == View.GONE){
                      holder.re_wtf.setVisibility(View.GONE);
                  }else {
                      holder.re_wtf.setVisibility(View.VISIBLE);
                  }

                  if (zuireBeanItem2List.get(position).title != null){
                      holder.tx_luntan_zuire.setText(zuireBeanItem2List.get(position).title);
                  }
                  if (zuireBeanItem2List.get(position).scnum !=null){
                      holder.tx_sc.setText(zuireBeanItem2List.get(position).scnum);
                  }
                  if (zuireBeanItem2List.get(position).plnum != null){
                      holder.tx_pl.setText(zuireBeanItem2List.get(position).plnum);
                  }
                  if (zuireBeanItem2List.get(position).dznum != null){
                      holder.tx_dz.setText(zuireBeanItem2List.get(position).dznum);
                  }
                  // Only "0" draws the not-collected icon with the secondary text colour. Null or
                  // any other value draws the collected icon in yellow, which is the state
                  // doShouCang then toggles from.
                  if (zuireBeanItem2List.get(position).sctype != null && zuireBeanItem2List.get(position).sctype.equals("0")){
                      holder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_no,null));
                      holder.tx_sc.setTextColor(getResources().getColor(R.color.text_level_two_sec,null));
                  }else {
                      holder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes,null));
                      holder.tx_sc.setTextColor(getResources().getColor(R.color.bg_yellow,null));
                  }
                  // Same rule for likes: "0" draws the not-liked icon, and anything else, null
                  // included, draws the liked icon in yellow.
                  if (zuireBeanItem2List.get(position).dztype != null && zuireBeanItem2List.get(position).dztype.equals("0")){
                      holder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_no,null));
                      holder.tx_dz.setTextColor(getResources().getColor(R.color.text_level_two_sec,null));
                  }else {
                      holder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes,null));
                      holder.tx_dz.setTextColor(getResources().getColor(R.color.bg_yellow,null));
                  }
              }
            // The avatar opens MineActivity for the post's author. The id extra is left out when
            // authorId is null.
            holder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MineActivity.class);
                    if (zuireBeanItem2List.get(position).authorId != null){
                        intent.putExtra("the_mineNeedId",zuireBeanItem2List.get(position).authorId);
                    }
                    startActivity(intent);
                }
            });
              // Opens the forum page by forumId.
              holder.tx_luntan_zuire.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      Intent intent = new Intent(getActivity(), LuntanActivity.class);
                      if (zuireBeanItem2List.get(position).forumId != null){
                          intent.putExtra("luntan_detail_id",zuireBeanItem2List.get(position).forumId);
                      }
                      startActivity(intent);
                  }
              });
                  // Passes the post title along with its id, and only when the id is present.
                  holder.tx_content.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                          if (zuireBeanItem2List.get(position).id != null){
                              intent.putExtra("tiezi_id",zuireBeanItem2List.get(position).id);
                              intent.putExtra("tiezi_id_flag",zuireBeanItem2List.get(position).title);
                          }
                          startActivity(intent);
                      }
                  });

              // Opens the talk page. The id and title extras are each added only when present.
              holder.tx_chaohua.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      Intent intent = new Intent(getActivity(), SuperWordActivity.class);
                      if (zuireBeanItem2List.get(position).talkId != null){
                          intent.putExtra("talkId_id",zuireBeanItem2List.get(position).talkId);
                      }
                      if (zuireBeanItem2List.get(position).talktitle != null){
                          intent.putExtra("talkId_title",zuireBeanItem2List.get(position).talktitle);
                      }
                      startActivity(intent);
                  }
              });
                  // Collect taps have no time check. Each tap starts a request and a new loading
                  // dialog.
                  holder.lin_Sc.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          doShouCang(zuireBeanItem2List.get(position).id,zuireBeanItem2List.get(position).sctype);
                      }
                  });
              holder.lin_Dz.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      long currentTime = System.currentTimeMillis();
                      // Likes are accepted at most once per second, measured from the last
                      // accepted tap on any row.
                      if((currentTime - lastClickTime) > 1 * 1000) { //1s内不能重复点击
                          lastClickTime = currentTime;
                          doDianZan(zuireBeanItem2List.get(position).id,zuireBeanItem2List.get(position).dztype);
                      }
                  }
              });
                  // The comment button opens the post detail with only the post id.
                  holder.lin_Pl.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          Intent intent = new Intent(getActivity(), TieDetailActivity.class);
                          if (zuireBeanItem2List.get(position).id != null){
                              intent.putExtra("tiezi_id",zuireBeanItem2List.get(position).id);
                          }
                          startActivity(intent);
                      }
                  });
              return convertView;
          }
           /**
            * Holds the child views of one row so getView does not call findViewById again for
            * recycled rows.
            */
           class ViewHolder{
              TextView tx_name,tx_time;
              ShowAllTextView tx_content;
              TextView tx_luntan_zuire,tx_chaohua;
              TextView tx_sc,tx_pl,tx_dz;
              TextView tx_jing;
              ImageView img_icon;
              LinearLayout lin_Sc,lin_Pl,lin_Dz;
              ImageView img_Sc,img_Dz;
              ImageView img_qiuzhu;
              RelativeLayout re_wtf;
              LinearLayout all_photos;
              ImageView img_pic_1;
              ImageView img_pic_2;
              ImageView img_pic_3;
              TextView tx_more_pic;
          }
      }
}
