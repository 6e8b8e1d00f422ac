package com.intellij.thymeleaf.lang.psi;

/** The url parameters node of a Thymeleaf expression. */
public interface ThymesUrlParameters extends ThymeleafPsiCompositeElement {
}
