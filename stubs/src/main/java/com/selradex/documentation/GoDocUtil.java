// Stand-in for the host platform: only what the parts call.
package com.selradex.documentation;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;

public class GoDocUtil {
  public static PsiElement findCommentedElement(PsiComment comment) {
    return null;
  }
}
