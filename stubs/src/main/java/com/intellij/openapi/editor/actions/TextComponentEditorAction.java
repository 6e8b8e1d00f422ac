// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;

/** An action that runs its handler on the event's editor. */
public class TextComponentEditorAction extends AnAction {
  private final EditorActionHandler myHandler;

  public TextComponentEditorAction(EditorActionHandler handler) {
    myHandler = handler;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    if (editor != null) myHandler.execute(editor, e.getDataContext());
  }
}
