// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

public class Spacing {

  public static Spacing createSpacing(int p0, int p1, int p2, boolean p3, int p4) {
    return null;
  }

  public static Spacing getReadOnlySpacing() {
    return null;
  }
}
