// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

/** A wrap with its type, whether it may wrap the first element, and the wrap it is a child of. */
public class WrapImpl extends Wrap {
  public enum Type {
    DO_NOT_WRAP, WRAP_AS_NEEDED, CHOP_IF_NEEDED, WRAP_ALWAYS
  }

  private final Type myType;
  private final boolean myWrapFirstElement;
  private final Wrap myParent;

  WrapImpl(WrapType type, boolean wrapFirstElement, Wrap parent) {
    myType = switch (type) {
      case ALWAYS -> Type.WRAP_ALWAYS;
      case NORMAL -> Type.WRAP_AS_NEEDED;
      case CHOP_DOWN_IF_LONG -> Type.CHOP_IF_NEEDED;
      case NONE -> Type.DO_NOT_WRAP;
    };
    myWrapFirstElement = wrapFirstElement;
    myParent = parent;
  }

  public Type getType() {
    return myType;
  }

  public boolean isWrapFirstElement() {
    return myWrapFirstElement;
  }

  public Wrap getParent() {
    return myParent;
  }

  @Override
  public String toString() {
    return myType.toString();
  }
}
