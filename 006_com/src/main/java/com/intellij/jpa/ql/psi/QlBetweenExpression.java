package com.intellij.jpa.ql.psi;

public interface QlBetweenExpression extends QlExpression {
}
