// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public class CodeCompletionHandlerBase {
  public CodeCompletionHandlerBase(CompletionType completionType) {
  }

  public void invokeCompletion(Project project, Editor editor) {
  }
}
