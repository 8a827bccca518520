/*
 * Turns screen actions into asynchronous service calls and sends each answer back to one attached
 * view. Every public method follows the same path. It shows the view's loading state, then copies
 * its String arguments into a new ShouyeBean. It passes that bean, along with a JSON content-type
 * string, to the matching method of the service from AppModel.getInstance().getmService(). The
 * reply then moves from the io scheduler through computation to the Android main thread, where
 * hideLoading runs before onSuccess or onError. The view reference mView and the disposable
 * container mDisposables come from BasePresenter and are shared by every call, so several requests
 * can be in flight at once, all reporting to the same two view callbacks.
 */
package com.bridarel.dandelions.presenter;

import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.view.ShouyeView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The type arguments fix ShouyeBean as both the request body and the reply type for every call in
 * this class, and ShouyeView as the view type. Every method answers through the same
 * onSuccess(ShouyeBean), so a view that starts more than one of these calls must tell the replies
 * apart by their contents or by which call it made.
 */
public class ShouyePresenter extends BasePresenter<ShouyeBean, ShouyeView>{
    /***
     * 获取首页数据
     */
    public void getShouye(String token) {
        // mView can be null when no view is attached. The request is still built and sent in that
        // case; only the loading call is skipped. The same null check appears again in each
        // callback because mView is read a second time when the reply arrives, which can be well
        // after this line.
        if (mView != null) {
            mView.showLoading();
        }
        // A fresh bean for each call means two requests never share or overwrite each other's
        // fields. Only token is assigned here, so every other field keeps whatever ShouyeBean's
        // own initialisers give it.
        ShouyeBean dataBean = new ShouyeBean();

        // The token is copied exactly as given, including null or empty; nothing in this class
        // checks it before the request goes out.
        dataBean.token =token;
        // The bean and the content-type string go to the service's getShouye. The chain that
        // follows decides where the call runs: subscribeOn puts the subscription, and so the
        // request, on the io scheduler, while the two observeOn steps decide where the later
        // stages receive the reply.
        AppModel.getInstance()
                .getmService()
                .getShouye("application/json;charset=utf-8",dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    // This map step runs on the computation scheduler chosen just before it.
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        // The bean received is returned unchanged, so the observer gets exactly
                        // the object the service emitted.
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    // onSubscribe is called once for each request, before any reply can arrive.
                    @Override
                    public void onSubscribe(Disposable d) {
                        // This adds one entry to the inherited mDisposables for each call. It is
                        // the only handle this class keeps on the running request, so without it
                        // the request could not be disposed from outside this method.
                        mDisposables.add(d);
                    }

                    // The last observeOn delivers onNext and onError on the Android main thread,
                    // so the view's UI methods are called from the thread that owns the views.
                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            // hideLoading runs before onSuccess, so the view has left its loading
                            // state by the time it handles the data.
                            mView.hideLoading();
                            mView.onSuccess(TextBean);
                        }
                    }

                    // Any failure upstream ends here instead of in onNext, whether it comes from
                    // the service call or is thrown inside the map step.
                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            // hideLoading is repeated on the error path so that the showLoading
                            // from the start of the method is closed whether the call succeeds or
                            // fails.
                            mView.hideLoading();
                            mView.onError(e);
                        }
                    }

                    // This is left empty because the loading state is already closed in onNext for
                    // a normal reply. If the stream completed without emitting an item, neither
                    // hideLoading nor onSuccess would run.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /***
     * 获取首页数据
     */
    public void getShangxueyuanShouye(String token,String Id) {
        // The same loading step as in getShouye. Because both methods report through one
        // onSuccess, a screen that calls both receives two replies on the same callback.
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.token =token;
        // Id is sent next to token in the same body, and either one may be null when it reaches
        // the service.
        dataBean.Id =Id;
        // Only the service method differs from getShouye; the threading, the identity map and the
        // callbacks match step for step.
        AppModel.getInstance()
                .getmService()
                .getShangxueyuanShouye("application/json;charset=utf-8",dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Like the other methods, this adds its own Disposable, so N calls add N
                        // entries to the shared container.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(TextBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                            // Errors reach the view together with the same hideLoading as success,
                            // so a failed request never leaves the loading state open while a view
                            // is attached.
                            mView.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests one page of a list. pageNo and pageSize are passed through as the caller's strings
     * without parsing or range checks, so pageNo "1" with pageSize "10" go out exactly as "1" and
     * "10". labelid and title travel in the same body, and a null title stays null.
     */
    public void getSxyKechengList(String token,String labelid,String pageNo,String pageSize,String title) {
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.token=token;
        dataBean.labelid=labelid;
        dataBean.pageNo=pageNo;
        dataBean.pageSize=pageSize;
        // title is the last field assigned; the order of these assignments does not matter, since
        // nothing is sent until the service call below.
        dataBean.title=title;
        AppModel.getInstance()
                .getmService()
                .getSxyKechengList("application/json;charset=utf-8",dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        // The identity map adds a thread hop to computation but leaves the reply
                        // untouched, so the page data reaches the view as the service produced it.
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The view receives the page through the same onSuccess used by every
                            // other request, so it cannot learn which page this is from the
                            // callback alone, only from the bean or its own state.
                            mView.onSuccess(TextBean);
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
     * The paging pair arrives in the order pageSize then pageNo, the reverse of getSxyKechengList.
     * getusersta(t, "2", "20") therefore sends pageSize "2" and pageNo "20", and swapping the
     * arguments would request a different page without any error.
     */
    public void getusersta(String token,String pageSize,String pageNo) {
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.token =token;
        dataBean.pageSize=pageSize;
        // Both paging values are strings copied as given; an empty or non-numeric value is sent
        // unchanged.
        dataBean.pageNo=pageNo;
        AppModel.getInstance()
                .getmService()
                .getusersta("application/json;charset=utf-8",dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is registered before the network reply can arrive, so
                        // even a very fast response is tied to an entry in mDisposables.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(TextBean);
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
     * Sends one idString together with the token. This method neither splits nor validates the
     * string; it goes out exactly as the caller passes it.
     */
    public void delsta(String token,String idString) {
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.token =token;
        // idString is the only field beyond token, so the body for this request differs from
        // delmysc only in the endpoint it is sent to.
        dataBean.idString=idString;
        AppModel.getInstance()
                .getmService()
                .delsta("application/json;charset=utf-8",dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // A delete reply is handed to onSuccess like any fetched data.
                            // Refreshing any list after the delete is left to the view.
                            mView.onSuccess(TextBean);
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
     * This builds the same bean shape as delsta, with token and idString. Only the service method
     * differs, so the two requests can be told apart by endpoint and not by body.
     */
    public void delmysc(String token,String idString) {
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.token =token;
        dataBean.idString=idString;
        AppModel.getInstance()
                .getmService()
                .delmysc("application/json;charset=utf-8",dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The view receives this reply through the same onSuccess as delsta's,
                            // so a screen using both must know which one it triggered.
                            mView.onSuccess(TextBean);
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
     * The parameter order matches getusersta, with pageSize before pageNo. It is the reverse of
     * getSxyKechengList, so callers moving between these methods must reorder their arguments.
     */
    public void myCourseList(String token,String pageSize,String pageNo) {
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.token =token;
        dataBean.pageSize =pageSize;
        // pageNo is copied as given, with no default when it is null.
        dataBean.pageNo =pageNo;
        AppModel.getInstance()
                .getmService()
                .myCourseList("application/json;charset=utf-8",dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The course list arrives on the main thread after hideLoading, like
                            // every other reply in this class.
                            mView.onSuccess(TextBean);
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
    /***
     * 获取课程详情
     */
    public void getSxyKechengDetail(String token,String courseId) {
        // The detail request carries token and courseId only. courseId is not checked for null or
        // empty here, so that case is decided by the service.
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.token=token;
        // courseId is the single key for the detail lookup in this body.
        dataBean.courseId=courseId;
        AppModel.getInstance()
                .getmService()
                .getSxyKechengDetail("application/json;charset=utf-8",dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // onSuccess receives the detail reply as the same ShouyeBean type, so
                            // the view reads detail fields from the same class it uses for lists.
                            mView.onSuccess(TextBean);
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

    /***
     * 学习视频上传
     */
    public void saveStuRecordStart(String token,String lessonid,String labelid,String currentPos,String allPos) {
        // Like every method here, this calls showLoading, so the view shows its loading state
        // during this record upload as well.
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.token=token;
        dataBean.lessonid=lessonid;
        dataBean.labelid=labelid;
        // currentPos and allPos arrive as strings, so any conversion from a player position
        // happens in the caller. They are sent as given, with no check that currentPos does not
        // exceed allPos.
        dataBean.currentPos=currentPos;
        dataBean.allPos=allPos;
        AppModel.getInstance()
                .getmService()
                .saveStuRecordStart("application/json;charset=utf-8",dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The upload reply goes to onSuccess. Nothing here stores or compares
                            // the positions that were sent.
                            mView.onSuccess(TextBean);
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

    /***
     * 登录
     */
    public void toLogin(String code,String appId,String type,String mobile) {
        // No token is set. This request carries code, appId, type and mobile only, and the login
        // reply reaches the view through onSuccess with no handling of its contents here, so
        // keeping anything from it is the view's job.
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.code=code;
        dataBean.appId=appId;
        dataBean.type=type;
        // mobile is the phone field this call fills; getappid and upappid fill phone instead. The
        // bean has both fields, and each method sets only the one it names.
        dataBean.mobile=mobile;

        AppModel.getInstance()
                .getmService()
                .toLogin("application/json;charset=utf-8",dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Login requests are registered in mDisposables like every other call, so
                        // they share the same container as data fetches.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(TextBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                            // A failed login is reported through the same onError as every other
                            // call, after hideLoading.
                            mView.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends code, appId and phone with no token. The mobile number goes in phone here, while
     * toLogin puts it in mobile.
     */
    public void getappid(String code,String appId,String phone) {
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.code=code;
        dataBean.appId=appId;
        dataBean.phone=phone;

        AppModel.getInstance()
                .getmService()
                .getappid("application/json;charset=utf-8",dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The reply is passed to the view as is; nothing from it is read or
                            // stored by this presenter.
                            mView.onSuccess(TextBean);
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
     * Sends only the token. Every other bean field stays at its initial value.
     */
    public void zjlist(String token) {
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.token=token;

        AppModel.getInstance()
                .getmService()
                .zjlist("application/json;charset=utf-8",dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The reply lands on the shared onSuccess, so a view that also calls
                            // other methods here must distinguish this list by its contents.
                            mView.onSuccess(TextBean);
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
    /***
     * 上传
     */
    public void upappid(String appId,String phone) {
        // Sends appId and phone without a token. Apart from toLogin and getappid, this is the
        // third method that carries appId.
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.appId=appId;
        dataBean.phone=phone;

        AppModel.getInstance()
                .getmService()
                .upappid("application/json;charset=utf-8",dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The result is delivered after hideLoading on the main thread, the
                            // same order as everywhere else in this class.
                            mView.onSuccess(TextBean);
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
     * Sends only mobile. Each call starts a new request and a new loading state, and nothing here
     * throttles repeats, so tapping twice sends two requests, each of which calls hideLoading when
     * it answers.
     */
    public void getCode(String mobile) {
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.mobile=mobile;

        AppModel.getInstance()
                .getmService()
                .getCode("application/json;charset=utf-8",dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each repeated code request adds its own Disposable, so two quick calls
                        // leave two entries in mDisposables.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(TextBean);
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
     * The bean has the same shape as in getCode, holding only mobile. The two methods differ only
     * in the service method they call.
     */
    public void getnewcode(String mobile) {
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.mobile=mobile;

        AppModel.getInstance()
                .getmService()
                .getnewcode("application/json;charset=utf-8",dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(TextBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                            // Failures of this request are indistinguishable, from the view's
                            // side, from failures of getCode, since both use the same onError.
                            mView.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends only nickName, with no token and no trimming or length check. The name goes out
     * exactly as the caller typed it.
     */
    public void getNicheng(String nickName) {
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.nickName=nickName;

        AppModel.getInstance()
                .getmService()
                .getNicheng("application/json;charset=utf-8",dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The nickname reply is passed to onSuccess like every other reply.
                            mView.onSuccess(TextBean);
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
     * 获取行业
     */
    public void getHangye(String nickName) {
        // The same loading, threading and callback steps as the other methods here apply to this
        // request.
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.nickName=nickName;

        AppModel.getInstance()
                .getmService()
                .getHangye("application/json;charset=utf-8")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The reply comes as the same ShouyeBean type as every other call, so
                            // the view reads the industry data from that one class.
                            mView.onSuccess(TextBean);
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
     * 注册
     */
    public void toRegist(String company, String hyId, String invitee, String occupation, String phone, String userName,String appId) {
        // Seven caller strings are copied into the bean, with no token. The parameter order is
        // company, hyId, invitee, occupation, phone, userName and appId, so appId comes last here,
        // unlike toLogin where it comes second.
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.company = company;
        dataBean.hyId = hyId;
        dataBean.invitee = invitee;
        dataBean.occupation = occupation;
        dataBean.phone = phone;
        dataBean.userName = userName;
        // appId is assigned after the other six fields only because of argument order; the body is
        // sent as a whole in the call below.
        dataBean.appId=appId;
        AppModel.getInstance()
                .getmService()
                .toRegist("application/json;charset=utf-8", dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // A registration result reaches the view as a plain onSuccess. Nothing
                            // from the reply is kept by this class.
                            mView.onSuccess(TextBean);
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
     * 一键登录
     */
    public void toOnePointLogin(String actoken) {
        // Sends only actoken. This is the one method that fills that field, and no token or phone
        // is added.
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.actoken = actoken;

        AppModel.getInstance()
                .getmService()
                .toOnePointLogin("application/json;charset=utf-8", dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The login reply reaches the view through onSuccess, the same way
                            // toLogin's does, with no handling here.
                            mView.onSuccess(TextBean);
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
     * 签到
     */
    public void toSingin(String levelType,String token) {
        // The arguments come in the order levelType then token, unlike most methods here where
        // token comes first. Passing them the other way round would send the token as the
        // levelType value.
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.levelType = levelType;
        // Both values are copied unchecked, and an empty levelType is sent as empty.
        dataBean.token=token;
        AppModel.getInstance()
                .getmService()
                .toSingin("application/json;charset=utf-8", dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(TextBean);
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
     * 补签接口
     */
    public void toBuSingin(String levelType,String token,String signDate) {
        // Adds signDate to the levelType and token pair used by toSingin. The date string is sent
        // in whatever format the caller builds; this method neither parses nor validates it.
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.levelType = levelType;
        dataBean.token=token;
        // signDate is the only field that separates this body from toSingin's.
        dataBean.signDate=signDate;

        AppModel.getInstance()
                .getmService()
                .toBuSingin("application/json;charset=utf-8", dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The make-up result arrives through onSuccess. Refreshing any
                            // calendar or count is up to the view.
                            mView.onSuccess(TextBean);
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
     * 月度签到记录
     */
    public void toYueSinginrecord(String token,String signDate) {
        // Sends token and signDate, with token first here. The same signDate field that toBuSingin
        // uses carries the month being queried, in whatever format the caller chooses.
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.token = token;
        dataBean.signDate=signDate;

        AppModel.getInstance()
                .getmService()
                .toYueSinginrecord("application/json;charset=utf-8", dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The monthly record is delivered on the main thread after
                            // hideLoading.
                            mView.onSuccess(TextBean);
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
     * 查询积分详情列表
     */
    public void jifen_detail(String token, String dateString) {
        // Uses dateString, a separate field from signDate, so a date passed here is not read from
        // signDate and vice versa.
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.token = token;
        dataBean.dateString=dateString;

        AppModel.getInstance()
                .getmService()
                .jifen_detail("application/json;charset=utf-8", dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The points list is passed to the view whole; this presenter does no
                            // paging or filtering.
                            mView.onSuccess(TextBean);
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
     * 增加积分
     */
    public void add_jifen(String token, String levelType,String ltType, String userid) {
        // Sends token, levelType, ltType and userid, with every value copied as given. The
        // presenter adds no amount of its own; everything in the request comes from these four
        // arguments.
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.token = token;
        dataBean.levelType=levelType;
        dataBean.ltType=ltType;
        // userid is sent next to token in the same body.
        dataBean.userid=userid;

        AppModel.getInstance()
                .getmService()
                .add_jifen("application/json;charset=utf-8", dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The reply to this points update is delivered like any fetched data;
                            // nothing here changes local state based on it.
                            mView.onSuccess(TextBean);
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
     * 投诉列表
     */
    public void findtslist(String token) {
        // Sends only the token, the same bean shape as zjlist. The two requests differ only by the
        // service method called.
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.token = token;

        AppModel.getInstance()
                .getmService()
                .findtslist("application/json;charset=utf-8", dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The list reaches the view unchanged, through the same callback as
                            // every other request.
                            mView.onSuccess(TextBean);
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
     * 投诉帖子
     */
    public void addcomplain(String token, String postid, String tzuserid,String tsid) {
        // Sends token, postid, tzuserid and tsid. tsid is one of the four fields filled here, and
        // all four strings are sent unchecked.
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.token = token;
        dataBean.postid = postid;
        dataBean.tzuserid = tzuserid;
        // All four fields are set before the request is built, so the complaint is sent as one
        // body.
        dataBean.tsid = tsid;

        AppModel.getInstance()
                .getmService()
                .addcomplain("application/json;charset=utf-8", dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The complaint result is reported through onSuccess.
                            mView.onSuccess(TextBean);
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
     * 更新极光id
     */
    public void updateJiGuang(String sbalias, String token) {
        // Takes sbalias then token, and also fills sbtype itself, so callers supply only the alias
        // and the token.
        if (mView != null) {
            mView.showLoading();
        }
        ShouyeBean dataBean = new ShouyeBean();

        dataBean.sbalias = sbalias;
        // sbtype is always "0" for this call; no argument can change it.
        dataBean.sbtype = "0";
        dataBean.token = token;

        AppModel.getInstance()
                .getmService()
                .updateJiGuang("application/json;charset=utf-8", dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ShouyeBean, ShouyeBean>() {
                    @Override
                    public ShouyeBean apply(ShouyeBean TextBean) throws Exception {
                        return TextBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShouyeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ShouyeBean TextBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The reply goes to onSuccess like every other. Nothing here records
                            // whether the alias update succeeded.
                            mView.onSuccess(TextBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                            // A failed update reaches onError after hideLoading, and the request
                            // is not retried by this presenter.
                            mView.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
