// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.frame;

public interface XCompositeNode {
  default void setErrorMessage(String errorMessage) {
    System.err.println(errorMessage);
  }
}
