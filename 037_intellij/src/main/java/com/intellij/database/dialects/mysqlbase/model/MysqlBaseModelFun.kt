package com.intellij.database.dialects.mysqlbase.model

/** The server's default storage engine of temporary or of other tables. */
fun MysqlBaseRoot.getDefaultEngine(temporary: Boolean): String? = if (temporary) defaultTmpEngine else defaultEngine
