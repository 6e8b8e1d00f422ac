// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.ui.popup.IconButton;

import javax.swing.JComponent;
import java.awt.event.ActionListener;

public class InplaceButton extends JComponent {
  public InplaceButton(IconButton source, ActionListener listener) {
  }

  public void setTransform(int x, int y) {
  }
}
