package com.intellij.jpa.ql.psi;

public interface QlReferenceExpression extends QlExpression {
  QlIdentifier getIdentifier();

  QlExpression getQualifier();
}
