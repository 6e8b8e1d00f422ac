package com.intellij.jpa.ql.psi;

public interface QlPlusMinusExpression extends QlBinaryExpression {
}
