package com.intellij.thymeleaf.lang.psi;

/** The url expression path identifier node of a Thymeleaf expression. */
public interface ThymesUrlExpressionPathIdentifier extends ThymeleafPsiCompositeElement {
}
