// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class DoubleClickListener extends MouseAdapter {
  protected boolean onDoubleClick(MouseEvent event) {
    return false;
  }

  public void installOn(Component component) {
    component.addMouseListener(this);
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2 && onDoubleClick(e)) e.consume();
  }
}
