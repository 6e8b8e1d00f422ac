// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.text;

public class Strings {

  public static String notNullize(java.lang.String p0) {
    return "";
  }
}
