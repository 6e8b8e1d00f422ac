package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiElement;

/** A composite node of a Thymeleaf expression. */
public interface ThymeleafPsiCompositeElement extends PsiElement {
}
