package com.bridarel.dandelions.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.stub.backend.BackendServer;
import com.bridarel.dandelions.stub.backend.Store;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Predicate;

/**
 * Shared test support: the backend stand-in, a logged-in session, waiting until the app and the
 * stand-in are quiet, and the steps the tests take through the screens (start, follow, click, read).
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

    /** The "my_msi" preferences holding the session (what loginAs writes). */
    public static SharedPreferences sessionPreferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("my_msi", Context.MODE_PRIVATE);
    }

    /** Builds, creates, starts and resumes the activity with intent, and lets it load. */
    public static <T extends Activity> ActivityController<T> startController(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /** Starts the activity with intent and lets it load. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return startController(type, intent).get();
    }

    /** The intent of the screen activity started next, asserting that it opens expected. */
    public static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen that from started next (as the tap that launched it would) and lets it load. */
    public static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> type) {
        return startController(type, nextStarted(from, type));
    }

    /** Starts the screen that from started next, asserting its class, and lets it load. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return followController(from, type).get();
    }

    /** Taps the view with id and lets the app and the stand-in settle. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Taps the view with id inside root and lets the app and the stand-in settle. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /** The text of the TextView with id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with id inside root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Fails unless the text colour of v contrasts by 3:1 or more with the fill of its shape background. */
    public static void assertReadable(TextView v) {
        int fill = ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
        double a = Color.luminance(fill) + 0.05;
        double b = Color.luminance(v.getCurrentTextColor()) + 0.05;
        assertTrue(v.getText() + " is hard to read", Math.max(a, b) / Math.min(a, b) >= 3);
    }

    /** The text of the last toast shown (the app's toasts carry it in R.id.toast_text). */
    public static String latestToast() {
        assertNotNull("no toast", ShadowToast.getLatestToast());
        return text(ShadowToast.getLatestToast().getView(), R.id.toast_text);
    }

    /** The popup window shown last. */
    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The row at position as the list's adapter binds it (a fresh view, with the row's listeners). */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a button of the confirmation dialog showing last (not the loading indicator). */
    public static void dialogButton(int id) {
        Dialog dialog = shownConfirmationDialog();
        assertNotNull("no dialog", dialog);
        dialog.findViewById(id).performClick();
        settle();
    }

    /** The confirmation dialog showing last (one with R.id.dialog_positive), or null. */
    public static Dialog shownConfirmationDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(R.id.dialog_positive) != null) {
                return d;
            }
        }
        return null;
    }

    /** Types message into the comment input dialog that is showing and sends it. */
    public static void sendComment(String message) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText(message);
        input.findViewById(R.id.tv_send).performClick();
        settle();
    }

    /** Taps "确定" in the dialog shown last (a picker). */
    public static void confirmPicker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ok = findText(dialog.getWindow().getDecorView(), "确定");
        assertNotNull(ok);
        ok.performClick();
    }

    /** The first view, depth first from root itself, that matches (null if none). */
    public static View findView(View root, Predicate<View> matches) {
        if (matches.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findView(group.getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first TextView inside root showing exactly text (null if none). */
    public static View findText(View root, String text) {
        return findView(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view inside root of the given type (null if none). */
    public static <V extends View> V findByType(View root, Class<V> type) {
        return type.cast(findView(root, type::isInstance));
    }
}
