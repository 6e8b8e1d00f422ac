package com.intellij.thymeleaf.lang.psi;

/** The conditional expression node of a Thymeleaf expression. */
public interface ThymesConditionalExpression extends ThymesElExpression {
}
