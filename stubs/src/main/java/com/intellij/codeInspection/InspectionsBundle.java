// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

/** The host's texts: the stand-in gives the key. */
public class InspectionsBundle {
  public static String message(String key, Object... params) {
    return key;
  }
}
