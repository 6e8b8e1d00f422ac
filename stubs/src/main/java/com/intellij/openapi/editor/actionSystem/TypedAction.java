// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.actionSystem;

public class TypedAction {
  public void actionPerformed(com.intellij.openapi.editor.Editor editor, char charTyped, com.intellij.openapi.actionSystem.DataContext dataContext) {
  }
}
