// Stand-in for the app's server (which can't be had): endpoints of area G (membership, cards, sign-in, resources, income).
package com.bridarel.dandelions.stub.backend;

/** Skeleton: the helper of area G (membership, cards, sign-in, resources, income) replaces this file with its endpoints. */
public final class MemberEndpoints {
    private MemberEndpoints() {
    }

    public static void register(Routes r) {
    }
}
