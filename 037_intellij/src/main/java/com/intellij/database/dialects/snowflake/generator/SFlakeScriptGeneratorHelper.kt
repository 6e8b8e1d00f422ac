/*
 * Picks the object that writes ALTER statements for a changed Snowflake element.
 * createAlterProducerImpl looks at the alteration's source element, and for each Snowflake element
 * kind it handles builds that kind's producer from the scripting context and the alteration passed
 * through cast; any other element falls back to the base ScriptGeneratorHelper.
 */
package com.intellij.database.dialects.snowflake.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.snowflake.generator.producers.SFlakeAlterMatView
import com.intellij.database.dialects.snowflake.generator.producers.SFlakeAlterRoutine
import com.intellij.database.dialects.snowflake.generator.producers.SFlakeAlterSchema
import com.intellij.database.dialects.snowflake.generator.producers.SFlakeAlterSequence
import com.intellij.database.dialects.snowflake.generator.producers.SFlakeAlterTable
import com.intellij.database.dialects.snowflake.generator.producers.SFlakeAlterTableColumn
import com.intellij.database.dialects.snowflake.generator.producers.SFlakeAlterTask
import com.intellij.database.dialects.snowflake.generator.producers.SFlakeAlterUser
import com.intellij.database.dialects.snowflake.generator.producers.SFlakeAlterView
import com.intellij.database.dialects.snowflake.model.SFlakeMatView
import com.intellij.database.dialects.snowflake.model.SFlakeRoutine
import com.intellij.database.dialects.snowflake.model.SFlakeSchema
import com.intellij.database.dialects.snowflake.model.SFlakeSequence
import com.intellij.database.dialects.snowflake.model.SFlakeTable
import com.intellij.database.dialects.snowflake.model.SFlakeTableColumn
import com.intellij.database.dialects.snowflake.model.SFlakeTask
import com.intellij.database.dialects.snowflake.model.SFlakeUser
import com.intellij.database.dialects.snowflake.model.SFlakeView
import com.intellij.database.model.ElementAlteration

/** Snowflake's script generator: its own producers alter its schemas, tables, views, routines, sequences, tasks and users. */
class SFlakeScriptGeneratorHelper(dbms: Dbms) : ScriptGeneratorHelper(dbms) {
  /**
   * The when tests its branches top to bottom and the first match wins, so the SFlakeMatView test,
   * standing above SFlakeView, takes any element that is both; putting a more general type above a
   * narrower one would hand the narrower kind to the wrong producer. The element is bound to e
   * once, so each branch sees it smart-cast, and cast receives both the alteration and that typed
   * element.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducer<*> =
    when (val e = elements.sourceElement) {
      is SFlakeSchema -> SFlakeAlterSchema(context, cast(elements, e))
      is SFlakeTable -> SFlakeAlterTable(context, cast(elements, e))
      is SFlakeTableColumn -> SFlakeAlterTableColumn(context, cast(elements, e))
      is SFlakeMatView -> SFlakeAlterMatView(context, cast(elements, e))
      is SFlakeView -> SFlakeAlterView(context, cast(elements, e))
      is SFlakeRoutine -> SFlakeAlterRoutine(context, cast(elements, e))
      is SFlakeSequence -> SFlakeAlterSequence(context, cast(elements, e))
      is SFlakeTask -> SFlakeAlterTask(context, cast(elements, e))
      is SFlakeUser -> SFlakeAlterUser(context, cast(elements, e))
      else -> super.createAlterProducerImpl(context, elements)
    }
}
