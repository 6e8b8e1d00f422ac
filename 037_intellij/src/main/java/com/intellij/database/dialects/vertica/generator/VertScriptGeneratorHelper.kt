/*
 * Picks the producer that writes script for each Vertica element. createProducer and
 * createAlterProducerImpl switch on the element's runtime type: the types they list get Vertica
 * producers, and every other element falls through to the base helper. getSupportsCreateOrReplace
 * tells the base generator which object kinds may be written with create or replace.
 */
package com.intellij.database.dialects.vertica.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.vertica.generator.producers.VertAlterRoutine
import com.intellij.database.dialects.vertica.generator.producers.VertAlterSchema
import com.intellij.database.dialects.vertica.generator.producers.VertAlterTableColumn
import com.intellij.database.dialects.vertica.generator.producers.VertAlterUser
import com.intellij.database.dialects.vertica.generator.producers.VertAlterView
import com.intellij.database.dialects.vertica.generator.producers.VertCreateRoutine
import com.intellij.database.dialects.vertica.model.VertRoutine
import com.intellij.database.dialects.vertica.model.VertSchema
import com.intellij.database.dialects.vertica.model.VertTableColumn
import com.intellij.database.dialects.vertica.model.VertUser
import com.intellij.database.dialects.vertica.model.VertView
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement

/** Vertica's script generator: its own producers create routines and alter schemas, columns, views, routines and users. */
class VertScriptGeneratorHelper(dbms: Dbms) : ScriptGeneratorHelper(dbms) {
  /**
   * Only routines get a Vertica create producer. Schemas, columns, views and users are created by
   * the base helper's producers even though they have Vertica alter producers.
   */
  override fun createProducer(context: ScriptingContext, element: BasicElement): CreateProducer<*> = when (element) {
    is VertRoutine -> VertCreateRoutine(context, element)
    else -> super.createProducer(context, element)
  }

  /**
   * The choice is made from the alteration's source element. cast retypes the alteration to that
   * element's type so it fits the producer's constructor. Kotlin's when takes the first branch
   * that matches, so an element that fits two types goes to the earlier branch.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducer<*> =
    when (val e = elements.sourceElement) {
      is VertSchema -> VertAlterSchema(context, cast(elements, e))
      is VertTableColumn -> VertAlterTableColumn(context, cast(elements, e))
      is VertView -> VertAlterView(context, cast(elements, e))
      is VertRoutine -> VertAlterRoutine(context, cast(elements, e))
      is VertUser -> VertAlterUser(context, cast(elements, e))
      else -> super.createAlterProducerImpl(context, elements)
    }

  /** Vertica replaces views and routines ("create or replace"). */
  override fun getSupportsCreateOrReplace(): Set<ObjectKind> = setOf(ObjectKind.VIEW, ObjectKind.ROUTINE)
}
