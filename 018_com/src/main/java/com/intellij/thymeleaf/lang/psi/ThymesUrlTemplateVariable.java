package com.intellij.thymeleaf.lang.psi;

/** The url template variable node of a Thymeleaf expression. */
public interface ThymesUrlTemplateVariable extends ThymesElExpression {
}
