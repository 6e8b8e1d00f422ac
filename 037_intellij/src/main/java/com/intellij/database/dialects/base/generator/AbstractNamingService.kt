package com.intellij.database.dialects.base.generator

import com.intellij.database.Dbms
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.Casing
import java.util.regex.Pattern

/**
 * A DBMS's naming rules: a name that matches [plainPattern] (and keeps its letters under the DBMS's casing) may be
 * written plain; any other is written in the DBMS's first quotes, the closing quote doubled inside.
 */
abstract class AbstractNamingService(val dbms: Dbms, private val plainPattern: Pattern, private val casing: Casing) : NamingService {
  override fun getDefaultCasing(): Casing = casing

  /** Whether the name may stand without quotes; [keepCase]: only where the DBMS stores it as written. */
  override fun isPlain(name: String, keepCase: Boolean): Boolean =
    plainPattern.matcher(name).matches() && (!keepCase || casing.plain.apply(name) == name)

  override fun isQuoted(name: String): Boolean {
    if (name.length < 2) return false
    val close = closeQuote(name[0]) ?: return false
    return name[name.length - 1] == close
  }

  override fun unquoteIdentifier(name: String): String {
    if (!isQuoted(name)) return name
    val close = closeQuote(name[0]).toString()
    return name.substring(1, name.length - 1).replace(close + close, close)
  }

  override fun enquoteName(name: String): String {
    val open = openQuotes()[0]
    val close = closeQuote(open)!!
    return open + name.replace(close.toString(), close.toString() + close) + close
  }

  override fun nameToScript(name: String, plain: Boolean): String =
    if (plain && isPlain(name, true)) name else enquoteName(name)
}
