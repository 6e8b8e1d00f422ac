package com.intellij.jpa.ql.psi;

public interface QlConstructorExpression extends QlExpression {
}
