package com.intellij.thymeleaf.lang.psi;

/** The template x path condition node of a Thymeleaf expression. */
public interface ThymesTemplateXPathCondition extends ThymeleafPsiCompositeElement {
}
