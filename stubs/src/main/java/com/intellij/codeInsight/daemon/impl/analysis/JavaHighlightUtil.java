// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;

public class JavaHighlightUtil {
  public static String invalidJavaTypeMessage() {
    return "Invalid Java type";
  }

  /** Why the type may not be used there; null where it may (the stand-in knows no Java rules). */
  public static String checkPsiTypeUseInContext(PsiType type, PsiElement context) {
    return null;
  }
}
