package com.intellij.thymeleaf.lang.psi;

/** The template x path node node of a Thymeleaf expression. */
public interface ThymesTemplateXPathNode extends ThymeleafPsiCompositeElement {
}
