/*
 * Renders values as JSON text. Arrays, lists and maps recurse through the dispatching toJson
 * overload, so nesting of any depth becomes brackets and braces. Other non-null values become
 * literals from the ObjectFormatter in JSON mode, typed by guessType. When no JdbcHelper is
 * passed, one is looked up from the Dbms.
 */
package com.intellij.database.extractors

import com.intellij.database.Dbms
import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.remote.jdbc.helpers.JdbcHelper
import com.intellij.database.util.DbImplUtil
import com.intellij.openapi.util.text.StringUtil
import java.sql.Date
import java.sql.Time
import java.sql.Timestamp
import java.sql.Types

fun toJson(value: Any?, dbms: Dbms, formatter: ObjectFormatter, helper: JdbcHelper?): String {
  val h = helper ?: DbImplUtil.getJdbcHelper(dbms)
  return when (value) {
    is Array<*> -> toJson(value as Array<Any?>, dbms, formatter, h)
    is List<*> -> toJson(value as List<Any?>, dbms, formatter, h)
    is Map<*, *> -> toJson(value as Map<Any?, Any?>, dbms, formatter, h)
    null -> "null"
    else -> {
      // The guessed type decides how the formatter writes the literal and whether it is quoted.
      val jdbcType = guessType(value)
      // A placeholder column at index 0 with empty names describes the lone value, so the
      // formatter can treat it like a result-set cell.
      val column = DataConsumer.Column(0, "", jdbcType, "", value.javaClass.getName())
      // If the formatter returns no literal, the value is written as JSON null.
      formatter.getValueLiteral(value, column, dbms, ObjectFormatter.Mode.JSON)?.let { literal ->
        if (ObjectFormatter.isStringLiteral(dbms, column, value, helper, ObjectFormatter.Mode.JSON)) "\"" + StringUtil.escapeStringCharacters(literal) + "\""
        else literal
      } ?: "null"
    }
  }
}

/**
 * Order matters: Timestamp, java.sql.Date and Time extend java.util.Date, so they must be tested
 * before the java.util.Date branch. Unlisted classes such as Short or Float map to OTHER.
 */
fun guessType(value: Any?): Int {
  return when (value) {
    is Map<*, *> -> Types.JAVA_OBJECT
    is List<*> -> Types.ARRAY
    is String -> Types.VARCHAR
    is Int -> Types.INTEGER
    is Long -> Types.BIGINT
    is Double -> Types.DOUBLE
    is Boolean -> Types.BOOLEAN
    is Timestamp -> Types.TIMESTAMP
    is Date -> Types.DATE
    is Time -> Types.TIME
    is java.util.Date -> Types.DATE
    else -> Types.OTHER
  }
}

fun toJson(value: List<Any?>, dbms: Dbms, formatter: ObjectFormatter, helper: JdbcHelper? = null): String {
  val h = helper ?: DbImplUtil.getJdbcHelper(dbms)
  // Elements are joined with ", ", so listOf(null, null) becomes "[null, null]".
  return value.joinToString(prefix = "[", postfix = "]") {
    toJson(it, dbms, formatter, h)
  }
}

fun toJson(value: Array<Any?>, dbms: Dbms, formatter: ObjectFormatter, helper: JdbcHelper? = null): String {
  val h = helper ?: DbImplUtil.getJdbcHelper(dbms)
  return value.joinToString(prefix = "[", postfix = "]") {
    toJson(it, dbms, formatter, h)
  }
}

fun toJson(value: Map<Any?, Any?>, dbms: Dbms, formatter: ObjectFormatter, helper: JdbcHelper? = null): String {
  val h = helper ?: DbImplUtil.getJdbcHelper(dbms)
  // Keys are converted the same way as values, so a key is quoted only when the formatter treats
  // it as a string literal.
  return value.entries.joinToString(prefix = "{", postfix = "}") { (key, v) ->
    "${toJson(key, dbms, formatter, helper)}: ${toJson(v, dbms, formatter, h)}"
  }
}
