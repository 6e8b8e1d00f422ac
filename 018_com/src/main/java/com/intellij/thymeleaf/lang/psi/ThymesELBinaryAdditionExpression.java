package com.intellij.thymeleaf.lang.psi;

/** The EL binary addition expression node of a Thymeleaf expression. */
public interface ThymesELBinaryAdditionExpression extends ThymesElExpression {
}
