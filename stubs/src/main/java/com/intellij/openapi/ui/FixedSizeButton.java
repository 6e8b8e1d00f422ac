// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import javax.swing.JButton;

/** The browse button beside a field. */
public class FixedSizeButton extends JButton {
  public FixedSizeButton() {
  }

  /** A square button as high as the component it stands beside. */
  public FixedSizeButton(javax.swing.JComponent component) {
  }
}
