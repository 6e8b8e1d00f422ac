// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

/** The platform's messages; the stand-in gives the key. */
public class LangBundle {
  public static String message(String key, Object... params) {
    return key;
  }
}
