// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.editor.event.EditorMouseEvent;

public abstract class ContextMenuPopupHandler {
  public abstract ActionGroup getActionGroup(EditorMouseEvent event);
}
