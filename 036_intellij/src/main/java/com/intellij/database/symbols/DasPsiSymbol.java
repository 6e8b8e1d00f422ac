package com.intellij.database.symbols;

import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A symbol that is itself an element: it declares its name, and it stands where an element is looked for. */
public interface DasPsiSymbol extends DasSymbol, PsiElement {
  @Override
  boolean isValid();

  @Override
  default @NotNull JBIterable<PsiElement> getPsiDeclarations() {
    return JBIterable.of(this);
  }

  @Override
  default PsiElement getNavigationElement() {
    return this;
  }

  /** The element the symbol was made for; none where it has no place in a text. */
  @Override
  default @Nullable PsiElement getContextElement() {
    return null;
  }
}
