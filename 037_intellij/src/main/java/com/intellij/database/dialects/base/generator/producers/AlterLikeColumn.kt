package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicLikeColumn

/** Alters a column of a table or view: its statements start with "alter table <its table>". */
open class AlterLikeColumn<T : BasicLikeColumn>(context: ScriptingContext, elements: ElementAlteration<out T>) : AlterProducer<T>(context, elements) {
  /** "alter table <the target table>". */
  protected fun ScriptingContext.NewCodingAdapter.alterTable(): ScriptingContext.NewCodingAdapter {
    val table = to.likeTable
    return +"alter" + context.helper.getTableTerm(table) + name(table?.let { currentScopeName(it) })
  }

  /** "alter table <the target table> alter column <the column's target name>". */
  protected fun ScriptingContext.NewCodingAdapter.alterColumn(): ScriptingContext.NewCodingAdapter =
    alterTable() + "alter column" + name(toNameScr())
}
