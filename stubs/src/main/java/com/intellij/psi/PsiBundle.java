// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class PsiBundle {
  public static String message(String key, Object... params) {
    return key;
  }
}
