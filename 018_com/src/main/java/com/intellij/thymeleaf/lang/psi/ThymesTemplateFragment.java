package com.intellij.thymeleaf.lang.psi;

/** A named template fragment. */
public interface ThymesTemplateFragment extends ThymeleafPsiCompositeElement {
}
