package com.intellij.thymeleaf.lang.psi;

/** The template j query selector node of a Thymeleaf expression. */
public interface ThymesTemplateJQuerySelector extends ThymeleafPsiCompositeElement {
}
