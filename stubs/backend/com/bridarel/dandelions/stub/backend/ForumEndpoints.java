// Stand-in for the app's server (which can't be had): endpoints of area C (forums and posts).
package com.bridarel.dandelions.stub.backend;

/** Skeleton: the helper of area C (forums and posts) replaces this file with its endpoints. */
public final class ForumEndpoints {
    private ForumEndpoints() {
    }

    public static void register(Routes r) {
    }
}
