// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

/** The DOM messages (the host bundle; the stand-in gives the key). */
public class DomBundle {
  public static String message(String key, Object... params) {
    return key;
  }
}
