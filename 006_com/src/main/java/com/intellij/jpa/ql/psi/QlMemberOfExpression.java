package com.intellij.jpa.ql.psi;

public interface QlMemberOfExpression extends QlExpression {
}
