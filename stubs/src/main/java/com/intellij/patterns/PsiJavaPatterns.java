// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class PsiJavaPatterns extends PlatformPatterns {
  public static PsiClassPattern psiClass() {
    return new PsiClassPattern();
  }

  public static PsiMethodPattern psiMethod() {
    return new PsiMethodPattern();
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

  public static PsiJavaElementPattern<com.intellij.psi.PsiExpression> psiExpression() {
    return new PsiJavaElementPattern<>();
  }

  public static PsiJavaElementPattern<com.intellij.psi.PsiLiteralExpression> literalExpression() {
    return new PsiJavaElementPattern<>();
  }
}
