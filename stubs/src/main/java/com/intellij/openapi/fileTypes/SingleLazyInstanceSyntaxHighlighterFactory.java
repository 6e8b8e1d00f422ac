// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class SingleLazyInstanceSyntaxHighlighterFactory extends SyntaxHighlighterFactory {
  private SyntaxHighlighter myValue;

  protected abstract SyntaxHighlighter createHighlighter();

  @Override
  public SyntaxHighlighter getSyntaxHighlighter(Project project, VirtualFile virtualFile) {
    if (myValue == null) myValue = createHighlighter();
    return myValue;
  }
}
