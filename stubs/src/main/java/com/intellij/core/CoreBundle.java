// Stand-in for the host platform: only what the parts call.
package com.intellij.core;

/** The platform core's messages: the key itself, as the stand-in holds no bundle. */
public class CoreBundle {
  public static String message(String key, Object... params) {
    return key;
  }
}
