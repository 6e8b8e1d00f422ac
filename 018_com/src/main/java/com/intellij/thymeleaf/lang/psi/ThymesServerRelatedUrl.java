package com.intellij.thymeleaf.lang.psi;

/** The server related url node of a Thymeleaf expression. */
public interface ThymesServerRelatedUrl extends ThymeleafPsiCompositeElement {
}
