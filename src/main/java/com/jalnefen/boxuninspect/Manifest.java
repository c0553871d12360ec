/*
 * Declares the app's custom push-message permission name as a string constant.
 */
package com.jalnefen.boxuninspect;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.jalnefen.boxuninspect.permission.JPUSH_MESSAGE";
  }
}
