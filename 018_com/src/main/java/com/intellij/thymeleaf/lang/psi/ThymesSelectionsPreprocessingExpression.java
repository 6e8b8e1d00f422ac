package com.intellij.thymeleaf.lang.psi;

/** The selections preprocessing expression node of a Thymeleaf expression. */
public interface ThymesSelectionsPreprocessingExpression extends ThymesElExpression {
}
