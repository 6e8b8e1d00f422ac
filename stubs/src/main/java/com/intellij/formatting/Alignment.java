// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

public class Alignment {

  /** A new alignment: the blocks given the same one start in the same column. */
  public static Alignment createAlignment(boolean allowBackwardShift) {
    return new Alignment();
  }

  /** Which edge of the blocks lines up. */
  public enum Anchor {
    LEFT, RIGHT
  }

  private Anchor myAnchor = Anchor.LEFT;

  public static Alignment createAlignment(boolean allowBackwardShift, Anchor anchor) {
    Alignment alignment = new Alignment();
    alignment.myAnchor = anchor;
    return alignment;
  }

  public Anchor getAnchor() {
    return myAnchor;
  }
}
