package com.intellij.thymeleaf.lang.psi;

/** The message property key node of a Thymeleaf expression. */
public interface ThymesMessagePropertyKey extends ThymeleafPsiCompositeElement {
}
