// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public class IconLoader {
  public static void activate() {
  }
}
