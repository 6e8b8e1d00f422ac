// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem.impl;

import javax.swing.JComponent;

/** A toolbar's button of an action. */
public class ActionButton extends JComponent {
  private final com.intellij.openapi.actionSystem.AnAction myAction;
  private final com.intellij.openapi.actionSystem.Presentation myPresentation;
  private final String myPlace;

  public ActionButton(com.intellij.openapi.actionSystem.AnAction action, com.intellij.openapi.actionSystem.Presentation presentation,
                      String place, java.awt.Dimension minimumSize) {
    myAction = action;
    myPresentation = presentation;
    myPlace = place;
    setMinimumSize(minimumSize);
  }

  public com.intellij.openapi.actionSystem.AnAction getAction() {
    return myAction;
  }
}
