package com.intellij.jpa.ql.psi;

public interface QlLikeExpression extends QlExpression {
}
