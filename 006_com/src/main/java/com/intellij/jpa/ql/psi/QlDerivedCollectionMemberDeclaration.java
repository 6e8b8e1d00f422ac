/*
 * A declaration element holding one reference expression.
 */
package com.intellij.jpa.ql.psi;

public interface QlDerivedCollectionMemberDeclaration extends QlCompositeElement {
  QlReferenceExpression getReferenceExpression();
}
