// Stand-in for the app's server (which can't be had): endpoints of area E (news, events, messages, levels).
package com.bridarel.dandelions.stub.backend;

/** Skeleton: the helper of area E (news, events, messages, levels) replaces this file with its endpoints. */
public final class NewsEndpoints {
    private NewsEndpoints() {
    }

    public static void register(Routes r) {
    }
}
