package com.intellij.sql.dialects.mongo.js.psi.resolve.scopes

import com.intellij.sql.dialects.mongo.js.psi.resolve.symbols.MongoJSSymbol

/** The databases a place in a Mongo shell script sees: those of its data sources by name, and the current ones (`db`). */
interface MongoJSScope {
  fun getCurrentDatabases(): List<MongoJSSymbol>

  fun getDatabases(name: String): List<MongoJSSymbol>
}
