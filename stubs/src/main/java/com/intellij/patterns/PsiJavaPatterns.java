// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class PsiJavaPatterns extends PlatformPatterns {
  public static PsiClassPattern psiClass() {
    return new PsiClassPattern();
  }

  public static PsiMethodPattern psiMethod() {
    return new PsiMethodPattern();
  }

  public static PsiFieldPattern psiField() {
    return new PsiFieldPattern();
  }

  public static PsiMemberPattern.Capture psiMember() {
    return new PsiMemberPattern.Capture();
  }

  public static PsiAnnotationPattern psiAnnotation() {
    return new PsiAnnotationPattern();
  }

  public static PsiParameterPattern psiParameter() {
    return new PsiParameterPattern();
  }

  /**
   * The pattern returned here takes no expression until methodCallParameter is called on it,
   * unlike the platform's, which takes any expression.
   */
  public static PsiExpressionPattern.Capture<com.intellij.psi.PsiExpression> psiExpression() {
    return new PsiExpressionPattern.Capture<>();
  }

  public static PsiJavaElementPattern.Capture<com.intellij.psi.PsiLiteralExpression> literalExpression() {
    return new PsiJavaElementPattern.Capture<>(com.intellij.psi.PsiLiteralExpression.class);
  }

  public static PsiJavaElementPattern<com.intellij.psi.PsiLiteral> psiLiteral() {
    return new PsiJavaElementPattern<>(com.intellij.psi.PsiLiteral.class);
  }
}
