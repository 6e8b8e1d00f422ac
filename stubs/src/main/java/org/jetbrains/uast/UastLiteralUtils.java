// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

import com.intellij.psi.PsiLanguageInjectionHost;

public class UastLiteralUtils {
  /** A literal whose source element can take injected languages. */
  public static boolean isInjectionHost(UElement element) {
    return element instanceof ULiteralExpression && element.getSourcePsi() instanceof PsiLanguageInjectionHost;
  }

  public static PsiLanguageInjectionHost getPsiLanguageInjectionHost(ULiteralExpression expression) {
    return expression.getSourcePsi() instanceof PsiLanguageInjectionHost ? (PsiLanguageInjectionHost)expression.getSourcePsi() : null;
  }

  /** The literal host the expression stands for: its source element where that is one. */
  public static PsiLanguageInjectionHost getSourceInjectionHost(UElement expression) {
    return expression != null && expression.getSourcePsi() instanceof PsiLanguageInjectionHost host ? host : null;
  }
}
