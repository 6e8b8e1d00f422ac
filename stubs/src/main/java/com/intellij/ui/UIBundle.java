// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** The host's UI texts: the stand-in gives the key. */
public class UIBundle {
  public static String message(String key, Object... params) {
    return key;
  }
}
