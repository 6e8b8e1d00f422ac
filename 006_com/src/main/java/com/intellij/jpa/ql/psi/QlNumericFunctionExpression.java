package com.intellij.jpa.ql.psi;

public interface QlNumericFunctionExpression extends QlExpression {
}
