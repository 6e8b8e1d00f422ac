package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicModTableColumn;

/** A column of a table. */
public interface AseTableColumn extends BasicModTableColumn {
}
