// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.actionSystem;

public class EditorActionManager {

  public static EditorActionManager getInstance() {
    return new EditorActionManager();
  }

  public EditorActionHandler getActionHandler(java.lang.String p0) {
    return new EditorActionHandler();
  }

  public TypedAction getTypedAction() {
    return new TypedAction();
  }
}
