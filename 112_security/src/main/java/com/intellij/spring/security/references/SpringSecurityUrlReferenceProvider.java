package com.intellij.spring.security.references;

import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/**
 * The url of the authorize tag, a relative or absolute URL of the application: soft path references, among them the
 * Spring Security login and logout URLs that the web path provider offers.
 */
public class SpringSecurityUrlReferenceProvider extends PsiReferenceProvider {
  @NotNull
  @Override
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    return PathReferenceManager.getInstance().createReferences(element, true);
  }
}
