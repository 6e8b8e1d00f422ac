package com.intellij.database.symbols;

import com.intellij.database.model.PsiColumn;
import org.jetbrains.annotations.NotNull;

/** A column that a text gives (a query's, a table definition's) that is its own symbol. */
public interface PsiColumnWithSymbol extends PsiColumn, DasPsiSymbol {
  @Override
  @NotNull PsiColumn getDasObject();

  /** Whether the column's name is written quoted. */
  boolean isNameQuoted();
}
