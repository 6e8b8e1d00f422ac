// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.labels;

import com.intellij.util.ui.JBRectangle;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

public class LinkLabel<T> extends JLabel {
  protected boolean myUnderline;
  protected boolean myPaintUnderline;
  private final Rectangle myTextBounds = new JBRectangle();

  public LinkLabel(String text, Icon icon) {
    super(text, icon, LEFT);
  }

  protected Color getHover() {
    return getForeground();
  }

  protected void entered(MouseEvent e) {
    myUnderline = true;
  }

  protected void exited(MouseEvent e) {
    myUnderline = false;
  }

  public Rectangle getTextBounds() {
    return myTextBounds;
  }
}
