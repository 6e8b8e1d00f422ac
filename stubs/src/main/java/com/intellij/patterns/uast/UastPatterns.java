// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns.uast;

import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import org.jetbrains.uast.UExpression;

/** The UAST patterns, for callers that name the class (the same as the file's functions, uastPatterns.kt). */
public final class UastPatterns {
  private UastPatterns() {
  }

  public static UExpressionPattern<UExpression, ?> uExpression() {
    return UastPatternsKt.uExpression();
  }

  public static UCallExpressionPattern callExpression() {
    return UastPatternsKt.callExpression();
  }

  public static UExpressionPattern<UExpression, ?> injectionHostUExpression() {
    return UastPatternsKt.injectionHostUExpression(true);
  }

  public static UExpressionPattern<UExpression, ?> injectionHostUExpression(boolean strict) {
    return UastPatternsKt.injectionHostUExpression(strict);
  }

  public static UExpressionPattern.Capture<UExpression> injectionHostOrReferenceExpression() {
    return UastPatternsKt.injectionHostOrReferenceExpression();
  }

  public static ProcessingContext withRequestedPsi(PsiElement psiElement) {
    return UastPatternsKt.withRequestedPsi(psiElement);
  }
}
