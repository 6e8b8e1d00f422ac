package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;

/** A type named in code that is resolved to its declarations. */
public interface JSResolvableType extends JSType {
  @NotNull JSResolvedTypeInfo resolveType();

  default @NotNull Collection<PsiElement> getDeclarations() {
    return java.util.Collections.unmodifiableCollection(resolveType().getDeclarations());
  }
}
