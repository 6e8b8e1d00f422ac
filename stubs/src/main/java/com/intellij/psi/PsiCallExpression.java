// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A method or constructor call. */
public interface PsiCallExpression extends PsiExpression {
  default PsiMethod resolveMethod() {
    return null;
  }

  default JavaResolveResult resolveMethodGenerics() {
    return null;
  }

  default PsiExpressionList getArgumentList() {
    return null;
  }

  default PsiReferenceParameterList getTypeArgumentList() {
    return null;
  }

  default PsiType[] getTypeArguments() {
    return PsiType.EMPTY_ARRAY;
  }
}
