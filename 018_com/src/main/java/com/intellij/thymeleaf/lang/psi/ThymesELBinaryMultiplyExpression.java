package com.intellij.thymeleaf.lang.psi;

/** The EL binary multiply expression node of a Thymeleaf expression. */
public interface ThymesELBinaryMultiplyExpression extends ThymesElExpression {
}
