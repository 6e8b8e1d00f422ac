// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

import com.intellij.openapi.actionSystem.AnAction;

public abstract class DumbAwareAction extends AnAction {
  protected DumbAwareAction() {
  }

  protected DumbAwareAction(String text) {
    super(text);
  }
}
