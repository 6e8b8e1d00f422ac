package com.intellij.database.symbols;

/** A symbol that stands for a table (a row source that SQL text gives). */
public interface DasTableSymbol extends DasPsiSymbol {
}
