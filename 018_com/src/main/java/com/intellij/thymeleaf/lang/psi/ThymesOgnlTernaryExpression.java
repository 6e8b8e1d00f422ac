package com.intellij.thymeleaf.lang.psi;

/** The ognl ternary expression node of a Thymeleaf expression. */
public interface ThymesOgnlTernaryExpression extends ThymesElExpression {
}
