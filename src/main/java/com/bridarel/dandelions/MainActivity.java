package com.bridarel.dandelions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.activity.login.LoginActivity00;
import com.bridarel.dandelions.activity.login.LoginActivity002;
import com.bridarel.dandelions.activity.login.LoginActivity003;

/**
 * The launcher. Without a saved session it opens the login screen and closes; with one it hosts
 * the five tabs (home, discover, post, resources, mine), each created the first time it is shown
 * and hidden, not removed, when another tab is chosen.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /** Sent by the home page's "查看所有留言": show the discover tab at its discussions. */
    public static final String MAIN_PAGE = "Main_Page";

    /** The tab fragments, in the order of the bottom bar. */
    static final String[] TAB_CLASSES = {
            "com.bridarel.dandelions.fragment.Fragment1_sy",
            "com.bridarel.dandelions.fragment.Fragment2_fx",
            "com.bridarel.dandelions.fragment.Fragment3_fy",
            "com.bridarel.dandelions.fragment.Fragment4_zy",
            "com.bridarel.dandelions.fragment.Fragment5_wd"};
    static final int TAB_DISCOVER = 1;

    private TextView[] mTabs;
    private final Fragment[] fragments = new Fragment[TAB_CLASSES.length];
    private int currentTabIndex = -1;
    private MainPageReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (toLoginIfNeeded(getIntent())) {
            return;
        }
        setContentView(R.layout.main_activity);
        // A session exists now: the login and registration screens still open are closed.
        sendBroadcast(new Intent(LoginActivity00.LOGIN_AC00));
        sendBroadcast(new Intent(LoginActivity002.LOGIN_AC002));
        sendBroadcast(new Intent(LoginActivity003.LOGIN_AC003));

        mTabs = new TextView[]{findViewById(R.id.main_tab_sy), findViewById(R.id.main_tab_fx),
                findViewById(R.id.main_tab_fy), findViewById(R.id.main_tab_zy), findViewById(R.id.main_tab_wd)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        mReceiver = new MainPageReceiver();
        registerReceiver(mReceiver, new IntentFilter(MAIN_PAGE));
        showTab(0, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        toLoginIfNeeded(intent);
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * With no saved token, or when sent back with "not_login" (the server refused the session),
     * the login screen opens and this activity finishes.
     */
    boolean toLoginIfNeeded(Intent intent) {
        String token = informations.getString("the_token", "");
        if (token.equals("") || intent.getBooleanExtra("not_login", false)) {
            startActivity(new Intent(this, LoginActivity00.class));
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            if (v == mTabs[i]) {
                showTab(i, null);
            }
        }
    }

    /**
     * Shows tab index, creating its fragment on first use. fromFlag is handed to the discover tab
     * as its "fromflag" argument ("1": open at the discussions).
     */
    void showTab(int index, String fromFlag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTabIndex >= 0 && currentTabIndex != index) {
            transaction.hide(fragments[currentTabIndex]);
        }
        if (fragments[index] == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), TAB_CLASSES[index]);
            if (index == TAB_DISCOVER) {
                Bundle bundle = new Bundle();
                bundle.putString("fromflag", fromFlag == null ? "0" : fromFlag);
                fragment.setArguments(bundle);
            }
            fragments[index] = fragment;
            transaction.add(R.id.main_tab_container, fragment);
        }
        transaction.show(fragments[index]).commit();
        if (currentTabIndex >= 0) {
            mTabs[currentTabIndex].setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
        }
        mTabs[index].setTextColor(getResources().getColor(R.color.text_level_zero, null));
        currentTabIndex = index;
    }

    /**
     * "查看所有留言": the discover tab opens at its discussions. A discover tab created before is
     * replaced by one created with fromflag "1", which opens there.
     */
    public class MainPageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MAIN_PAGE.equals(intent.getAction())) {
                if (fragments[TAB_DISCOVER] != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragments[TAB_DISCOVER]).commit();
                    fragments[TAB_DISCOVER] = null;
                    if (currentTabIndex == TAB_DISCOVER) {
                        currentTabIndex = -1;
                    }
                }
                showTab(TAB_DISCOVER, "1");
            }
        }
    }
}
