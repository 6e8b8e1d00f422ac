// Stand-in for the host platform: only what the parts call.
package com.selradex.util;

public class GoUtil {
  public static boolean isGoFile(CharSequence fileName) {
    return false;
  }
}
