// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

/** The host's execution texts: the stand-in gives the key. */
public class ExecutionBundle {
  public static String message(String key, Object... params) {
    return key;
  }
}
