// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.labels;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JLabel;

/** A link that runs a Swing action when clicked. */
public class SwingActionLink extends JLabel {
  private final Action myAction;

  public SwingActionLink(Action action) {
    myAction = action;
    Object name = action.getValue(Action.NAME);
    if (name != null) setText(name.toString());
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        myAction.actionPerformed(new ActionEvent(SwingActionLink.this, ActionEvent.ACTION_PERFORMED, "click"));
      }
    });
  }

  public Action getAction() {
    return myAction;
  }
}
