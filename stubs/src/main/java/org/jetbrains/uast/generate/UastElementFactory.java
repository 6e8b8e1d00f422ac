// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.generate;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import org.jetbrains.uast.UBlockExpression;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UQualifiedReferenceExpression;
import org.jetbrains.uast.UReturnExpression;
import org.jetbrains.uast.USimpleNameReferenceExpression;
import org.jetbrains.uast.UastCallKind;

import java.util.List;

/** Makes new code elements of a language; the stand-in host makes none. */
public interface UastElementFactory {
  /**
   * Every method of this stub gives null and ignores its arguments; in UAST each language's
   * factory builds the element, so an implementation that overrides none of these gets null here.
   */
  default UCallExpression createCallExpression(UExpression receiver, String methodName, List<? extends UExpression> parameters,
                                               PsiType expectedReturnType, UastCallKind kind) {
    return null;
  }

  default UCallExpression createCallExpression(UExpression receiver, String methodName, List<? extends UExpression> parameters,
                                               PsiType expectedReturnType, UastCallKind kind, PsiElement context) {
    return null;
  }

  default USimpleNameReferenceExpression createSimpleReference(String name) {
    return null;
  }

  default USimpleNameReferenceExpression createSimpleReference(String name, PsiElement context) {
    return null;
  }

  default UQualifiedReferenceExpression createQualifiedReference(String qualifiedName, org.jetbrains.uast.UElement context) {
    return null;
  }

  default UReturnExpression createReturnExpresion(UExpression expression) {
    return null;
  }

  default UReturnExpression createReturnExpresion(UExpression expression, boolean inLambda) {
    return null;
  }

  default UReturnExpression createReturnExpresion(UExpression expression, boolean inLambda, PsiElement context) {
    return null;
  }

  default UBlockExpression createBlockExpression(List<? extends UExpression> expressions) {
    return null;
  }

  default UBlockExpression createBlockExpression(List<? extends UExpression> expressions, PsiElement context) {
    return null;
  }

  default USimpleNameReferenceExpression createSimpleReference(org.jetbrains.uast.UVariable variable) {
    return null;
  }

  default org.jetbrains.uast.ULocalVariable createLocalVariable(String suggestedName, PsiType type, UExpression initializer) {
    return null;
  }

  default org.jetbrains.uast.UDeclarationsExpression createDeclarationExpression(List<? extends org.jetbrains.uast.UDeclaration> declarations) {
    return null;
  }

  default org.jetbrains.uast.ULambdaExpression createLambdaExpression(List<UParameterInfo> parameters, UExpression body) {
    return null;
  }

  default UExpression createParenthesizedExpression(UExpression expression) {
    return null;
  }

  default UExpression createFlatBinaryExpression(UExpression left, UExpression right, org.jetbrains.uast.UastBinaryOperator operator) {
    return null;
  }

  default UExpression createIfExpression(UExpression condition, UExpression thenBranch) {
    return null;
  }
}
