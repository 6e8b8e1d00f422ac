package com.intellij.thymeleaf.lang.psi;

/** The message argument node of a Thymeleaf expression. */
public interface ThymesMessageArgument extends ThymeleafPsiCompositeElement {
}
