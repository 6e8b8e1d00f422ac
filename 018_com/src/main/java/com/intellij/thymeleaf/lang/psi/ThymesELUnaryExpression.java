package com.intellij.thymeleaf.lang.psi;

/** The EL unary expression node of a Thymeleaf expression. */
public interface ThymesELUnaryExpression extends ThymesElExpression {
}
