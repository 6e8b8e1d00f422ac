// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import javax.swing.Action;
import javax.swing.JButton;

/** A button that looks like a link. */
public class ActionLink extends JButton {
  public ActionLink(Action action) {
    super(action);
  }

  public ActionLink() {
  }

  /** A link that runs the listener when clicked. */
  public ActionLink(String text, java.awt.event.ActionListener listener) {
    super(text);
    addActionListener(listener);
  }

  /** The link gets the arrow of a drop-down. */
  public void setDropDownLinkIcon() {
  }
}
