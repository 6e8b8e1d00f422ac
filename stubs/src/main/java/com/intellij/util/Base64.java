// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public final class Base64 {
  private Base64() {
  }

  public static String encode(byte[] bytes) {
    return java.util.Base64.getEncoder().encodeToString(bytes);
  }

  public static byte[] decode(String text) {
    return java.util.Base64.getDecoder().decode(text);
  }
}
