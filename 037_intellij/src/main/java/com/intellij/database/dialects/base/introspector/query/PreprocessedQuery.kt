package com.intellij.database.dialects.base.introspector.query

import com.intellij.database.remote.jdba.sql.SqlQuery

/** A query ready to run: its text with a `?` for each parameter, and the values to bind to them in order. */
class PreprocessedQuery<X>(val query: SqlQuery<X>, val bindableParameters: Array<out Any?>?)
