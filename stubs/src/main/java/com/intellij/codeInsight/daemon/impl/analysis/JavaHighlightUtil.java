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

  /** The method as "name(Type, Type)". */
  public static String formatMethod(com.intellij.psi.PsiMethod method) {
    StringBuilder text = new StringBuilder(String.valueOf(method.getName())).append('(');
    com.intellij.psi.PsiParameter[] parameters = method.getParameterList().getParameters();
    for (int i = 0; i < parameters.length; i++) {
      if (i > 0) text.append(", ");
      text.append(parameters[i].getType().getPresentableText());
    }
    return text.append(')').toString();
  }

  /** The type as the messages show it: its presentable text, "null" for none. */
  public static String formatType(PsiType type) {
    return type == null ? "null" : type.getPresentableText();
  }
}
