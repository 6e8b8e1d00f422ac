package com.intellij.database.introspection

/** An object's id and name as an introspector reads them (the namespaces of a database, the current one first). */
data class LongIdName(val id: Long, val name: String)
