// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.actions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public abstract class BaseCodeInsightAction extends com.intellij.openapi.actionSystem.AnAction {
  /** The editor of the injected language at the caret; nothing is injected in the stand-in host, so none. */
  public static Editor getInjectedEditor(Project project, Editor editor, boolean commit) {
    return null;
  }
}
