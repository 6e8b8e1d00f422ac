package com.intellij.database.symbols;

/** A symbol that stands for a column. */
public interface DasColumnSymbol extends DasPsiSymbol {
}
