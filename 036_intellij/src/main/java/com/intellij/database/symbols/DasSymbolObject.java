package com.intellij.database.symbols;

import com.intellij.database.model.DasObject;
import org.jetbrains.annotations.NotNull;

/** A symbol that is its own database object (a namespace or definition that SQL text makes, not the model's). */
public interface DasSymbolObject extends DasSymbol, DasObject {
  @Override
  default @NotNull DasObject getDasObject() {
    return this;
  }
}
