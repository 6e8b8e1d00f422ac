package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.BasicModTableColumn;

/** A column of a table. */
public interface PgGPlumBaseTableColumn extends BasicModTableColumn {
}
