// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A name in code, with the expression before its dot, if any. */
public interface PsiReferenceExpression extends PsiExpression {
  default PsiExpression getQualifierExpression() {
    return null;
  }

  /** A reference expression is visited as such by a Java visitor. */
  @Override
  default void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor java) java.visitReferenceExpression(this);
    else visitor.visitElement(this);
  }

  default PsiReferenceParameterList getParameterList() {
    return null;
  }

  default PsiElement resolve() {
    return null;
  }

  default JavaResolveResult advancedResolve(boolean incompleteCode) {
    return null;
  }

  default String getReferenceName() {
    PsiElement last = getLastChild();
    return last != null ? last.getText() : getText();
  }
}
