package com.intellij.thymeleaf.lang.psi;

/** The EL multi select expression node of a Thymeleaf expression. */
public interface ThymesELMultiSelectExpression extends ThymesElExpression {
}
