// Stand-in for the host platform: only what the parts call.
package com.intellij.uml.utils;

/** The diagram messages (the host bundle; the stand-in gives the key). */
public class DiagramBundle {
  public static String message(String key, Object... params) {
    return key;
  }
}
