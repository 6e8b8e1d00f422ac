// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.psi.PsiElement;

import java.util.List;

/** Tells the type of an expression at the caret (`codeInsight.typeInfo`, per language). */
public abstract class ExpressionTypeProvider<T extends PsiElement> {
  /** The type of the expression as a hint shows it. */
  public String getInformationHint(T element) {
    return "";
  }

  /** The hint where no expression is at the caret. */
  public String getErrorHint() {
    return "";
  }

  /** The expressions around the element, innermost first. */
  public List<T> getExpressionsAt(PsiElement elementAt) {
    return List.of();
  }
}
