// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem.ex;

public class ActionManagerEx {
  private static final ActionManagerEx instance = new ActionManagerEx();

  public static ActionManagerEx getInstanceEx() {
    return instance;
  }

  public void fireBeforeEditorTyping(char c, com.intellij.openapi.actionSystem.DataContext dataContext) {
  }
}
