/*
 * Holds the custom permission name string used for C2D messaging.
 */
package org.belrarix.mobile;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="org.belrarix.mobile.gcm.permission.C2D_MESSAGE";
    }
}
