/*
 * Path provider that treats the exact path "javax.faces.error.xhtml" as resolved by adding a
 * reference that points at the element holding it; any other text gets nothing here, and it never
 * creates a PathReference.
 */
package com.intellij.jsf.references;

import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceProviderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfDefaultErrorPagePathReferenceProvider extends PathReferenceProviderBase {
  @NonNls private static final String ERROR_PAGE_PAGE_PATH = "javax.faces.error.xhtml";

  @Override
  public boolean createReferences(@NotNull PsiElement psiElement,
                                  int offset,
                                  String text,
                                  @NotNull List<PsiReference> references,
                                  boolean soft) {
    // The match is exact and case-sensitive, so a leading "/" or a change in case adds no
    // reference.
    if (ERROR_PAGE_PAGE_PATH.equals(text)) {
      references.add(new PsiReferenceBase.Immediate<PsiElement>(psiElement, psiElement));
    }
    return false;
  }

  @Nullable
  @Override
  public PathReference getPathReference(@NotNull String path, @NotNull PsiElement element) {
    return null;
  }
}
