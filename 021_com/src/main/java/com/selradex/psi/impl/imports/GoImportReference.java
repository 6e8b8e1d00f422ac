package com.selradex.psi.impl.imports;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

/**
 * A reference from an import path to the package folders it names; resolvers that support it
 * answer for it through GoImportResolver.resolve(GoImportReference).
 */
public class GoImportReference extends PsiReferenceBase<PsiElement> {
  public GoImportReference(@org.jetbrains.annotations.NotNull PsiElement element) {
    super(element);
  }
}
