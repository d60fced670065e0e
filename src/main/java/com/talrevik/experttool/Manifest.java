/*
 * Holds the custom permission name for receiving MiPush messages.
 */
package com.talrevik.experttool;

public final class Manifest {
  public static final class permission {
    public static final String mipushReceivePermission="com.talrevik.experttool.permission.MIPUSH_RECEIVE";
  }
}
