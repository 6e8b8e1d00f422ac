// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem.ex;

public class ActionManagerEx extends com.intellij.openapi.actionSystem.ActionManager {
  public static ActionManagerEx getInstanceEx() {
    return (ActionManagerEx)getInstance();
  }

  public void fireBeforeEditorTyping(char c, com.intellij.openapi.actionSystem.DataContext dataContext) {
  }
}
