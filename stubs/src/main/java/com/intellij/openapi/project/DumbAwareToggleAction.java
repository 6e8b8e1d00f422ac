// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

import com.intellij.openapi.actionSystem.ToggleAction;

public abstract class DumbAwareToggleAction extends ToggleAction implements DumbAware {
  protected DumbAwareToggleAction() {
  }

  protected DumbAwareToggleAction(String text) {
    super(text);
  }

  protected DumbAwareToggleAction(String text, String description, javax.swing.Icon icon) {
    super(text, description, icon);
  }
}
