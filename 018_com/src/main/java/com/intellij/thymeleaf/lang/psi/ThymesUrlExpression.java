package com.intellij.thymeleaf.lang.psi;

/** The url expression node of a Thymeleaf expression. */
public interface ThymesUrlExpression extends ThymesElExpression {
}
