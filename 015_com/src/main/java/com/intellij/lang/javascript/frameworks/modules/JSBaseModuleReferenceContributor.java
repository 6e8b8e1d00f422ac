package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.lang.javascript.psi.resolve.JSModuleReferenceContributor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A module reference contributor that makes the references of a module name starting at the offset in the host. */
public abstract class JSBaseModuleReferenceContributor implements JSModuleReferenceContributor {
  public abstract PsiReference @NotNull [] getReferences(@NotNull String unquotedEscapedText, @NotNull PsiElement host, int offset,
                                                         @Nullable PsiReferenceProvider provider, boolean isCommonJS);
}
