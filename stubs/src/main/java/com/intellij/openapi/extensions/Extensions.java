// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.extensions;

public class Extensions {
  public static <T> T[] getExtensions(ExtensionPointName<T> point) {
    return point.getExtensions();
  }
}
