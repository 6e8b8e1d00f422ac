// Stand-in for the host platform: only what the parts call.
package com.intellij.jsp.base;

public class JavaeeJspBaseBundle {
  public static String message(String key, Object... params) {
    return key;
  }
}
