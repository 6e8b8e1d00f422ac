package com.intellij.thymeleaf.lang.psi;

/** The html number symbol node of a Thymeleaf expression. */
public interface ThymesHtmlNumberSymbol extends ThymeleafPsiCompositeElement {
}
