// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.actionSystem;

public class EditorActionHandler {
  public void execute(com.intellij.openapi.editor.Editor editor, com.intellij.openapi.actionSystem.DataContext dataContext) {
    execute(editor, editor.getCaretModel().getCurrentCaret(), dataContext);
  }

  public void execute(com.intellij.openapi.editor.Editor p0, com.intellij.openapi.editor.Caret p1, com.intellij.openapi.actionSystem.DataContext p2) {
  }
}
