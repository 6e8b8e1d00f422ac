package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.meta.BasicMetaProperty

/** Alters a view (or a materialized view): a changed query sets the definition flag. */
open class AlterView<T : BasicSourceAware>(context: ScriptingContext, elements: ElementAlteration<out T>) : AlterSourceAware<T>(context, elements) {
  init {
    flags.add(DEFINITION_FLAG_ID, checkQuery())
  }

  /** The queries differ (one missing on one side counts as a change). */
  protected open fun checkQuery(): Boolean = element.sourceText?.content?.text?.toString() != to.sourceText?.content?.text?.toString()

  /** The queries are equal, or either is missing. */
  protected fun equalOrMissingQuery(): Boolean = element.sourceText.equalOrMissingContent(to.sourceText)

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      DEFINITION_FLAG_ID -> produceAlterQuery()
      else -> super.produceFlag(id, produced)
    }
  }

  /** The view with its new query: dropped and created anew. */
  protected open fun produceAlterQuery() {
    produceDropCreate()
  }
}
