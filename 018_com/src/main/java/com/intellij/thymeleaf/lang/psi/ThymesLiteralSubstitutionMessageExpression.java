package com.intellij.thymeleaf.lang.psi;

/** The literal substitution message expression node of a Thymeleaf expression. */
public interface ThymesLiteralSubstitutionMessageExpression extends ThymesElExpression {
}
