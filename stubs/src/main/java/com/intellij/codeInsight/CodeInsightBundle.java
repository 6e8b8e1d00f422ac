// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

public class CodeInsightBundle {
  /** The host's message of the key; the stand-in gives the key itself. */
  public static String message(String key, Object... params) {
    return key;
  }
}
