package com.intellij.lang.javascript.flow;

import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;

/**
 * The @flow flag, which puts a file under Flow's checks.
 */
public final class FlowJSAnnotation {
  private static final String FLAG = "@flow";

  private FlowJSAnnotation() {
  }

  /** The comment that flags the file: one with @flow among the comments before its code (directives aside); else null. */
  public static PsiComment findFlowFlagComment(PsiFile file) {
    for (PsiElement child = file.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PsiComment) {
        if (child.getText().contains(FLAG)) return (PsiComment)child;
      }
      else if (!(child instanceof PsiWhiteSpace) && !JSPsiImplUtils.isCompilerDirectiveStatement(child)) {
        return null;
      }
    }
    return null;
  }
}
