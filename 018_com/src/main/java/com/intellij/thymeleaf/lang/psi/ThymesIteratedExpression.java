package com.intellij.thymeleaf.lang.psi;

/** The iterated expression node of a Thymeleaf expression. */
public interface ThymesIteratedExpression extends ThymesElExpression {
}
