// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;

public class CodeStyleManager {
  private static final CodeStyleManager INSTANCE = new CodeStyleManager();

  public static CodeStyleManager getInstance(Project project) {
    return INSTANCE;
  }

  /** Formats an added node; no formatter here, so the text stays as it was added. */
  public void reformatNewlyAddedElement(ASTNode parent, ASTNode addedElement) {
  }

  /** Formats a range of a file's text; no formatting engine here, so the text stays as it is. */
  public void reformatText(com.intellij.psi.PsiFile file, int startOffset, int endOffset) {
  }

  /** Formats an element; no formatting engine here, so the element stays as it is. */
  public com.intellij.psi.PsiElement reformat(com.intellij.psi.PsiElement element) {
    return element;
  }

  /** Formats an element (its own range only, where asked); the element stays as it is. */
  public com.intellij.psi.PsiElement reformat(com.intellij.psi.PsiElement element, boolean canChangeWhiteSpacesOnly) {
    return element;
  }

  /** Indents the line at the offset; no formatting engine here, so the line stays as it is. */
  public int adjustLineIndent(com.intellij.psi.PsiFile file, int offset) {
    return offset;
  }

  /** Runs the action with formatting turned off; there is no formatter here, so it just runs. */
  public void performActionWithFormatterDisabled(Runnable action) {
    action.run();
  }
}
