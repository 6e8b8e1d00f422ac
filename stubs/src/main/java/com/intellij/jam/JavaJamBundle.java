// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

/** The JAM messages (the host bundle; the stand-in gives the key). */
public class JavaJamBundle {
  public static String message(String key, Object... params) {
    return key;
  }
}
