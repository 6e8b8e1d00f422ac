package com.intellij.lang.javascript.parsing;

import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

/** The parsing of documentation comments. */
public final class JSDocParsing {
  private JSDocParsing() {
  }

  /** Whether the element stands in a documentation comment. */
  public static boolean isInsideJSDoc(PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, JSDocComment.class, false) != null;
  }
}
