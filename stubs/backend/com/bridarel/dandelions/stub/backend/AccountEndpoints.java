// Stand-in for the app's server (which can't be had): endpoints of area A (start and account).
package com.bridarel.dandelions.stub.backend;

/** Skeleton: the helper of area A (start and account) replaces this file with its endpoints. */
public final class AccountEndpoints {
    private AccountEndpoints() {
    }

    public static void register(Routes r) {
    }
}
