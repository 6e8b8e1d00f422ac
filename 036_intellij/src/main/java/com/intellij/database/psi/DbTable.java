/*
 * A table that is both a code model element and a model table.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasTable;

public interface DbTable extends DbElement, DasTable {
}
