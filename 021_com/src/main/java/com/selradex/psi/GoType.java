package com.selradex.psi;

public interface GoType extends GoCompositeElement {
  default GoType contextlessResolve() {
    return null;
  }

  default GoTypeReferenceExpression getTypeReferenceExpression() {
    return null;
  }

  /** A type literal or a builtin type is its own underlying type; a named type's is its declaration's (GoTypeImpl). */
  default GoType getUnderlyingType(com.intellij.psi.ResolveState context) {
    return this;
  }

  /** The underlying type in the context of the given element. */
  default GoType getUnderlyingType(com.intellij.psi.PsiElement context) {
    return getUnderlyingType(com.selradex.psi.impl.GoPsiImplUtil.createContextOnElement(context));
  }

  /** Whether a value of the type can be assigned to this type, as {@link com.selradex.psi.impl.GoTypeUtil#isAssignable} answers. */
  default boolean isAssignableFrom(GoType type, com.intellij.psi.PsiElement context) {
    return com.selradex.psi.impl.GoTypeUtil.isAssignable(this, type, context, false);
  }

  default String getPresentationText() {
    return getText();
  }

  /** The underlying type with no context: its own for a literal or builtin type, its declaration's for a named one. */
  default GoType getContextlessUnderlyingType() {
    return getUnderlyingType(com.intellij.psi.ResolveState.initial());
  }

  /** The declaration a named type stands for. */
  default com.intellij.psi.PsiElement resolve(com.intellij.psi.ResolveState context) {
    GoTypeReferenceExpression reference = getTypeReferenceExpression();
    return reference == null ? null : reference.resolve();
  }

  default com.intellij.psi.PsiElement resolve(com.intellij.psi.PsiElement context) {
    return resolve(com.selradex.psi.impl.GoPsiImplUtil.createContextOnElement(context));
  }
}
