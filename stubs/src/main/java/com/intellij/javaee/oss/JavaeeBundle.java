// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss;

public class JavaeeBundle {
  /** The key itself: the bundle of the application servers plug-in is not here. */
  public static String getText(String key, Object... params) {
    return key;
  }

  protected String getName() {
    return "";
  }
}
