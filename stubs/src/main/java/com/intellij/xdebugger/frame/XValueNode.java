// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.frame.presentation.XValuePresentation;

public interface XValueNode {
  default void setPresentation(javax.swing.Icon icon, XValuePresentation presentation, boolean hasChildren) {
  }

  default void setPresentation(javax.swing.Icon icon, String type, String value, boolean hasChildren) {
  }

  default boolean isObsolete() {
    return false;
  }
}
