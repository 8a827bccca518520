/*
 * Sends a family of asynchronous requests through the shared service from AppModel, all built the
 * same way. Each one shows the view's loading state, fills a fresh ZuoZheDetailBean with only the
 * arguments that request uses, and sends it along with a fixed JSON content-type string. The
 * single response comes back to mView. Every chain subscribes on the io scheduler, passes the
 * response unchanged through a map on the computation scheduler, and switches to the Android main
 * thread before touching the view. Each Disposable is added to the inherited mDisposables, and all
 * results go to the same onSuccess and onError callbacks whichever request produced them.
 */
package com.bridarel.dandelions.presenter;

import com.bridarel.dandelions.bean.zuozhedetail.ZuoZheDetailBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.view.ZuozheView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * ZuoZheDetailBean is both the request body and the result type, and ZuozheView receives loading,
 * success and error callbacks; mView and mDisposables come from BasePresenter.
 */
public class ZuozheDetailPresenter extends BasePresenter<ZuoZheDetailBean,ZuozheView> {
    /**
     * Requests data for one author: only authorId and token are set on the request bean, and every
     * other field stays as the bean's constructor leaves it.
     */
    public void getZuozhe(String authorId,String token){
        // mView may be null when no view is attached; the request is still sent, and only the
        // loading call is skipped.
        if (mView != null) {
            mView.showLoading();
        }
        // A new bean per call keeps fields set by one request out of another, even when several
        // requests overlap.
        ZuoZheDetailBean bean = new ZuoZheDetailBean();
        bean.authorId = authorId;
        bean.token = token;
        // The content-type string is passed with the bean on every call in this class;
        // subscribeOn(io) puts the network work off the main thread, and nothing is sent until
        // subscribe below runs.
        AppModel.getInstance().getmService().getZuozhe( "application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ZuoZheDetailBean, ZuoZheDetailBean>() {
                    // Identity step: the bean comes back unchanged, so this map's only effect is
                    // that the item passes through the computation scheduler before the next
                    // observeOn.
                    @Override
                    public ZuoZheDetailBean apply(ZuoZheDetailBean my_order_bean) throws Exception {
                        return my_order_bean;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ZuoZheDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is handed to the inherited mDisposables as soon as the
                        // subscription starts, before any result or error can arrive.
                        mDisposables.add(d);

                    }
                    // Runs on the main thread because of the observeOn placed just before
                    // subscribe, so the view may be touched directly here.
                    @Override
                    public void onNext(ZuoZheDetailBean my_order_bean) {
                        if (mView != null) {
                            // Loading is hidden before the result is delivered, so onSuccess
                            // always runs with the indicator already cleared.
                            mView.hideLoading();
                            mView.onSuccess(my_order_bean);

                        }
                    }

                    // Any error raised upstream in the chain arrives here on the main thread, and
                    // the view receives the raw Throwable rather than a message.
                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(e);
                        }
                    }
                    // Completion does nothing: loading is hidden only in onNext or onError, so a
                    // stream that completes without emitting an item leaves the view in its
                    // loading state.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as getZuozhe, but the key goes into the generic id field instead of authorId, and
     * the call goes to getTieziDetail.
     */
    public void getTieZiDetail(String id,String token){
        if (mView != null) {
            mView.showLoading();
        }
        ZuoZheDetailBean bean = new ZuoZheDetailBean();
        bean.id = id;
        bean.token = token;
        // Only id and token are filled here, so any paging or author field on the bean is whatever
        // a new instance holds.
        AppModel.getInstance().getmService().getTieziDetail( "application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ZuoZheDetailBean, ZuoZheDetailBean>() {
                    @Override
                    public ZuoZheDetailBean apply(ZuoZheDetailBean my_order_bean) throws Exception {
                        return my_order_bean;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ZuoZheDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);

                    }
                    @Override
                    public void onNext(ZuoZheDetailBean my_order_bean) {
                        if (mView != null) {
                            // As in every method here, the view is told nothing about which
                            // request this result belongs to.
                            mView.hideLoading();
                            mView.onSuccess(my_order_bean);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(e);
                        }
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uses the same id and token fields and the same callbacks as getTieZiDetail but calls
     * postsDel. The response bean reaches onSuccess exactly like a fetch does, so a view that
     * issues both must track which call it made.
     */
    public void postsDel(String id,String token){
        if (mView != null) {
            mView.showLoading();
        }
        ZuoZheDetailBean bean = new ZuoZheDetailBean();
        bean.id = id;
        bean.token = token;
        AppModel.getInstance().getmService().postsDel( "application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ZuoZheDetailBean, ZuoZheDetailBean>() {
                    @Override
                    public ZuoZheDetailBean apply(ZuoZheDetailBean my_order_bean) throws Exception {
                        return my_order_bean;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ZuoZheDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered like the other requests, so this call sits in mDisposables
                        // alongside any fetches started by the same presenter.
                        mDisposables.add(d);

                    }
                    @Override
                    public void onNext(ZuoZheDetailBean my_order_bean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(my_order_bean);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(e);
                        }
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Paged listing: forumId, pageNo, pageSize and type are forwarded as strings with no parsing
     * or range check. For example, pageNo "0" and pageSize "-1" reach the service exactly as
     * given.
     */
    public void getPostsList(String token,String forumId,String pageNo,String pageSize,String type){
        if (mView != null) {
            mView.showLoading();
        }
        ZuoZheDetailBean bean = new ZuoZheDetailBean();
        bean.forumId = forumId;
        bean.token = token;
        bean.pageNo = pageNo;
        bean.pageSize = pageSize;
        // type is copied verbatim, and this method gives it no meaning of its own.
        bean.type = type;
        AppModel.getInstance().getmService().getPostsList( "application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ZuoZheDetailBean, ZuoZheDetailBean>() {
                    @Override
                    public ZuoZheDetailBean apply(ZuoZheDetailBean my_order_bean) throws Exception {
                        return my_order_bean;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ZuoZheDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);

                    }
                    @Override
                    public void onNext(ZuoZheDetailBean my_order_bean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(my_order_bean);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                            // Errors from a paged request are reported the same way as a single
                            // lookup; nothing here retries or remembers the page that failed.
                            mView.onError(e);
                        }
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Paged lookup keyed by talkId, with the same pageNo and pageSize pair as getPostsList but no
     * type field.
     */
    public void findbqlist(String token,String talkId,String pageNo,String pageSize){
        if (mView != null) {
            mView.showLoading();
        }
        ZuoZheDetailBean bean = new ZuoZheDetailBean();
        bean.talkId = talkId;
        bean.token = token;
        bean.pageNo = pageNo;
        bean.pageSize = pageSize;
        // The service method is findbqlist, and the bean carries talkId instead of forumId; the
        // rest of the chain matches getPostsList.
        AppModel.getInstance().getmService().findbqlist( "application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ZuoZheDetailBean, ZuoZheDetailBean>() {
                    @Override
                    public ZuoZheDetailBean apply(ZuoZheDetailBean my_order_bean) throws Exception {
                        return my_order_bean;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ZuoZheDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);

                    }
                    @Override
                    public void onNext(ZuoZheDetailBean my_order_bean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(my_order_bean);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(e);
                        }
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Paged lookup keyed by postsId; it sets the same four fields as findbqlist, but postsId
     * replaces talkId.
     */
    public void getPingLunListNew(String token,String postsId,String pageNo,String pageSize){
        if (mView != null) {
            mView.showLoading();
        }
        ZuoZheDetailBean bean = new ZuoZheDetailBean();
        bean.postsId = postsId;
        bean.token = token;
        bean.pageNo = pageNo;
        bean.pageSize = pageSize;
        // The call targets getPingLunListNew, while getPingLunListNewSec below builds an almost
        // identical bean for a different service method.
        AppModel.getInstance().getmService().getPingLunListNew( "application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ZuoZheDetailBean, ZuoZheDetailBean>() {
                    @Override
                    public ZuoZheDetailBean apply(ZuoZheDetailBean my_order_bean) throws Exception {
                        return my_order_bean;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ZuoZheDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);

                    }
                    @Override
                    public void onNext(ZuoZheDetailBean my_order_bean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(my_order_bean);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(e);
                        }
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shares postsId, token, pageNo and pageSize with getPingLunListNew and differs only by the
     * extra firstid field and the service method called.
     */
    public void getPingLunListNewSec(String token,String postsId,String pageNo,String pageSize,String firstid){
        if (mView != null) {
            mView.showLoading();
        }
        ZuoZheDetailBean bean = new ZuoZheDetailBean();
        bean.postsId = postsId;
        bean.token = token;
        bean.pageNo = pageNo;
        bean.pageSize = pageSize;
        // firstid is the one field that sets this request apart from getPingLunListNew; a null
        // firstid is simply left on the bean.
        bean.firstid = firstid;
        AppModel.getInstance().getmService().getPingLunListNewSec( "application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ZuoZheDetailBean, ZuoZheDetailBean>() {
                    @Override
                    public ZuoZheDetailBean apply(ZuoZheDetailBean my_order_bean) throws Exception {
                        return my_order_bean;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ZuoZheDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);

                    }
                    @Override
                    public void onNext(ZuoZheDetailBean my_order_bean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(my_order_bean);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(e);
                        }
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The page goes into pagenum, not the pageNo field the other paged calls set, so the two must
     * not be swapped when copying code between methods. Also, token is the last parameter here,
     * unlike the paged methods that take it first; all arguments are Strings, so a swapped call
     * still compiles.
     */
    public void getplListById(String id,String pagenum,String firstid,String token){
        if (mView != null) {
            mView.showLoading();
        }
        ZuoZheDetailBean bean = new ZuoZheDetailBean();
        bean.id = id;
        bean.token = token;
        bean.pagenum = pagenum;
        // firstid is set here as in getPingLunListNewSec, but next to id and pagenum instead of
        // postsId and pageNo.
        bean.firstid = firstid;
        AppModel.getInstance().getmService().getplListById( "application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ZuoZheDetailBean, ZuoZheDetailBean>() {
                    @Override
                    public ZuoZheDetailBean apply(ZuoZheDetailBean my_order_bean) throws Exception {
                        return my_order_bean;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ZuoZheDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);

                    }
                    @Override
                    public void onNext(ZuoZheDetailBean my_order_bean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // A successful page is delivered whole through onSuccess; no merging
                            // with earlier pages happens in this presenter.
                            mView.onSuccess(my_order_bean);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(e);
                        }
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Single lookup keyed by letterid, with token as the only other field set, following the same
     * path as getZuozhe.
     */
    public void informationDetails(String letterid,String token){
        if (mView != null) {
            mView.showLoading();
        }
        ZuoZheDetailBean bean = new ZuoZheDetailBean();
        bean.letterid = letterid;
        bean.token = token;
        // informationDetails is the service method, and the bean is otherwise as a new instance
        // leaves it.
        AppModel.getInstance().getmService().informationDetails( "application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ZuoZheDetailBean, ZuoZheDetailBean>() {
                    @Override
                    public ZuoZheDetailBean apply(ZuoZheDetailBean my_order_bean) throws Exception {
                        return my_order_bean;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ZuoZheDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);

                    }
                    @Override
                    public void onNext(ZuoZheDetailBean my_order_bean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(my_order_bean);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                            // Like every method here, a failure hides loading and forwards the
                            // Throwable, and onComplete below again does nothing.
                            mView.onError(e);
                        }
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

}
