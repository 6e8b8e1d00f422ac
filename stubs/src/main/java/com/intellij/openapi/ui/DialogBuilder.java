// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

/** A dialog put together from its parts; the stand-in host shows none, so it is closed as cancelled. */
public class DialogBuilder implements com.intellij.openapi.Disposable {
  private String myHelpId;
  private Runnable myOkOperation;
  private final DialogWrapper myDialogWrapper = new DialogWrapper(false) {
    @Override
    protected void doOKAction() {
      if (myOkOperation != null) myOkOperation.run();
      else super.doOKAction();
    }
  };

  public DialogBuilder(Project project) {
  }

  public DialogBuilder() {
  }

  /** A button of the dialog; keeps its text. */
  public static class ActionDescriptor {
    private String myText;

    public void setText(String text) {
      myText = text;
    }

    public String getText() {
      return myText;
    }
  }

  /** What OK does instead of closing the dialog (the operation closes it itself). */
  public void setOkOperation(Runnable operation) {
    myOkOperation = operation;
  }

  public void setOkActionEnabled(boolean enabled) {
  }

  public DialogWrapper getDialogWrapper() {
    return myDialogWrapper;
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

  public ActionDescriptor addOkAction() {
    return new ActionDescriptor();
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
