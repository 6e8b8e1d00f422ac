package com.intellij.database.model;

import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import org.jetbrains.annotations.NotNull;

/** Takes the declarations of database objects that a resolve walk offers it; false stops the walk. */
public interface DasScopeProcessor extends PsiScopeProcessor {
  /** Takes a symbol (a database object, or one that SQL text makes) that the walk offers. */
  boolean execute(@NotNull DasSymbol symbol, @NotNull ResolveState state);

  /** A symbol that is also an element (a definition in SQL text) is taken as a symbol. */
  default boolean execute(@NotNull com.intellij.database.symbols.DasPsiSymbol symbol, @NotNull ResolveState state) {
    return execute((DasSymbol)symbol, state);
  }
}
