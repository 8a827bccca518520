package com.bridarel.dandelions.support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;


import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.stub.backend.BackendServer;
import com.bridarel.dandelions.stub.backend.Store;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared test support: the backend stand-in, a logged-in session, and waiting until the app and the
 * stand-in are quiet.
 */
public final class TestSupport {
    private static BackendServer server;

    private TestSupport() {
    }

    /**
     * Starts the backend stand-in (once per JVM), gives it a fresh store loaded from the seed (so
     * each test starts from the same data) and points AppModel.URL at it.
     */
    public static synchronized BackendServer startBackend() {
        if (server == null) {
            server = BackendServer.start(0);
        } else {
            server.reset();
        }
        AppModel.URL = server.url();
        return server;
    }

    /** The running stand-in (started if needed, without resetting its store). */
    public static synchronized BackendServer backend() {
        if (server == null) {
            startBackend();
        }
        return server;
    }

    /**
     * Writes the "my_msi" session of a seed user as a login would (token, id, nickname, phone,
     * company and id-card flags, photo, moderator flag) and marks the privacy consent as given.
     * Activities read it in onCreate, so call this before starting them.
     */
    public static void loginAs(String userId) {
        JsonObject u = backend().store().user(userId);
        if (u == null) {
            throw new IllegalArgumentException("no seed user " + userId);
        }
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor e = app.getSharedPreferences("my_msi", Context.MODE_PRIVATE).edit();
        e.putString("the_token", Store.s(u, "token"));
        e.putString("the_userId", Store.s(u, "id"));
        e.putString("the_nickName", Store.s(u, "name"));
        e.putString("the_mobile", Store.s(u, "phone"));
        e.putString("the_companyType", Store.s(u, "companyType"));
        e.putString("the_idcardType", Store.s(u, "idcardType"));
        e.putString("the_user_photo", AppModel.URL + Store.s(u, "photo"));
        e.putString("ltbztype", Store.s(u, "ltbztype"));
        e.putString("isFirstLogin", "ofcourse");
        e.putString("isFirst_qidong", "ofcourse");
        e.commit();
    }

    /**
     * Waits until the stand-in has answered every request and nothing new arrived for ~150 ms,
     * running the main looper's due tasks in between, until a round changes nothing (at most
     * ~10 s). Call it after every click that sends a request, before asserting.
     */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10_000;
        main.idle();
        while (System.currentTimeMillis() < deadline) {
            long start = server == null ? 0 : server.received();
            waitQuiet(deadline);
            boolean work = !main.isIdle();
            main.idle();
            long end = server == null ? 0 : server.received();
            if (!work && start == end) {
                return;
            }
        }
    }

    private static void waitQuiet(long deadline) {
        if (server == null) {
            return;
        }
        long seen = server.received();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            long now = System.currentTimeMillis();
            long r = server.received();
            if (r != seen || server.inFlight() > 0) {
                seen = r;
                quietSince = now;
            } else if (now - quietSince >= 150) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
