// Stand-in for the app's server (which can't be had): endpoints of area F (products and orders).
package com.bridarel.dandelions.stub.backend;

/** Skeleton: the helper of area F (products and orders) replaces this file with its endpoints. */
public final class ShopEndpoints {
    private ShopEndpoints() {
    }

    public static void register(Routes r) {
    }
}
