/*
 * Chooses Sybase ASE script producers. Create requests get ASE producers for triggers and
 * procedure groups. Alterations get a producer picked by the source element's type. Every other
 * element goes to ScriptGeneratorHelper's default choice.
 */
package com.intellij.database.dialects.sybase.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.sybase.generator.producers.*
import com.intellij.database.dialects.sybase.model.*
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicElement

/** Sybase ASE's script generator: its own producers create triggers and procedure groups and alter routines, views, triggers, columns, logins and users. */
class AseScriptGeneratorHelper(dbms: Dbms) : ScriptGeneratorHelper(dbms) {
  /**
   * The first matching branch wins: AseTrigger and AseProcedureGroup get their ASE create
   * producers, and any other element gets the base producer.
   */
  override fun createProducer(context: ScriptingContext, element: BasicElement): CreateProducer<*> = when (element) {
    is AseTrigger -> AseCreateTrigger(context, element)
    is AseProcedureGroup -> AseCreateProcedureGroup(context, element)
    else -> super.createProducer(context, element)
  }

  /**
   * Dispatches on the alteration's source element. cast narrows the alteration to the matched
   * element type before the producer receives it. An unmatched kind falls back to the base
   * implementation.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducer<*> =
    when (val e = elements.sourceElement) {
      is AseFunction -> AseAlterFunction(context, cast(elements, e))
      is AseProcedure -> AseAlterProcedure(context, cast(elements, e))
      is AseProcedureGroup -> AseAlterProcedureGroup(context, cast(elements, e))
      is AseView -> AseAlterView(context, cast(elements, e))
      is AseTrigger -> AseAlterTrigger(context, cast(elements, e))
      is AseTableColumn -> AseAlterTableColumn(context, cast(elements, e))
      is AseLogin -> AseAlterLogin(context, cast(elements, e))
      is AseUser -> AseAlterUser(context, cast(elements, e))
      else -> super.createAlterProducerImpl(context, elements)
    }
}
