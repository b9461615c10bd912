/*
 * Holds the package's custom C2D_MESSAGE permission name as a constant.
 */
package com.solverix.solverix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.solverix.solverix.permission.C2D_MESSAGE";
    }
}
