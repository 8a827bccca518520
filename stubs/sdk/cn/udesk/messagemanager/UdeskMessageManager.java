// Stand-in for the Udesk customer-service chat SDK's message hub
// cn.udesk.messagemanager.UdeskMessageManager (not served by any reachable registry). The
// application binds a handler for new-message notices; the stand-in chat is offline and no agent
// ever writes, so the binding is kept but no notice is ever delivered.
package cn.udesk.messagemanager;

public class UdeskMessageManager {

    private static final UdeskMessageManager INSTANCE = new UdeskMessageManager();

    /** New messages from an agent while the chat screen is closed. */
    public final Event event_OnNewMsgNotice = new Event();

    public static UdeskMessageManager getInstance() {
        return INSTANCE;
    }

    /** A notice a receiver binds to by naming one of its methods. */
    public static class Event {
        private Object target;
        private String methodName;

        /** Binds target's method methodName (taking the notice) to this event. */
        public void bind(Object target, String methodName) {
            if (target == null || methodName == null || methodName.isEmpty()) {
                throw new IllegalArgumentException("bind needs a target and a method name");
            }
            this.target = target;
            this.methodName = methodName;
        }
    }
}
