package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiPolyVariantReference;

/** A node that refers to a variable, property or method, resolved through the variable providers. */
public interface ThymeleafReference extends ThymeleafPsiCompositeElement, PsiPolyVariantReference {
}
