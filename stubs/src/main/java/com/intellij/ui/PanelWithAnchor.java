// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JComponent;

/** A panel whose labels line up with the anchor component. */
public interface PanelWithAnchor {
  JComponent getAnchor();

  void setAnchor(JComponent anchor);
}
