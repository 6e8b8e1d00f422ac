package com.intellij.jpa.ql.psi;

public interface QlInExpression extends QlExpression {
}
