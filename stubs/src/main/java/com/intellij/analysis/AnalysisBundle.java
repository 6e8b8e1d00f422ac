// Stand-in for the host platform: only what the parts call.
package com.intellij.analysis;

public class AnalysisBundle {
  /** The platform's own texts are not here: the key stands for its text. */
  public static String message(String key, Object... params) {
    return key;
  }
}
