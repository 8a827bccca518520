/*
 * Sends each view request to the remote service in the background and passes each reply back to
 * the attached view. Every public method first tells the view to show loading. It then packs its
 * arguments into a new PingLunBean (findzy sends none) and calls the service method of the same
 * name on AppModel.getInstance().getmService(), passing the JSON content-type string. The reply
 * stream is subscribed on the IO scheduler, sent through a map that returns its input unchanged on
 * the computation scheduler, and observed on the Android main thread. There the anonymous Observer
 * hides loading and passes the PingLunBean reply to onSuccess, or the Throwable to onError. The
 * only state the methods share is the inherited mView, which every callback null-checks, and
 * mDisposables, which collects every subscription; no method needs another to run first.
 */
package com.bridarel.dandelions.presenter;

import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.view.PingLunView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The same PingLunBean type is both the request body and the parsed reply for every call here, so
 * each request's content is defined only by which fields its method assigns. The rest keep
 * whatever a freshly constructed bean holds.
 */
public class PingLunPresenter extends BasePresenter<PingLunBean, PingLunView> {

    /**
     *评论列表
     */
    public void getPingLunList(String postsId,String token) {
        // Loading is shown only when a view is attached. With mView null the request is still
        // sent, and the callbacks below then skip the view too.
        if (mView != null) {
            mView.showLoading();
        }
        // A new bean is built on every call, so overlapping requests never share or overwrite one
        // body. Here only postsId and token are set.
        PingLunBean bean = new PingLunBean();
        bean.postsId = postsId;
        bean.token = token;
        // Thread path for a call made from the UI: the service call is subscribed on an IO thread,
        // the map runs on a computation thread, and the Observer runs on the main thread, where
        // the view may be touched. Without the last observeOn, onNext and onError would run on a
        // background thread.
        AppModel.getInstance().getmService().getPingLunList("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    // apply returns the reply object itself. Its only effects are the hop to the
                    // computation thread and that an exception thrown here would be delivered to
                    // onError instead of onNext.
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    // Runs once, before any item arrives. Adding d to the inherited mDisposables
                    // keeps the in-flight request reachable from the presenter; once d is
                    // disposed, none of the callbacks below fire.
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    // hideLoading runs before onSuccess on purpose. If onSuccess starts another
                    // request, its showLoading comes after this hide and is not cleared by it.
                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
                        }
                    }

                    // Any failure raised by the service stream, or thrown by apply above, ends
                    // here. Loading is hidden first, so a failed request does not leave the
                    // indicator up, and the Throwable reaches the view unchanged.
                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(e);
                        }
                    }

                    // Empty, because hiding loading and delivering the reply both happen in
                    // onNext. A stream that completes without emitting an item therefore leaves
                    // the view untouched.
                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Sends only the token. The reply reaches the view through the same onSuccess as every other
     * method, and nothing marks which method produced it.
     */
    public void findltid(String token) {
        if (mView != null) {
            mView.showLoading();
        }
        // Token is the only field set; every other field of the request bean stays at its
        // constructed value.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
        // Same chain as the other methods: IO for the call, computation for the map, main thread
        // for the callbacks.
        AppModel.getInstance().getmService().findltid("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each call adds its own Disposable, so calling this method twice leaves
                        // two independent requests in mDisposables. The second does not cancel the
                        // first.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        // mView is read when the reply arrives, not when the request starts. A
                        // view detached in between simply gets nothing.
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Rx contract ends the stream after onError, so no onNext for this
                        // request follows it.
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
     *禁言人员列表
     */
    public void jyroList(String token) {
        // Overlapping calls each show loading, and the first reply to arrive hides it while the
        // other request is still pending.
        if (mView != null) {
            mView.showLoading();
        }
        // Token-only body, the same shape as findltid's; only the service method called differs.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
        AppModel.getInstance().getmService().jyroList("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The anonymous Observer is an inner class and holds a reference to this
                        // presenter. The presenter stays reachable from the pending request until
                        // it finishes or is disposed.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        // The reply is not inspected here. A PingLunBean whose fields report a
                        // failure is still passed to onSuccess, so the view has to read those
                        // fields itself.
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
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
     * Sends four identifiers in one body. None is checked here, so a null or empty jyId, plrId or
     * ltId reaches the service exactly as passed.
     */
    public void doJinyan(String token,String jyId,String plrId,String ltId) {
        if (mView != null) {
            mView.showLoading();
        }
        // token, jyId, plrId and ltId are copied into the bean one to one, with no conversion.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
        bean.jyId = jyId;
        bean.plrId = plrId;
        bean.ltId = ltId;
        // The service's answer comes back through the same onSuccess/onError pair; nothing in this
        // presenter changes local state to reflect the action.
        AppModel.getInstance().getmService().doJinyan("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        // Should the service stream emit more than one item, each item runs
                        // hideLoading and onSuccess again.
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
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
     * Takes no arguments and builds no bean. The service method receives only the content-type
     * string, so not even a token is sent from here.
     */
    public void findzy() {
        if (mView != null) {
            mView.showLoading();
        }
        // The map and observeOn steps match the other methods even without a request body, so the
        // reply still arrives on the main thread.
        AppModel.getInstance().getmService().findzy("application/json;charset=utf-8")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        // As elsewhere, the view gets the reply only while attached; otherwise it
                        // is dropped without hiding loading.
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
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
     *我关注的人
     */
    public void mygzr(String token,String gzrtype) {
        if (mView != null) {
            mView.showLoading();
        }
        // Sends token and gzrtype. gzrtype goes through as text, with no check of its value.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
        bean.gzrtype = gzrtype;
        // Any value of gzrtype, including null, is passed to the service unchanged.
        AppModel.getInstance().getmService().mygzr("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered before the request result can arrive, so disposing
                        // mDisposables at any later moment stops delivery to the view.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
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
     * Same shape as mygzr, with gzlttype in place of gzrtype and a different service method.
     */
    public void mygzlt(String token,String gzlttype) {
        if (mView != null) {
            mView.showLoading();
        }
        // Only token and gzlttype are set on the request.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
		bean.gzlttype = gzlttype;
        AppModel.getInstance().getmService().mygzlt("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        // Reply handling matches mygzr: hide, then onSuccess, both on the main
                        // thread.
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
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
     *课程评论列表
     */
    public void get_Kc_PingLunList(String courseid,String token) {
        if (mView != null) {
            mView.showLoading();
        }
        // The parameters arrive as (courseid, token) and are stored under the same names; courseid
        // is not validated or parsed.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
        bean.courseid = courseid;
        // Uses a different service method from getPingLunList and sends courseid where that one
        // sends postsId.
        AppModel.getInstance().getmService().get_Kc_PingLunList("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable must be stored here, since onSubscribe is the only place
                        // this Observer receives it.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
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
   *评论、回复
   */
    public void savePingLun(String userid,String postsId,String commet,String parentid,String token,String firstid) {
        // The loading indicator stays up until onNext or onError runs for this save.
        if (mView != null) {
            mView.showLoading();
        }
        // Six fields are set. Nothing here tells a top-level comment from a reply: parentid and
        // firstid go to the service exactly as given, null included.
        PingLunBean bean = new PingLunBean();
        bean.userid = userid;
        bean.postsId = postsId;
        bean.commet = commet;
        bean.parentid = parentid;
	bean.firstid = firstid;
        bean.token = token;
        // The saved result comes back as a PingLunBean through onSuccess; the caller gets no
        // return value from this method.
        AppModel.getInstance().getmService().savePingLun("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the save request disposable along with the presenter's other
                        // requests.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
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
     *课程评论、回复
     */
    public void save_Kc_PingLun(String courseid,String commet,String parentid,String token) {
		if (mView != null) {
            mView.showLoading();
        }
        // Four fields are set; unlike savePingLun, userid and firstid are not set on this bean.
        PingLunBean bean = new PingLunBean();
        bean.courseid = courseid;
        bean.commet = commet;
        bean.parentid = parentid;
        bean.token = token;
        // Sent to a separate service method from savePingLun, though the same PingLunBean type
        // carries the body.
        AppModel.getInstance().getmService().save_Kc_PingLun("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            // A successful save is reported like any list fetch; the view must
                            // tell them apart itself.
                            mView.onSuccess(response);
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
     *论坛话题列表
     */
    public void getLuntan_Huati_List(String token) {
        if (mView != null) {
            mView.showLoading();
        }
        // Only token is set; the request carries no paging or filter fields.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
        AppModel.getInstance().getmService().getLuntan_Huati_List("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored like every other subscription in this class, so one disposal of
                        // mDisposables covers it as well.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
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
     *点赞
     */
    public void doDianzan(String courseid,String userid, String token,String status,String ltType,String type) {
        if (mView != null) {
            mView.showLoading();
        }
        // Six fields are set. status is sent as supplied; it is not derived from any earlier
        // reply, so the caller chooses the desired state.
        PingLunBean bean = new PingLunBean();
        bean.courseid = courseid;
        bean.userid = userid;
        bean.status = status;
	bean.ltType = ltType;
	bean.type = type;
        bean.token = token;
        // Each call is a separate request. Tapping twice sends two requests, and each reply
        // reaches onSuccess separately.
        AppModel.getInstance().getmService().doDianzan("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The view's onError receives the raw Throwable, with no wrapping or
                            // message added here.
                            mView.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     *发帖
     */
    public void postTiezi(String boutique,String content,String forumId, String title,String talkId,String postType,String token, String id,List<String>pics,String qztype) {
        if (mView != null) {
            mView.showLoading();
        }
        // Ten fields are set. pics is stored by reference, not copied, so the caller should leave
        // that list unchanged while the request is built and sent.
        PingLunBean bean = new PingLunBean();
        bean.boutique = boutique;
        bean.content = content;
        bean.forumId = forumId;
        bean.title = title;
        bean.talkId = talkId;
        bean.postType = postType;
        bean.token = token;
        bean.id = id;
        bean.pics = pics;
		bean.qztype = qztype;
        // The whole body, including the pics list, goes to postTiezi in a single request; no
        // upload step happens here.
        AppModel.getInstance().getmService().postTiezi("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            // hideLoading is called before onSuccess, so the view's success
                            // handling runs with the indicator already cleared.
                            mView.onSuccess(response);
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
     * Sends token, content and a single pic string; unlike postTiezi, there is no list of
     * pictures.
     */
    public void addgsjj(String pic,String token,String content) {
        if (mView != null) {
            mView.showLoading();
        }
        // Only pic, content and token are set.
        PingLunBean bean = new PingLunBean();
        bean.pic = pic;
		bean.content = content;
        bean.token = token;
        AppModel.getInstance().getmService().addgsjj("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers this request with mDisposables like the others.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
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
     * Sends token and userid. userid is passed through as given, with no fallback when it is null.
     */
    public void gsjjlist(String token,String userid) {
        if (mView != null) {
            mView.showLoading();
        }
        // token and userid are the only two fields on this request.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
		bean.userid = userid;
        AppModel.getInstance().getmService().gsjjlist("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The reply object is forwarded as is, without copying or filtering.
                            mView.onSuccess(response);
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
     *资讯列表
     */
    public void getZixunList(String token,String pageNo, String pageSize) {
        if (mView != null) {
            mView.showLoading();
        }
        // Paging values are strings, for example pageNo "2" and pageSize "10". They are placed in
        // the bean unchanged: no parsing, default or range check happens here, so "0" or null
        // reaches the service as given.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
        bean.pageNo = pageNo;
        bean.pageSize = pageSize;
        // Fetching the next page means calling again with a new pageNo; nothing here remembers the
        // last page requested.
        AppModel.getInstance().getmService().getZixunList("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            // Each page arrives through onSuccess on its own; this presenter does
                            // not merge pages.
                            mView.onSuccess(response);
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
     *资讯列表详情
     */
    public void getZixunListDetail(String token,String id) {
        if (mView != null) {
            mView.showLoading();
        }
        // token and id are set; id is passed without validation.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
        bean.id = id;
        // Sent to the detail service method; the reply arrives through the same onSuccess as the
        // list call, with nothing marking it as a detail.
        AppModel.getInstance().getmService().getZixunListDetail("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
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
     * Sends token and djtype; djtype is passed as text with no check of its value.
     */
    public void djsmlist(String token,String djtype) {
        if (mView != null) {
            mView.showLoading();
        }
        // Only token and djtype are set on this request.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
		bean.djtype = djtype;
        AppModel.getInstance().getmService().djsmlist("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered at subscription time, like every request in this class.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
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
     *活动列表
     */
    public void getHuodongList(String token,String pageNo, String pageSize) {
        if (mView != null) {
            mView.showLoading();
        }
        // The same paging fields as getZixunList, filled the same way with no checks, but sent to
        // getHuodongList.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
        bean.pageNo = pageNo;
        bean.pageSize = pageSize;
        // The reply is delivered on the main thread through the shared callbacks.
        AppModel.getInstance().getmService().getHuodongList("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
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
     *参加活动
     */
    public void activeappy(String token,String id) {
        if (mView != null) {
            mView.showLoading();
        }
        // token and id are set. An id that is empty or null is still sent.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
		bean.id = id;
        // A second call with the same id sends a second request; this presenter does not track
        // requests already made.
        AppModel.getInstance().getmService().activeappy("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            // Success is reported without reading the reply's contents.
                            mView.onSuccess(response);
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
     *活动列表详情
     */
    public void getHuodongListDetail(String token,String id) {
        if (mView != null) {
            mView.showLoading();
        }
        // The body has the same two fields as activeappy's, so the two requests differ only in
        // which service method receives them.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
        bean.id = id;
        // Runs on the same IO, computation and main-thread path as the list call.
        AppModel.getInstance().getmService().getHuodongListDetail("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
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
     * Sends only the token. The bean carries no search text set by this method.
     */
    public void ltsearch(String token) {
        if (mView != null) {
            mView.showLoading();
        }
        // token is the single field assigned here.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
        AppModel.getInstance().getmService().ltsearch("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The reply goes straight to onSuccess on the main thread.
                            mView.onSuccess(response);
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
     * Token-only request, sent to buyhyList.
     */
    public void buyhyList(String token) {
        if (mView != null) {
            mView.showLoading();
        }
        // No other field of the bean is set.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
        AppModel.getInstance().getmService().buyhyList("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to mDisposables so this request can be disposed with the rest.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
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
     *兑换会员卡列表
     */
    public void dhhyList(String token) {
        if (mView != null) {
            mView.showLoading();
        }
        // Token-only body, like buyhyList and hycardList, but sent to dhhyList.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
        AppModel.getInstance().getmService().dhhyList("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            // Replies from buyhyList, dhhyList and hycardList all land in this one
                            // onSuccess, with nothing marking which list they are.
                            mView.onSuccess(response);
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
     *兑换会员卡
     */
    public void dhyh(String token,String cardFlag,String cardnum) {
        if (mView != null) {
            mView.showLoading();
        }
        // cardFlag and cardnum are sent as given. Blank or null values are not caught here; the
        // service's answer comes back through onSuccess or onError.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
        bean.cardFlag = cardFlag;
        bean.cardnum = cardnum;
        // Uses the dhyh service method with the three fields set above.
        AppModel.getInstance().getmService().dhyh("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                            // A failure here leaves no local state changed, since this method
                            // stores nothing.
                            mView.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     *会员卡列表
     */
    public void hycardList(String token) {
        if (mView != null) {
            mView.showLoading();
        }
        // Only token is set for this list request.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
        AppModel.getInstance().getmService().hycardList("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored in mDisposables like every other subscription in this class.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(response);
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
     *使用会员卡
     */
    public void usehycard(String token,String cardId) {
        if (mView != null) {
            mView.showLoading();
        }
        // token and cardId are set. cardId is not checked against any list fetched earlier by
        // hycardList.
        PingLunBean bean = new PingLunBean();
        bean.token = token;
        bean.cardId = cardId;
        // The card-use request goes to usehycard, and its result arrives through the shared
        // callbacks.
        AppModel.getInstance().getmService().usehycard("application/json;charset=utf-8", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<PingLunBean, PingLunBean>() {
                    @Override
                    public PingLunBean apply(PingLunBean response) throws Exception {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingLunBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingLunBean response) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The view receives the reply on the main thread, after loading has
                            // been hidden.
                            mView.onSuccess(response);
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
}
