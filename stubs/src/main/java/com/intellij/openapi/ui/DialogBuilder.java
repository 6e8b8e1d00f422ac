// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

/** A dialog put together from its parts; the stand-in host shows none, so it is closed as cancelled. */
public class DialogBuilder implements com.intellij.openapi.Disposable {
  private String myHelpId;

  public DialogBuilder(Project project) {
  }

  public DialogBuilder title(String title) {
    setTitle(title);
    return this;
  }

  public DialogBuilder centerPanel(JComponent panel) {
    setCenterPanel(panel);
    return this;
  }

  public DialogBuilder dimensionKey(String key) {
    setDimensionServiceKey(key);
    return this;
  }

  public void setHelpId(String helpId) {
    myHelpId = helpId;
  }

  /** Shows the dialog: closed as cancelled in the stand-in host. */
  public boolean showAndGet() {
    return show() == DialogWrapper.OK_EXIT_CODE;
  }

  @Override
  public void dispose() {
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
