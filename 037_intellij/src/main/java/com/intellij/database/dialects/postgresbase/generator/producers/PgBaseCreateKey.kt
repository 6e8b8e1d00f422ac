package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateKey
import com.intellij.database.dialects.base.generator.producers.scriptResolved
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicLikeColumn

/** A key of the PostgreSQL family: its keyword, what stands before its columns, then each column as it is scripted. */
open class PgBaseCreateKey<T : BasicKey>(context: ScriptingContext, element: T) : CreateKey<T>(context, element) {
  override fun produceCreate() {
    newCoding {
      alterTableAdd(element.likeTable)
      +constraintName() + makeKeyWord()
      appendPreColumns()
      this + "(" - element.colNames.withIndex().joined { scriptColumn(index, element.likeTable?.columns?.get(value), value) } - ")"
    }
  }

  open fun appendPreColumns() {
  }

  open fun scriptColumn(index: Int, col: BasicLikeColumn?, colName: String) {
    sqlClause { scriptResolved(col, colName) }
  }
}
