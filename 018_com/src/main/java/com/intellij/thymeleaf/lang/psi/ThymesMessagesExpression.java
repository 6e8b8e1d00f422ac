package com.intellij.thymeleaf.lang.psi;

/** The messages expression node of a Thymeleaf expression. */
public interface ThymesMessagesExpression extends ThymesElExpression {
}
