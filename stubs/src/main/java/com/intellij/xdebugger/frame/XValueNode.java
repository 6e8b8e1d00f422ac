// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.frame.presentation.XValuePresentation;

public interface XValueNode extends com.intellij.xdebugger.Obsolescent {
  default void setFullValueEvaluator(XFullValueEvaluator evaluator) {
  }

  /**
   * This default discards the presentation; in the platform, node implementations display it.
   */
  default void setPresentation(javax.swing.Icon icon, XValuePresentation presentation, boolean hasChildren) {
  }

  default void setPresentation(javax.swing.Icon icon, String type, String value, boolean hasChildren) {
  }

  @Override
  default boolean isObsolete() {
    return false;
  }
}
