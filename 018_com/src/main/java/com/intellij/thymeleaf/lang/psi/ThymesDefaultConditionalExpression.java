package com.intellij.thymeleaf.lang.psi;

/** The default conditional expression node of a Thymeleaf expression. */
public interface ThymesDefaultConditionalExpression extends ThymesElExpression {
}
