package com.selradex.usages;

import com.selradex.psi.GoReferenceExpression;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.psi.PsiElement;

/** Tells whether a usage of a Go variable reads it, writes it or both; the code model's reference expression knows. */
public class GoReadWriteAccessDetector extends ReadWriteAccessDetector {
  private static final GoReadWriteAccessDetector ourInstance = new GoReadWriteAccessDetector();

  public static GoReadWriteAccessDetector getInstance() {
    return ourInstance;
  }

  /** A reference expression's own access; any other usage (a field name of a composite literal) reads. */
  public Access getExpressionAccess(PsiElement expression) {
    return expression instanceof GoReferenceExpression ? ((GoReferenceExpression)expression).getReadWriteAccess() : Access.Read;
  }
}
