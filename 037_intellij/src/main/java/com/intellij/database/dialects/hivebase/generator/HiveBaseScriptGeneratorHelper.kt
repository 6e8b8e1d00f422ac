/*
 * Picks the alter producer for Hive-family elements during script generation: schemas and views
 * get Hive-base producers, and all other elements fall through to the base ScriptGeneratorHelper.
 */
package com.intellij.database.dialects.hivebase.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.hivebase.generator.producers.HiveBaseAlterSchema
import com.intellij.database.dialects.hivebase.generator.producers.HiveBaseAlterView
import com.intellij.database.dialects.hivebase.model.HiveBaseSchema
import com.intellij.database.dialects.hivebase.model.HiveBaseView
import com.intellij.database.model.ElementAlteration

/** Hive's and Spark's script generator: their own producers alter schemas (location, owner, properties) and views. */
class HiveBaseScriptGeneratorHelper(dbms: Dbms) : ScriptGeneratorHelper(dbms) {
  /**
   * Dispatches on the alteration's source element and passes the alteration on, typed by cast.
   * Because when takes the first match, an element that is both a schema and a view would get
   * HiveBaseAlterSchema.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducer<*> =
    when (val e = elements.sourceElement) {
      is HiveBaseSchema -> HiveBaseAlterSchema(context, cast(elements, e))
      is HiveBaseView -> HiveBaseAlterView(context, cast(elements, e))
      else -> super.createAlterProducerImpl(context, elements)
    }
}
