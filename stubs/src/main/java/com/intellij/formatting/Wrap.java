// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

/** Where a line may be wrapped; the wraps made are {@link WrapImpl}s, which keep their type and parent. */
public class Wrap {
  protected Wrap() {
  }

  public static Wrap createWrap(WrapType type, boolean wrapFirstElement) {
    return new WrapImpl(type, wrapFirstElement, null);
  }

  /** The type given as a code style setting's number: 0 none, 1 always, 2 normal, 3 chop down if long. */
  public static Wrap createWrap(int type, boolean wrapFirstElement) {
    return createWrap(type == 1 ? WrapType.ALWAYS : type == 2 ? WrapType.NORMAL : type == 3 ? WrapType.CHOP_DOWN_IF_LONG : WrapType.NONE,
                      wrapFirstElement);
  }

  /** A wrap that breaks when its parent does. */
  public static Wrap createChildWrap(Wrap parentWrap, WrapType type, boolean wrapFirstElement) {
    return new WrapImpl(type, wrapFirstElement, parentWrap);
  }
}
