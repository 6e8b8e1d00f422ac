// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

/** Where a line may be wrapped; it keeps its type. */
public class Wrap {
  private final WrapType myType;

  protected Wrap(WrapType type) {
    myType = type;
  }

  public static Wrap createWrap(WrapType type, boolean wrapFirstElement) {
    return new Wrap(type);
  }

  /** The type given as a code style setting's number: 0 none, 1 always, 2 normal, 3 chop down if long. */
  public static Wrap createWrap(int type, boolean wrapFirstElement) {
    return new Wrap(type == 1 ? WrapType.ALWAYS : type == 2 ? WrapType.NORMAL : type == 3 ? WrapType.CHOP_DOWN_IF_LONG : WrapType.NONE);
  }

  public WrapType getType() {
    return myType;
  }
}
