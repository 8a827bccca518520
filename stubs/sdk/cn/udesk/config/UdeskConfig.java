// Stand-in for the Udesk customer-service chat SDK's screen settings cn.udesk.config.UdeskConfig
// (not served by any reachable registry): the colours, icons and default customer info the chat
// stand-in (cn.udesk.activity.UdeskChatActivity) is drawn with. 0 means "not set".
package cn.udesk.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UdeskConfig {

    public final int udeskTitlebarBgResId;
    public final int udeskTitlebarTextLeftRightResId;
    public final int udeskIMRightTextColorResId;
    public final int udeskIMTimeTextColorResId;
    public final int udeskIMTipTextColorResId;
    public final int udeskbackArrowIconResId;
    public final int udeskProductBgResId;
    /** Customer info sent when a session starts: nick_name, cellphone, email, description. */
    public final Map<String, String> defualtUserInfo;

    private UdeskConfig(Builder b) {
        udeskTitlebarBgResId = b.udeskTitlebarBgResId;
        udeskTitlebarTextLeftRightResId = b.udeskTitlebarTextLeftRightResId;
        udeskIMRightTextColorResId = b.udeskIMRightTextColorResId;
        udeskIMTimeTextColorResId = b.udeskIMTimeTextColorResId;
        udeskIMTipTextColorResId = b.udeskIMTipTextColorResId;
        udeskbackArrowIconResId = b.udeskbackArrowIconResId;
        udeskProductBgResId = b.udeskProductBgResId;
        defualtUserInfo = b.defualtUserInfo == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(b.defualtUserInfo));
    }

    public static class Builder {
        private int udeskTitlebarBgResId;
        private int udeskTitlebarTextLeftRightResId;
        private int udeskIMRightTextColorResId;
        private int udeskIMTimeTextColorResId;
        private int udeskIMTipTextColorResId;
        private int udeskbackArrowIconResId;
        private int udeskProductBgResId;
        private Map<String, String> defualtUserInfo;

        public Builder setUdeskTitlebarBgResId(int resId) { udeskTitlebarBgResId = resId; return this; }

        public Builder setUdeskTitlebarTextLeftRightResId(int resId) { udeskTitlebarTextLeftRightResId = resId; return this; }

        public Builder setUdeskIMRightTextColorResId(int resId) { udeskIMRightTextColorResId = resId; return this; }

        public Builder setUdeskIMTimeTextColorResId(int resId) { udeskIMTimeTextColorResId = resId; return this; }

        public Builder setUdeskIMTipTextColorResId(int resId) { udeskIMTipTextColorResId = resId; return this; }

        public Builder setUdeskbackArrowIconResId(int resId) { udeskbackArrowIconResId = resId; return this; }

        public Builder setUdeskProductBgResId(int resId) { udeskProductBgResId = resId; return this; }

        public Builder setUpdateDefualtUserInfo(Map<String, String> userInfo) { defualtUserInfo = userInfo; return this; }

        // The chat stand-in is offline: no agent messages, agent names or product cards are drawn,
        // so these settings are taken and not kept.

        public Builder setUdeskIMLeftTextColorResId(int resId) { return this; }

        public Builder setUdeskIMAgentNickNameColorResId(int resId) { return this; }

        public Builder setUdeskCommityBgResId(int resId) { return this; }

        public Builder setUdeskCommityTitleColorResId(int resId) { return this; }

        public Builder setUdeskCommitysubtitleColorResId(int resId) { return this; }

        public Builder setUdeskCommityLinkColorResId(int resId) { return this; }

        public Builder setUdeskProductMaxLines(int maxLines) { return this; }

        public UdeskConfig build() {
            return new UdeskConfig(this);
        }
    }
}
