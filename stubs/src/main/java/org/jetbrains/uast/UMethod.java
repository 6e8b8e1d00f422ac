// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

/**
 * Defaults give null, empty or false (isConstructor included), unlike UAST, whose UMethod returns
 * its non-null PsiMethod from getJavaPsi.
 */
public interface UMethod extends UDeclaration {
  default UAnnotation findAnnotation(String fqName) {
    return null;
  }

  @org.jetbrains.annotations.NotNull
  /** The method's PSI (as {@link #getJavaPsi()}). */
  default com.intellij.psi.PsiMethod getPsi() {
    return getJavaPsi();
  }

  @org.jetbrains.annotations.NotNull
  default com.intellij.psi.PsiMethod getJavaPsi() {
    return null;
  }

  default UElement getUastAnchor() {
    return null;
  }

  default com.intellij.psi.PsiType getReturnType() {
    return null;
  }

  default java.util.List<UParameter> getUastParameters() {
    return java.util.List.of();
  }

  default UExpression getUastBody() {
    return null;
  }

  default UTypeReferenceExpression getReturnTypeReference() {
    return null;
  }

  default boolean isConstructor() {
    com.intellij.psi.PsiMethod method = getJavaPsi();
    return method != null && method.isConstructor();
  }
}
