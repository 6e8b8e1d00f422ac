package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;

/** The root of a model of the PostgreSQL family: the server, with its version, over its databases. */
public interface PgBaseRoot extends BasicModMultiDatabaseRoot {
}
