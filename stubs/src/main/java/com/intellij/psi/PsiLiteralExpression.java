// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A literal in Java code, such as "id" or 42. */
public interface PsiLiteralExpression extends PsiExpression, PsiLiteral {

  default Object getValue() {
    return null;
  }

  /** A literal is visited as such by a Java visitor. */
  @Override
  default void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor java) java.visitLiteralExpression(this);
    else visitor.visitElement(this);
  }

  /** A literal's references are those the registered reference contributors give it. */
  @Override
  default PsiReference[] getReferences() {
    return com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }
}
