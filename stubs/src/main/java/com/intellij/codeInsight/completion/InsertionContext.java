// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public class InsertionContext {
  public Editor getEditor() {
    return null;
  }

  public Project getProject() {
    return null;
  }

  public void setLaterRunnable(Runnable runnable) {
  }
}
