// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

/** A dialog put together from its parts; the stand-in host shows none, so it is closed as cancelled. */
public class DialogBuilder {
  public DialogBuilder(Project project) {
  }

  public void setTitle(String title) {
  }

  public void setDimensionServiceKey(String key) {
  }

  public void addOkAction() {
  }

  public void addCancelAction() {
  }

  public void setCenterPanel(JComponent panel) {
  }

  public void setPreferredFocusComponent(JComponent component) {
  }

  public int show() {
    return DialogWrapper.CANCEL_EXIT_CODE;
  }
}
