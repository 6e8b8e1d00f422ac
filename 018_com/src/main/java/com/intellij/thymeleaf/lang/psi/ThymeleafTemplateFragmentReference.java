package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiReference;

/** A node that names a fragment of a template. */
public interface ThymeleafTemplateFragmentReference extends ThymeleafPsiCompositeElement, PsiReference {
}
