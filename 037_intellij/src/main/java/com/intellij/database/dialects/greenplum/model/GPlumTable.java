package com.intellij.database.dialects.greenplum.model;

import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTable;

/** A table of Greenplum: a stored one or a foreign one. */
public interface GPlumTable extends PgGPlumBaseTable {
}
