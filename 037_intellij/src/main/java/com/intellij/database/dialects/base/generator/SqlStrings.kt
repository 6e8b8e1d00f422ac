package com.intellij.database.dialects.base.generator

/** The text as an SQL string literal (quotes doubled), as a property. */
val String.sqlString: String get() = getSqlString()
