package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiReference;

/** A node that names a template file. */
public interface ThymeleafTemplateNameReference extends ThymeleafPsiCompositeElement, PsiReference {
}
