package com.intellij.thymeleaf.lang.psi;

/** The literal expression node of a Thymeleaf expression. */
public interface ThymesLiteralExpression extends ThymesElExpression {
}
