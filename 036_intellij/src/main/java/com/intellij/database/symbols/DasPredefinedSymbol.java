/*
 * A base whose symbols have no model object, declare nothing in any text, and give no element to
 * navigate to or stand in for. It answers valid, so a subclass need supply only the rest of a
 * symbol.
 */
package com.intellij.database.symbols;

import com.intellij.database.model.DasObject;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A symbol that no text and no model defines (one that stands for any target). */
public abstract class DasPredefinedSymbol implements DasSymbol {
  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public @Nullable DasObject getDasObject() {
    return null;
  }

  @Override
  public @NotNull JBIterable<PsiElement> getPsiDeclarations() {
    return JBIterable.empty();
  }

  @Override
  public @Nullable PsiElement getNavigationElement() {
    return null;
  }

  @Override
  public @Nullable PsiElement getContextElement() {
    return null;
  }
}
