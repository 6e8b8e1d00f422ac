package com.intellij.thymeleaf.lang.psi;

/** The parenthesized expression node of a Thymeleaf expression. */
public interface ThymesParenthesizedExpression extends ThymesElExpression {
}
