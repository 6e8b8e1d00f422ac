// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UIdentifier;

public final class AnalysisUastUtil {
  /** The call whose source is the element. */
  public static UCallExpression getUCallExpression(PsiElement element) {
    UElement uElement = org.jetbrains.uast.ToUElementKt.toUElement(element);
    return uElement instanceof UCallExpression call && call.getSourcePsi() == element ? call : null;
  }

  public static PsiElement getMethodIdentifierSourcePsi(UCallExpression call) {
    UIdentifier identifier = call.getMethodIdentifier();
    return identifier == null ? null : identifier.getSourcePsi();
  }

  public static PsiClass getTypePsiClass(PsiType type) {
    return type instanceof PsiClassType classType ? classType.resolve() : null;
  }

  public static String getTypeClassFqn(PsiType type) {
    PsiClass psiClass = getTypePsiClass(type);
    return psiClass == null ? null : psiClass.getQualifiedName();
  }

  public static String getExpressionReturnTypePsiClassFqn(UCallExpression call) {
    return getTypeClassFqn(call.getReturnType());
  }

  /**
   * Whether the expression's value is taken by its parent (a call's result standing alone as a statement is not); a call on a
   * qualifier's is used where its qualified expression's is.
   */
  public static boolean isExpressionResultValueUsed(UExpression expression) {
    UElement parent = expression.getUastParent();
    if (parent instanceof org.jetbrains.uast.UQualifiedReferenceExpression qualified && qualified.getSelector() == expression) {
      return isExpressionResultValueUsed(qualified);
    }
    return parent != null && !(parent instanceof org.jetbrains.uast.UBlockExpression);
  }

  /** The return type of the nearest method or lambda around the expression (a lambda's: that of its functional interface's method). */
  public static PsiType getContainingMethodOrLambdaReturnType(UExpression expression) {
    for (UElement parent = expression == null ? null : expression.getUastParent(); parent != null; parent = parent.getUastParent()) {
      if (parent instanceof org.jetbrains.uast.ULambdaExpression lambda) return com.intellij.psi.LambdaUtil.getFunctionalInterfaceReturnType(lambda.getFunctionalInterfaceType());
      if (parent instanceof org.jetbrains.uast.UMethod method) return method.getReturnType();
    }
    return null;
  }
}
