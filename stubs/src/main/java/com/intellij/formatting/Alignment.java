// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

public class Alignment {

  public static Alignment createAlignment(boolean p0) {
    return null;
  }
}
