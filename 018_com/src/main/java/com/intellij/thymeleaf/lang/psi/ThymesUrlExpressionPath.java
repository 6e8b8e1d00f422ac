package com.intellij.thymeleaf.lang.psi;

/** The url expression path node of a Thymeleaf expression. */
public interface ThymesUrlExpressionPath extends ThymeleafPsiCompositeElement {
}
