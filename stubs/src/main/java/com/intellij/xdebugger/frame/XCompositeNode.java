// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.frame;

public interface XCompositeNode extends com.intellij.xdebugger.Obsolescent {
  default void addChildren(XValueChildrenList children, boolean last) {
  }

  /** Tells that more children are left than shown (the count left out). */
  default void tooManyChildren(int remaining) {
  }

  default void setErrorMessage(String errorMessage) {
    System.err.println(errorMessage);
  }
}
