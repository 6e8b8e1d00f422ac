package com.intellij.jpa.ql.psi;

public interface QlConcatFunctionExpression extends QlExpression {
}
