package com.intellij.jpa.ql.psi;

public interface QlArrayItemExpression extends QlExpression {
}
