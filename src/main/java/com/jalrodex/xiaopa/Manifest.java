/*
 * Holds the app's custom permission name as a string constant.
 */
package com.jalrodex.xiaopa;

public final class Manifest {
  public static final class permission {
    public static final String xiaopa = "getui.permission.GetuiService.com.jalrodex.xiaopa";
  }
}
