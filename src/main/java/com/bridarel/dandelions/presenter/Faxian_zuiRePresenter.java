/*
 * Sends the requests that use ZuireBean as both request and reply, and hands each answer to one
 * ZuireView. Every public method takes the same path: it shows loading, builds a request, calls
 * the matching method on the service from AppModel, and moves the reply across the io, computation
 * and main-thread schedulers. In most methods the request is a fresh ZuireBean filled from the
 * method's String arguments. The subscription goes into mDisposables, and on the main thread the
 * view gets hideLoading followed by onSuccess or onError. Only getFaxian_Zuire changes the reply,
 * dropping feed rows, while wd_dingdan_list and getChanpinFirstFenleiDetail pass the token outside
 * any bean.
 */
package com.bridarel.dandelions.presenter;

import com.google.gson.JsonObject;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.util.AESUtil;
import com.bridarel.dandelions.view.ZuireView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Iterator;

/**
 * mView and mDisposables come from BasePresenter and are the only state these methods touch; no
 * method keeps a field of its own. Calls are therefore independent except that all of them report
 * to the same view. If two requests overlap, the view receives two hideLoading and onSuccess or
 * onError pairs in the order the replies arrive, and it cannot tell from the callback which
 * request answered.
 */
public class Faxian_zuiRePresenter extends BasePresenter<ZuireBean, ZuireView> {
    /**
     * pageNo and pageSize are forwarded as strings without parsing or range checks, so any value
     * the caller builds, such as "1" and "20", reaches the server unchanged. This is the one
     * method whose reply is pruned before the view sees it. getYifabu calls the same service
     * method and gets the rows unpruned.
     */
    public void getFaxian_Zuire(String pageNo, String pageSize,String title,String token,String type) {
        // The request is sent even when no view is attached. In that case nothing is shown, and
        // the reply is later discarded by the same check in the callbacks.
        if (mView != null) {
            mView.showLoading();
        }
        // A new bean is built on every call, so two overlapping calls never share or overwrite
        // each other's request fields. Fields not set here stay at whatever ZuireBean gives a new
        // instance.
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.title=title;
        bean.token=token;
        bean.type=type;
        // subscribeOn(io) runs the service call on an io thread. The first observeOn moves the
        // pruning map to the computation scheduler, and the second moves every callback to the
        // Android main thread, where the view may touch its widgets. The first argument is the
        // same content-type string that every bean-based call in this class passes.
        AppModel.getInstance().getmService().faxian_getZuire("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    // Runs off the main thread. A feed row without a post has nothing for the
                    // discover tabs to bind, so it is dropped here.
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        // If the reply has no list, or the list has no inner list, the loop is
                        // skipped and the reply reaches the view exactly as parsed. Callers must
                        // handle those nulls themselves.
                        if (zuireBean.list != null && zuireBean.list.list != null) {
                            // Rows are removed through the iterator rather than the list. Removing
                            // through the list while iterating it would make a standard list
                            // iterator throw ConcurrentModificationException on the next step.
                            // With rows A (two posts), B (ltPosets null) and C (empty), the loop
                            // leaves only A, and surviving rows keep their order.
                            for (Iterator<ZuireBeanItem2> it = zuireBean.list.list.iterator(); it.hasNext(); ) {
                                ZuireBeanItem2 item = it.next();
                                // The null test comes first, so isEmpty is never called on a null
                                // ltPosets. Null and empty are treated alike.
                                if (item.ltPosets == null || item.ltPosets.isEmpty()) {
                                    it.remove();
                                }
                            }
                        }
                        // The same reply object is returned after being changed in place, not a
                        // filtered copy.
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    // onSubscribe is called inside subscribe(), on the calling thread, before the
                    // io work starts. The Disposable is therefore in mDisposables before any reply
                    // can arrive, and the request can be cancelled through that container while it
                    // is in flight.
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        // This is checked again here because the reply arrives some time after the
                        // call, and the view may have been detached in between.
                        if (mView != null) {
                            // hideLoading comes first, so the view has already left its loading
                            // state when it handles the data.
                            mView.hideLoading();
                            // The view receives the pruned bean, the same instance the map
                            // returned.
                            mView.onSuccess(zuireBean);
                        }
                    }

                    // Network failures and any exception thrown by the map's apply both end here,
                    // and the loading state is cleared the same way as on success.
                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends pageNo, pageSize and token to the service's zjlylist. The reply is not changed on its
     * way to the view.
     */
    public void zjlylist(String pageNo, String pageSize,String token) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.token=token;
        // Apart from the service method, the scheduler chain and callbacks are the same as in
        // getFaxian_Zuire.
        AppModel.getInstance().getmService().zjlylist("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    // apply returns the parsed reply untouched, unlike the pruning map in
                    // getFaxian_Zuire. The computation hop only relays the bean to the main-thread
                    // step.
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        // A view detached before the reply arrives gets neither hideLoading nor
                        // the data.
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Like zjlylist, but it also sends firstid. firstid is copied as given, so a null argument
     * leaves the field null in the request.
     */
    public void zjlyxq(String pageNo, String pageSize,String token,String firstid) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.token=token;
        bean.firstid=firstid;
        // The reply is delivered through the same onSuccess as every other method, so the view has
        // to tell from the bean's content what it received.
        AppModel.getInstance().getmService().zjlyxq("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends zjid, parentid, firstid, token and commet, with no paging fields. All five parameters
     * are Strings, so swapping two arguments at a call site compiles and sends the wrong values.
     */
    public void zjsavePl(String zjid, String parentid,String firstid,String token,String commet) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.zjid=zjid;
        bean.parentid=parentid;
        bean.firstid=firstid;
        bean.token=token;
        bean.commet=commet;
        // The view first learns the outcome of this write in onNext or onError on the main thread.
        AppModel.getInstance().getmService().zjsavePl("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    // As in every method here, registration happens before the response, so
                    // disposal through mDisposables reaches this request too.
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends paging, token and zjid. zjcourse builds the same four fields and differs only in the
     * service method it calls.
     */
    public void zjuserlist(String pageNo, String pageSize,String token,String zjid) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.token=token;
        bean.zjid=zjid;
        // No pruning happens here, so an empty or null inner list reaches the view as parsed.
        AppModel.getInstance().getmService().zjuserlist("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Same request fields as zjuserlist (pageNo, pageSize, token, zjid), but routed to the
     * service's zjcourse.
     */
    public void zjcourse(String pageNo, String pageSize,String token,String zjid) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.token=token;
        bean.zjid=zjid;
        AppModel.getInstance().getmService().zjcourse("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        // The view is checked again because this runs on the main thread after the
                        // network call, possibly after the view has gone.
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends only paging and token to jysslist; no filter field is set.
     */
    public void jysslist(String pageNo, String pageSize,String token) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.token=token;
        // The reply travels io, then computation, then main thread, as in the other methods.
        AppModel.getInstance().getmService().jysslist("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends id, content and token to jyss, with no paging. content is forwarded exactly as the
     * caller passes it, with no trimming or length check here.
     */
    public void jyss(String id, String content,String token) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.id=id;
        bean.content=content;
        bean.token=token;
        // Failures of this call reach the view through the same onError used by all other
        // requests.
        AppModel.getInstance().getmService().jyss("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends paging, title and token to faxian_qzForum. These are the same fields as
     * getFaxian_Zuire without type, and rows without posts are not removed here.
     */
    public void getFaxian_faxian_qzForum(String pageNo, String pageSize,String title,String token) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.title=title;
        bean.token=token;
        // The identity map below means the reply is delivered exactly as parsed.
        AppModel.getInstance().getmService().faxian_qzForum("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends a bean holding only the token. Every other field stays at its default.
     */
    public void postTieziCaogao(String token) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.token=token;
        // Even this single-field request shows and hides loading on the view like the paging
        // calls.
        AppModel.getInstance().getmService().postTieziCaogao("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends id, token and type to doTieziJing. type is passed through as an opaque string; this
     * method attaches no meaning to its values.
     */
    public void doTieziJing(String id, String token,String type) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.id=id;
        bean.token=token;
        bean.type=type;
        // Only id, token and type are set on this bean.
        AppModel.getInstance().getmService().doTieziJing("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends the same four fields as getFaxian_faxian_qzForum (paging, title, token) but to
     * faxian_getZuire_ziLuntan.
     */
    public void faxian_getZuire_ziLuntan(String pageNo, String pageSize,String title,String token) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.title=title;
        bean.token=token;
        // The reply is handed on unchanged.
        AppModel.getInstance().getmService().faxian_getZuire_ziLuntan("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Calls the same faxian_getZuire service method as getFaxian_Zuire, adding authorId and
     * leaving type unset. Its map does not prune, so rows with a null or empty ltPosets reach the
     * view here, unlike in getFaxian_Zuire.
     */
    public void getYifabu(String pageNo, String pageSize,String title,String token,String authorId) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.title=title;
        bean.token=token;
        // authorId is the only field that separates this request from a getFaxian_Zuire request
        // without a type.
        bean.authorId=authorId;

        // Same service method as getFaxian_Zuire. Only the request fields and the identity map
        // differ.
        AppModel.getInstance().getmService().faxian_getZuire("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        // Returns the bean untouched. This is the point where this method's
                        // handling of the shared endpoint differs from getFaxian_Zuire's.
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends paging and token to getZiyuanLuntan. getZiyuanLuntanOther adds courseid and calls a
     * separate service method.
     */
    public void getZiyuanLuntan(String pageNo, String pageSize,String token) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.token=token;
        // The view receives the bean on the main thread through onSuccess.
        AppModel.getInstance().getmService().getZiyuanLuntan("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * getZiyuanLuntan plus courseid, sent to getZiyuanLuntanOther. A null courseid is copied as
     * null, not replaced.
     */
    public void getZiyuanLuntanOther(String pageNo, String pageSize,String token,String courseid) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.token=token;
        bean.courseid=courseid;
        // Scheduling and delivery match the other list requests.
        AppModel.getInstance().getmService().getZiyuanLuntanOther("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends paging and token to getZiyuanFuwushang, with no filter fields.
     */
    public void getZiyuanFuwushang(String pageNo, String pageSize,String token) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.token=token;
        //服务商
        AppModel.getInstance().getmService().getZiyuanFuwushang("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends paging and token to getZiyuanPeople. The Other variant below adds courseid.
     */
    public void getZiyuanPeople(String pageNo, String pageSize,String token) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.token=token;
        // The reply is passed on unchanged.
        AppModel.getInstance().getmService().getZiyuanPeople("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * getZiyuanPeople plus courseid, sent to getZiyuanPeopleOther.
     */
    public void getZiyuanPeopleOther(String pageNo, String pageSize,String token,String courseid) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.token=token;
        bean.courseid=courseid;
        // As in all methods, a null view at reply time means the bean is dropped without notice.
        AppModel.getInstance().getmService().getZiyuanPeopleOther("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Copies ten String arguments into the bean under the same field names, including nikename and
     * hyid as spelled. All ten are Strings, so the positional order at call sites is the only
     * guard against swapped values. No argument is checked or reformatted before sending;
     * birthday, for example, goes out in whatever form the caller built.
     */
    public void editUserMsg(String token, String phone,String code,String birthday,String gender
    ,String photo,String nikename,String company,String occupation,String hyid) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.token=token;
        bean.phone=phone;
        bean.code=code;
        bean.birthday=birthday;
        bean.gender=gender;
        bean.photo=photo;
        bean.nikename=nikename;
        bean.company=company;
        bean.occupation=occupation;
        // Every field is assigned whether or not it is null. A caller that wants to leave a value
        // unchanged has to know how the server treats a null field.
        bean.hyid=hyid;
        //个人信息
        AppModel.getInstance().getmService().editUserMsg("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends token and paging to getChanpinFirst. The token is set first here, and the order of the
     * assignments has no effect.
     */
    public void getChanpinFirst(String token, String pageNo,String pageSize) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.token=token;
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;

    //商品
        AppModel.getInstance().getmService().getChanpinFirst("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * getChanpinFirst plus typeid, sent to getChanpinFirstFenlei.
     */
    public void getChanpinFirstFenlei(String token, String pageNo,String pageSize,String typeid) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.token=token;
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.typeid=typeid;
        //分类
        AppModel.getInstance().getmService().getChanpinFirstFenlei("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Unlike the bean-based calls, the token is passed to the service as its own argument, and the
     * bean carries only id. bean.token stays unset, so moving the token into the bean would change
     * what the server receives.
     */
    public void getChanpinFirstFenleiDetail(String token,String id) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.id=id;
        // The token sits second, between the content-type string and the bean. Its position must
        // match the service method's parameter order.
        AppModel.getInstance().getmService().getChanpinFirstFenleiDetail("application/json;charset=utf-8",token,bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends token, userid and paging to getChanpinFirstFuwushangDetail. pageSize is assigned
     * before pageNo, which has no effect on the request.
     */
    public void getChanpinFirstFuwushangDetail(String token, String userid,String pageNo,String pageSize) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.token=token;
        bean.userid=userid;

        bean.pageSize=pageSize;
        bean.pageNo=pageNo;
        // The reply is handed to the view unchanged.
        AppModel.getInstance().getmService().getChanpinFirstFuwushangDetail("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Copies thirteen String arguments, including amount, famount and num, into the bean with no
     * numeric parsing, so amounts go out exactly as the caller formatted them, such as "12.50".
     * Every parameter is a String, so argument order at call sites is not checked by the compiler.
     */
    public void createOrder(String token, String amount,String fwsId,String goodsid,String remarks
            ,String status,String num,String zfStatus,String qdtype,String spid,String ordercode,String qxtype,String famount) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.token=token;
        bean.amount=amount;
        bean.fwsId=fwsId;
        bean.goodsid=goodsid;
        bean.remarks=remarks;
        bean.status=status;
        bean.num=num;
        bean.zfStatus=zfStatus;

        bean.qdtype=qdtype;
        bean.spid=spid;
        bean.ordercode=ordercode;
        bean.qxtype=qxtype;
        // famount is set after the other order fields, and the order of these assignments does not
        // affect the request.
        bean.famount=famount;
        //创建订单
        AppModel.getInstance().getmService().createOrder("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    // A failed order call clears loading and passes the Throwable to the view
                    // unchanged.
                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends token and id to orderDetail.
     */
    public void orderDetail(String token,String id) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.token=token;
        bean.id=id;
        //订单详情
        AppModel.getInstance().getmService().orderDetail("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends token and orderId to delorder. orderId is a separate field from the id that
     * orderDetail uses.
     */
    public void delorder(String token, String orderId) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.token=token;
        bean.orderId=orderId;
        //删除
        AppModel.getInstance().getmService().delorder("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends paging, courseid and token to wd_fabu.
     */
    public void wd_fabu(String pageNo, String pageSize,String courseid,String token) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.courseid=courseid;
        bean.token=token;
        //获取我发布的主题
        AppModel.getInstance().getmService().wd_fabu("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Calls the same wd_fabu service method as wd_fabu above, adding type. Both methods report
     * through the same onSuccess, so which one was called is known only to the caller.
     */
    public void wd_fabuSec(String pageNo, String pageSize,String courseid,String token,String type) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.courseid=courseid;
        bean.token=token;
        bean.type=type;
        //获取我发布的主题（按类型）
        AppModel.getInstance().getmService().wd_fabu("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends paging, type and token to wd_sc_tiezi.
     */
    public void wd_sc_tiezi(String pageNo, String pageSize,String type,String token) {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.type=type;
        bean.token=token;
        //获取用户收藏的帖子
        AppModel.getInstance().getmService().wd_sc_tiezi("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Builds its request differently from the bean-based methods. The paging values go into a JSON
     * object that AESUtil.encrypt turns into a string, that string becomes the only property of
     * the request body, and the token is passed as a separate service argument.
     */
    public void wd_dingdan_list(String pageNo, String pageSize,String token){
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        // Only pageNo and pageSize enter the signed object. Both are added as JSON strings, so
        // pageNo "1" and pageSize "20" produce {"pageNo":"1","pageSize":"20"} before encryption.
        JsonObject signObject = new JsonObject();
        signObject.addProperty("pageNo", pageNo);
        signObject.addProperty("pageSize", pageSize);
        //订单列表：分页参数经AES加密后作为psign提交，token放在请求头
        String psign = AESUtil.encrypt(signObject.toString());
        // The outer object has the single key psign, whose value is whatever string
        // AESUtil.encrypt returned.
        JsonObject object = new JsonObject();
        object.addProperty("psign", psign);
        String json = object.toString();
        // A ready-made RequestBody is handed to the service, so the JSON text built here is what
        // gets sent, rather than a serialized bean. OkHttp encodes the string using the charset
        // named in the media type.
        RequestBody requestBady = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The token is second and the built body third. The ZuireBean filled above is not part of
        // this call.
        AppModel.getInstance().getmService().wd_dingdan_list("application/json;charset=utf-8",token,requestBady)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    // From here on the handling is the same as in the bean-based methods:
                    // hideLoading, then onSuccess.
                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends paging, courseid and token to mouren_fabu. The fields match wd_fabu, but the service
     * method differs.
     */
    public void mouren_fabu(String pageNo, String pageSize,String courseid,String token){
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.courseid=courseid;
        bean.token=token;
        //获取某人发布的主题
        AppModel.getInstance().getmService().mouren_fabu("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends title, content, pic and token to tousu_sure. pic is passed as a plain string; no file
     * is read or uploaded here.
     */
    public void tousu_sure(String title, String content,String pic,String token){
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.title=title;
        bean.content=content;
        bean.pic=pic;
        bean.token=token;
        //用户投诉提交
        AppModel.getInstance().getmService().tousu_sure("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends a bean holding only the token to contectUs.
     */
    public void contectUs(String token){
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.token=token;
        //联系我们的信息
        AppModel.getInstance().getmService().contectUs("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends only the token to xieyi_check. getPrivacy below takes no token argument at all.
     */
    public void xieyi_check(String token){
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.token=token;
        //协议，隐私协议
        AppModel.getInstance().getmService().xieyi_check("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends token, name and idCard to realName. Both values are forwarded exactly as given, with
     * no format check in this method.
     */
    public void realName(String token,String name,String idCard){
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.token=token;
        bean.name=name;
        bean.idCard=idCard;
        //实名认证
        AppModel.getInstance().getmService().realName("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends token, paging and dtime to myincome. dtime is forwarded as an opaque string, so its
     * format is set by whoever calls this method.
     */
    public void myincome(String token,String pageNo,String pageSize,String dtime){
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.token=token;
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.dtime=dtime;
        //收益信息
        AppModel.getInstance().getmService().myincome("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends token and paging to letterList.
     */
    public void letterList(String token,String pageNo,String pageSize){
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.token=token;
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        //信件列表
        AppModel.getInstance().getmService().letterList("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends only the token to informationNum. Like every call, it shows and hides loading on the
     * view, even for this small request.
     */
    public void informationNum(String token){
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.token=token;
        //我的-未读信息条数
        AppModel.getInstance().getmService().informationNum("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Sends paging, token and type to hydhInfo. type is passed through as given.
     */
    public void hydhInfo(String pageNo,String pageSize,String token,String type){
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        bean.pageNo=pageNo;
        bean.pageSize=pageSize;
        bean.token=token;
        bean.type=type;
        // The bean reaches onSuccess unchanged.
        AppModel.getInstance().getmService().hydhInfo("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * The only method with no parameters. It needs no caller state and still uses the same loading
     * and callback sequence.
     */
    public void getPrivacy() {
        if (mView != null) {
            mView.showLoading();
        }
        ZuireBean bean = new ZuireBean();
        // The token field is filled from a literal here, not from a caller argument.
        bean.token="";
        //隐私协议
        AppModel.getInstance().getmService().getPrivacy("application/json;charset=utf-8",bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 在计算调度器上执行
                .map(new Function<ZuireBean, ZuireBean>() {
                    @Override
                    public ZuireBean apply(ZuireBean zuireBean) throws Exception {
                        return zuireBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Observer<ZuireBean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ZuireBean zuireBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(zuireBean);
                        }
                    }

                    // As everywhere in this class, an error clears loading before the view gets
                    // the Throwable.
                    @Override
                    public void onError(@NonNull Throwable e) {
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





}
