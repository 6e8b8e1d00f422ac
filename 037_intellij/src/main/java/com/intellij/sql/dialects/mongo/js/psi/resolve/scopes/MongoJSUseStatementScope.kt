package com.intellij.sql.dialects.mongo.js.psi.resolve.scopes

import com.intellij.sql.dialects.mongo.js.psi.MongoJSUseStatement
import com.intellij.sql.dialects.mongo.js.psi.resolve.symbols.MongoJSSymbol

/** The scope after a `use` statement (its source): the current databases are those named by its target, the others the file's. */
class MongoJSUseStatementScope(val source: MongoJSUseStatement?, private val parent: MongoJSScope, private val target: String?) : MongoJSScope {
  override fun getCurrentDatabases(): List<MongoJSSymbol> = target?.let { parent.getDatabases(it) } ?: emptyList()

  override fun getDatabases(name: String): List<MongoJSSymbol> = parent.getDatabases(name)
}
