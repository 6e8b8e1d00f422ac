package com.intellij.database.datagrid;

/** Turns a grid's view positions into its model's indexes and back. */
public interface RawIndexConverter {
}
