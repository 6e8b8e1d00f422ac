package com.intellij.thymeleaf.lang.psi;

/** The ognl preprocessing expression node of a Thymeleaf expression. */
public interface ThymesOgnlPreprocessingExpression extends ThymesElExpression {
}
