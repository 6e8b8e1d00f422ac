/*
 * Chooses Db2's script producers. A condition gets Db2CreateCondition for its create, and a
 * routine, sequence or table column gets a Db2-specific alter producer. Every other element, and
 * every other alteration, falls through to the base helper, and the create-or-replace kinds are
 * listed for the base to consult.
 */
package com.intellij.database.dialects.db2.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.db2.generator.producers.Db2AlterRoutine
import com.intellij.database.dialects.db2.generator.producers.Db2AlterSequence
import com.intellij.database.dialects.db2.generator.producers.Db2AlterTableColumn
import com.intellij.database.dialects.db2.generator.producers.Db2CreateCondition
import com.intellij.database.dialects.db2.model.Db2Condition
import com.intellij.database.dialects.db2.model.Db2Routine
import com.intellij.database.dialects.db2.model.Db2Sequence
import com.intellij.database.dialects.db2.model.Db2TableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement

/** Db2's script generator: its own producers create module conditions and alter routines, sequences and table columns; the rest are the base's. */
class Db2ScriptGeneratorHelper(dbms: Dbms) : ScriptGeneratorHelper(dbms) {
  /** Db2 replaces routines, views, triggers and sequences by "create or replace". */
  override fun getSupportsCreateOrReplace(): Set<ObjectKind> = setOf(ObjectKind.ROUTINE, ObjectKind.VIEW, ObjectKind.TRIGGER, ObjectKind.SEQUENCE)

  /**
   * Only Db2Condition is matched here; the base decides for all other elements.
   */
  override fun createProducer(context: ScriptingContext, element: BasicElement): CreateProducer<*> = when (element) {
    is Db2Condition -> Db2CreateCondition(context, element)
    else -> super.createProducer(context, element)
  }

  /**
   * Dispatches on the alteration's source element, and the first matching branch wins. cast is
   * given the alteration with the element already narrowed to the matched type. Altering a
   * Db2Sequence, for example, yields Db2AlterSequence, while altering any kind not listed goes to
   * super.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducer<*> =
    when (val e = elements.sourceElement) {
      is Db2Routine -> Db2AlterRoutine(context, cast(elements, e))
      is Db2Sequence -> Db2AlterSequence(context, cast(elements, e))
      is Db2TableColumn -> Db2AlterTableColumn(context, cast(elements, e))
      else -> super.createAlterProducerImpl(context, elements)
    }
}
