// Stand-in for the Udesk customer-service chat SDK's entry point cn.udesk.UdeskSDKManager (not
// served by any reachable registry). The customer-service sign-in and service are not rebuilt:
// entryChat remembers the customer's sdk token (prefs "init_base_name", key "sdktoken", where the
// app reads it back) and opens the stand-in chat screen cn.udesk.activity.UdeskChatActivity,
// which states that the service is offline.
package cn.udesk;

import android.content.Context;
import android.content.Intent;

import cn.udesk.activity.UdeskChatActivity;
import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {

    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    private UdeskConfig udeskConfig;

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    /** The settings of the chat screen opened last. */
    public UdeskConfig getUdeskConfig() {
        return udeskConfig;
    }

    /** Opens the chat screen for customer sdkToken, drawn with config, from the app's context. */
    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        udeskConfig = config;
        PreferenceHelper.write(context, "init_base_name", "sdktoken", sdkToken);
        Intent intent = new Intent(context, UdeskChatActivity.class);
        intent.putExtra(UdeskChatActivity.EXTRA_SDK_TOKEN, sdkToken);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
