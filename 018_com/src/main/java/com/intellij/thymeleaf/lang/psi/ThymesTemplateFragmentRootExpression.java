package com.intellij.thymeleaf.lang.psi;

/** The template fragment root expression node of a Thymeleaf expression. */
public interface ThymesTemplateFragmentRootExpression extends ThymesElExpression {
}
