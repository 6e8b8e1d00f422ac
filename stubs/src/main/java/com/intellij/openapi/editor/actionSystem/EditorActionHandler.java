// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.actionSystem;

/**
 * Both execute methods end in doExecute, which does nothing unless overridden; isEnabled is true
 * unless isEnabledForCaret is overridden.
 */
public class EditorActionHandler {
  public void execute(com.intellij.openapi.editor.Editor editor, com.intellij.openapi.actionSystem.DataContext dataContext) {
    execute(editor, editor.getCaretModel().getCurrentCaret(), dataContext);
  }

  public void execute(com.intellij.openapi.editor.Editor p0, com.intellij.openapi.editor.Caret p1, com.intellij.openapi.actionSystem.DataContext p2) {
    doExecute(p0, p1, p2);
  }

  protected void doExecute(com.intellij.openapi.editor.Editor editor, com.intellij.openapi.editor.Caret caret,
                           com.intellij.openapi.actionSystem.DataContext dataContext) {
  }

  public boolean isEnabled(com.intellij.openapi.editor.Editor editor, com.intellij.openapi.editor.Caret caret,
                           com.intellij.openapi.actionSystem.DataContext dataContext) {
    return isEnabledForCaret(editor, caret, dataContext);
  }

  protected boolean isEnabledForCaret(com.intellij.openapi.editor.Editor editor, com.intellij.openapi.editor.Caret caret,
                                      com.intellij.openapi.actionSystem.DataContext dataContext) {
    return true;
  }
}
