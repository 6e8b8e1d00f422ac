package com.intellij.thymeleaf.lang.psi;

/** The spring security simple condition node of a Thymeleaf expression. */
public interface ThymesSpringSecuritySimpleCondition extends ThymeleafPsiCompositeElement {
}
