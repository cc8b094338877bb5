/*
 * Exposes one custom permission name as a string constant for other code.
 */
package com.braronix.motsflechesaide;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.braronix.motsflechesaide.permission.C2D_MESSAGE";
  }
}
