// Stand-in for the app's server (which can't be had): endpoints of area D (business school).
package com.bridarel.dandelions.stub.backend;

/** Skeleton: the helper of area D (business school) replaces this file with its endpoints. */
public final class SchoolEndpoints {
    private SchoolEndpoints() {
    }

    public static void register(Routes r) {
    }
}
