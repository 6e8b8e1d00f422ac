// Stand-in for the host platform: only what the parts call.
package com.intellij.idea;

/** The host's texts: the stand-in gives the key. */
public class ActionsBundle {
  public static String message(String key, Object... params) {
    return key;
  }
}
