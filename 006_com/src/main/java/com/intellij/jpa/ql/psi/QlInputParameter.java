package com.intellij.jpa.ql.psi;

public interface QlInputParameter extends QlExpression {
  String getName();

  boolean isPositional();
}
