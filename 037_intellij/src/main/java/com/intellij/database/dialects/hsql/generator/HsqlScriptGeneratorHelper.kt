/*
 * Chooses HSQLDB-specific producers during script generation. Triggers are created by
 * HsqlCreateTrigger, views and routines are altered by HsqlAlterView and HsqlAlterRoutine, and
 * every other element goes to the base ScriptGeneratorHelper.
 */
package com.intellij.database.dialects.hsql.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.hsql.generator.producers.HsqlAlterRoutine
import com.intellij.database.dialects.hsql.generator.producers.HsqlAlterView
import com.intellij.database.dialects.hsql.generator.producers.HsqlCreateTrigger
import com.intellij.database.dialects.hsql.model.HsqlRoutine
import com.intellij.database.dialects.hsql.model.HsqlTrigger
import com.intellij.database.dialects.hsql.model.HsqlView
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicElement

/** HSQLDB's script generator: its own producers create triggers and alter views; the rest are the base's. */
class HsqlScriptGeneratorHelper(dbms: Dbms) : ScriptGeneratorHelper(dbms) {
  /**
   * Only trigger creation is special here; altering a trigger reaches the base through the else
   * branch of createAlterProducerImpl.
   */
  override fun createProducer(context: ScriptingContext, element: BasicElement): CreateProducer<*> = when (element) {
    is HsqlTrigger -> HsqlCreateTrigger(context, element)
    else -> super.createProducer(context, element)
  }

  /**
   * Dispatches on the alteration's source element and passes the alteration on, typed by cast. The
   * when stops at the first match, so the view check runs before the routine check.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducer<*> =
    when (val e = elements.sourceElement) {
      is HsqlView -> HsqlAlterView(context, cast(elements, e))
      is HsqlRoutine -> HsqlAlterRoutine(context, cast(elements, e))
      else -> super.createAlterProducerImpl(context, elements)
    }
}
