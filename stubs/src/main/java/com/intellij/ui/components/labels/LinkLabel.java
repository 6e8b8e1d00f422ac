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

  /** A link with the text that runs the action when clicked. */
  public static LinkLabel<?> create(String text, Runnable action) {
    return new LinkLabel<Object>(text, null, (source, data) -> action.run());
  }

  public LinkLabel(String text, Icon icon) {
    super(text, icon, LEFT);
  }

  private LinkListener<T> myListener;

  /** A label that tells the listener when it is clicked. */
  public LinkLabel(String text, Icon icon, LinkListener<T> listener) {
    this(text, icon);
    myListener = listener;
    addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (myListener != null) myListener.linkSelected(LinkLabel.this, null);
      }
    });
  }

  private T myLinkData;

  /** The listener told when the label is clicked, with the data it is told of. */
  public void setListener(LinkListener<T> listener, T linkData) {
    myListener = listener;
    myLinkData = linkData;
    if (getMouseListeners().length == 0) {
      addMouseListener(new java.awt.event.MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          if (myListener != null) myListener.linkSelected(LinkLabel.this, myLinkData);
        }
      });
    }
  }

  protected Color getHover() {
    return getForeground();
  }

  /** The colour of the text when the link is not hovered: the label's foreground. */
  protected Color getNormal() {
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
