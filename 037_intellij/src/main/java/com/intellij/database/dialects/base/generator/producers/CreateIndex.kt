package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicTable

/** An index: a statement of its own on its table, unless it is a key's own index, which the key creates. */
open class CreateIndex<T : BasicIndex>(context: ScriptingContext, element: T) : CreateProducer<T>(context, element) {
  /** A key's own index (the key's underlying index, or a unique index on just its columns) goes under the key's operation, scripted by it. */
  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    val key = (element.likeTable as? BasicTable)?.keys?.find { k ->
      (k.underlyingIndex == element || k.underlyingIndex == null && element.isUnique && k.colNames == element.colNames) &&
      !context.helper.isIndexExplicitFor(context, element, k)
    }
    val keyOp = key?.let { generator.prepared[it] } ?: return super.register(generator, root)
    return super.register(generator, keyOp).also { it.provided = true }
  }

  override fun produceCreate() {
    newCoding {
      +"create" + (if (element.isUnique) "unique" else null) + "index" + (if (qualifyName()) fqName() else quote(element)) + "on" +
      (element.likeTable?.let { currentScopeName(it) })
      appendPreColumns()
      this + "(" - element.colNames.withIndex().joined { scriptColumn(value) { scriptColumnExtra(index, it, value) } } - ")"
      appendProperties()
    }
  }

  /** Whether the index's name is written with its schema (not by default). */
  open fun qualifyName(): Boolean = false

  /** What stands between the table and the column list. */
  open fun appendPreColumns() {
  }

  /** What follows the column list. */
  open fun appendProperties() {
  }

  /** What follows a column of the list (descending order). */
  open fun scriptColumnExtra(index: Int, col: BasicLikeColumn?, colName: String) {
    if (colName in element.reverseColNames) sqlClause { this + "desc" }
  }

  private fun ScriptingContext.NewCodingAdapter.scriptColumn(colName: String, extra: (BasicLikeColumn?) -> Unit) {
    val col = element.likeTable?.columns?.get(colName)
    scriptResolved(col, colName)
    extra(col)
  }
}
