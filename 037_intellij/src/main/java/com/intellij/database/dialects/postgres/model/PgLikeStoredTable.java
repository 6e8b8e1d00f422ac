package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTable;

/** A table of PostgreSQL that stores rows (a table or a materialized view): what a trigger is on. */
public interface PgLikeStoredTable extends PgGPlumBaseTable {
}
