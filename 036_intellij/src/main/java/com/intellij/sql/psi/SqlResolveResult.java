package com.intellij.sql.psi;

import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A resolved SQL reference: the element and its symbol, with the qualifier it was found through, the target and
 * qualifier it was found at first (before aliases and synonyms were followed), and whether it is hidden (found, but
 * not to be offered).
 */
public interface SqlResolveResult extends ResolveResult {
  boolean isHidden();

  @Nullable PsiElement getQualifier();

  @Nullable PsiElement getImmediateTarget();

  @Nullable PsiElement getImmediateQualifier();

  @NotNull DasSymbol getTargetSymbol();
}
