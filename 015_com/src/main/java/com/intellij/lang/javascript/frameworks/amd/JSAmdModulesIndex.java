package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The AMD modules files define. */
public final class JSAmdModulesIndex {
  private JSAmdModulesIndex() {
  }

  /** The callback of the file's top-level {@code define(...)} call, which makes the file's module; null where there is none. */
  public static @Nullable JSFunctionExpression findDefaultAmdModule(@NotNull JSFile file) {
    for (PsiElement child = file.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof JSExpressionStatement)) continue;
      JSExpression expression = ((JSExpressionStatement)child).getExpression();
      if (!(expression instanceof JSCallExpression) || !JSAmdPsiUtil.isDefineOrRequireCall(expression)) continue;
      JSExpression[] arguments = ((JSCallExpression)expression).getArguments();
      for (int i = arguments.length - 1; i >= 0; i--) {
        if (arguments[i] instanceof JSFunctionExpression) return (JSFunctionExpression)arguments[i];
      }
    }
    return null;
  }
}
