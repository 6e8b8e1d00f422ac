package com.intellij.thymeleaf.lang.psi;

/** The url path parenthesized expression node of a Thymeleaf expression. */
public interface ThymesUrlPathParenthesizedExpression extends ThymesElExpression {
}
