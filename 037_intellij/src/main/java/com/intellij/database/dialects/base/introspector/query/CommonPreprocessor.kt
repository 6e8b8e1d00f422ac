package com.intellij.database.dialects.base.introspector.query

import com.intellij.database.remote.jdba.sql.SqlQuery
import java.sql.Timestamp

/**
 * Makes a query's text ready to run: each named parameter `:NAME` that the evaluator knows is bound (a `?` in its place, its value
 * among the bindable parameters; written into the text as a literal where [bindValues] is false), and each `?` takes the next free
 * parameter. String literals, quoted names, comments and `::` casts are kept as they are.
 */
open class CommonPreprocessor(private val bindValues: Boolean, private val evaluator: Evaluator) {
  private var freeParameters: Array<out Any?> = emptyArray()

  fun setFreeParameters(vararg parameters: Any?) {
    freeParameters = parameters
  }

  /** Changes the text once its parameters are put in; tells whether it changed it. */
  open fun postPreprocess(buf: StringBuilder): Boolean = false

  fun <X> preprocess(query: SqlQuery<X>): PreprocessedQuery<X> {
    val text = query.text
    val buf = StringBuilder(text.length)
    val bound = ArrayList<Any?>()
    var free = 0
    var i = 0
    val n = text.length
    while (i < n) {
      val c = text[i]
      when {
        c == '\'' || c == '"' || c == '`' -> {
          val end = closing(text, i, c)
          buf.append(text, i, end)
          i = end
        }
        c == '-' && i + 1 < n && text[i + 1] == '-' -> {
          val end = text.indexOf('\n', i).let { if (it < 0) n else it }
          buf.append(text, i, end)
          i = end
        }
        c == '/' && i + 1 < n && text[i + 1] == '*' -> {
          val end = text.indexOf("*/", i + 2).let { if (it < 0) n else it + 2 }
          buf.append(text, i, end)
          i = end
        }
        c == ':' && i + 1 < n && text[i + 1] == ':' -> {
          buf.append("::")
          i += 2
        }
        c == ':' && i + 1 < n && Character.isJavaIdentifierStart(text[i + 1]) -> {
          var end = i + 1
          while (end < n && Character.isJavaIdentifierPart(text[end])) end++
          val name = text.substring(i + 1, end)
          if (evaluator.has(name)) put(evaluator.value(name), buf, bound) else buf.append(text, i, end)
          i = end
        }
        c == '?' -> {
          if (free < freeParameters.size) put(freeParameters[free++], buf, bound) else buf.append(c)
          i++
        }
        else -> {
          buf.append(c)
          i++
        }
      }
    }
    postPreprocess(buf)
    return PreprocessedQuery(SqlQuery(buf.toString(), query.layout, query.displayName), if (bound.isEmpty()) null else bound.toTypedArray())
  }

  private fun put(value: Any?, buf: StringBuilder, bound: MutableList<Any?>) {
    if (bindValues) {
      buf.append('?')
      bound.add(value)
    }
    else {
      buf.append(literal(value))
    }
  }

  private fun literal(value: Any?): String = when (value) {
    null -> "null"
    is Boolean -> if (value) "true" else "false"
    is Number -> value.toString()
    is Timestamp -> "'" + value.toString() + "'"
    else -> "'" + value.toString().replace("'", "''") + "'"
  }

  /** The offset after the literal or quoted name that starts at the offset (a doubled quote stays inside). */
  private fun closing(text: String, start: Int, quote: Char): Int {
    var i = start + 1
    while (i < text.length) {
      if (text[i] == quote) {
        if (i + 1 < text.length && text[i + 1] == quote) i += 2 else return i + 1
      }
      else i++
    }
    return text.length
  }
}
