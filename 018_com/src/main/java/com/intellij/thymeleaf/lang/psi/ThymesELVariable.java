package com.intellij.thymeleaf.lang.psi;

/** The EL variable node of a Thymeleaf expression. */
public interface ThymesELVariable extends ThymesElExpression, ThymeleafReference {
}
