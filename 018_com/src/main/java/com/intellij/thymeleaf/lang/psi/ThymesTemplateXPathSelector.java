package com.intellij.thymeleaf.lang.psi;

/** The template x path selector node of a Thymeleaf expression. */
public interface ThymesTemplateXPathSelector extends ThymeleafPsiCompositeElement {
}
