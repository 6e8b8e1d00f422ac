// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.postfix.util;

import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;

public final class JavaPostfixTemplatesUtils {
  /** A known type other than void. */
  public static boolean isNonVoid(PsiType type) {
    return type != null && !(type instanceof PsiPrimitiveType primitive && "void".equals(primitive.getCanonicalText()));
  }
}
