package com.intellij.thymeleaf.lang.psi;

/** The literal substitutions node of a Thymeleaf expression. */
public interface ThymesLiteralSubstitutions extends ThymeleafPsiCompositeElement {
}
