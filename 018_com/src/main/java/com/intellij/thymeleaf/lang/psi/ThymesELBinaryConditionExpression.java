package com.intellij.thymeleaf.lang.psi;

/** The EL binary condition expression node of a Thymeleaf expression. */
public interface ThymesELBinaryConditionExpression extends ThymesElExpression {
}
