/*
 * Holds the name string of one custom C2D_MESSAGE permission as a constant.
 */
package com.zennotix.android.libres;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zennotix.android.libres.permission.C2D_MESSAGE";
    }
}
