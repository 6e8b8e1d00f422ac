package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiReference;

public interface QlReferenceExpression extends QlExpression {
  QlIdentifier getIdentifier();

  QlExpression getQualifier();

  /** What the name stands for: an alias definition, an element of the query's model (an entity or attribute), or null. */
  Object resolve();

  /** The reference of the name; it resolves to the element that declares what the name stands for. */
  @Override
  PsiReference getReference();
}
