package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.basic.BasicModSourceAware;

/** A materialized view of PostgreSQL, with its query as source. */
public interface PgMatView extends PgLikeStoredTable, BasicModSourceAware {
}
