package com.intellij.database.dialects.postgresgreenplumbase.model.properties

// The field forms of the serialized access-method entries (PgAmOp, PgAmProc): fields are joined by '|' and read back
// with a plain split, so a written field holds no '|' ('%' and '|' are written as %25 and %7C).

internal fun escapeAm(text: String): String = text.replace("%", "%25").replace("|", "%7C")

internal fun unescapeAm(text: String): String = text.replace("%7C", "|").replace("%25", "%")

@JvmName("unescapeAmOf")
internal fun String.unescapeAm(): String = unescapeAm(this)

/** An id absent from the entry (Long.MIN_VALUE) is written as an empty field, which reads back as absent. */
internal fun nullizeId(id: Long): String = if (id == Long.MIN_VALUE) "" else id.toString()
