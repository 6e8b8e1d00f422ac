package com.intellij.database.dialects.postgresgreenplumbase.introspector

import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntroQueries
import com.intellij.database.remote.jdba.sql.Scriptum

/** The catalog queries that PostgreSQL and Greenplum share, over the PostgreSQL family's base. */
abstract class PgGPlumBaseIntroQueries(scriptum: Scriptum) : PgBaseIntroQueries(scriptum)
