// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

public class Alignment {

  /** A new alignment: the blocks given the same one start in the same column. */
  public static Alignment createAlignment(boolean allowBackwardShift) {
    return new Alignment();
  }
}
