// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

public final class MethodSignatureUtil {
  public static boolean areSignaturesEqual(MethodSignature first, MethodSignature second) {
    return first.equals(second);
  }
}
