// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.labels;

import com.intellij.openapi.actionSystem.AnAction;

/** A link that runs its action when clicked. */
public class ActionLink extends LinkLabel<Object> {
  private final AnAction myAction;

  public ActionLink(String text, AnAction action) {
    super(text, null);
    myAction = action;
  }

  /** Follows the link, as a click on it does. */
  public void doClick() {
    myAction.actionPerformed(null);
  }
}
