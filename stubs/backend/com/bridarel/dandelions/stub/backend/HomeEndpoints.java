// Stand-in for the app's server (which can't be had): endpoints of area B (home and discover).
package com.bridarel.dandelions.stub.backend;

/** Skeleton: the helper of area B (home and discover) replaces this file with its endpoints. */
public final class HomeEndpoints {
    private HomeEndpoints() {
    }

    public static void register(Routes r) {
    }
}
