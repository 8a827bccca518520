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
import com.bridarel.dandelions.activity.fayan.FayanActivity;
import com.bridarel.dandelions.activity.login.LoginActivity00;
import com.bridarel.dandelions.activity.login.LoginActivity002;
import com.bridarel.dandelions.activity.login.LoginActivity003;
import com.bridarel.dandelions.fragment.Fragment1_sy;
import com.bridarel.dandelions.fragment.Fragment2_fx;
import com.bridarel.dandelions.fragment.Fragment4_zy;
import com.bridarel.dandelions.fragment.Fragment5_wd;

/**
 * The launcher. Without a saved session it opens the login screen and closes; with one it hosts
 * the tabs home, discover, resources and mine, each created the first time it is shown and hidden,
 * not removed, when another tab is chosen. The post tab (发言) opens the write screen over the tab
 * shown.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /** Sent by the home page's "查看所有留言": show the discover tab at its discussions. */
    public static final String MAIN_PAGE = "Main_Page";

    static final int TAB_DISCOVER = 1;

    private TextView[] mTabs;
    /** The tab fragments, in the order of the bottom bar (none for the post tab); each is created when first shown. */
    private final Fragment[] fragments = new Fragment[5];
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
        if (v == mTabs[2]) {
            startActivity(new Intent(this, FayanActivity.class));
            return;
        }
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
            fragments[index] = newTab(index, fromFlag);
            transaction.add(R.id.main_tab_container, fragments[index]);
        }
        transaction.show(fragments[index]).commit();
        if (currentTabIndex >= 0) {
            mTabs[currentTabIndex].setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
        }
        mTabs[index].setTextColor(getResources().getColor(R.color.text_level_zero, null));
        currentTabIndex = index;
    }

    Fragment newTab(int index, String fromFlag) {
        switch (index) {
            case 0:
                return new Fragment1_sy();
            case TAB_DISCOVER:
                Fragment2_fx fragment2_fx = new Fragment2_fx();
                Bundle bundle = new Bundle();
                bundle.putString("fromflag", fromFlag == null ? "0" : fromFlag);
                fragment2_fx.setArguments(bundle);
                return fragment2_fx;
            case 3:
                return new Fragment4_zy();
            default:
                return new Fragment5_wd();
        }
    }

    /**
     * "查看所有留言": the discover tab opens at its discussions, a new one through its fromflag
     * "1", one shown before through fromChakanSuoyouDisgus().
     */
    public class MainPageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MAIN_PAGE.equals(intent.getAction())) {
                boolean created = fragments[TAB_DISCOVER] != null;
                showTab(TAB_DISCOVER, "1");
                if (created) {
                    ((Fragment2_fx) fragments[TAB_DISCOVER]).fromChakanSuoyouDisgus();
                }
            }
        }
    }
}
