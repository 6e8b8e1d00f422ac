/*
 * Registers a foreign key's creation so that it runs after its referenced table exists, and writes
 * the constraint clause either alone as an alter table statement or inside the table's body. The
 * referenced table is named from the model where it resolves, else from the stored names.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScenarioOperations
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicModForeignKey
import com.intellij.database.model.properties.CascadeRule

/** A foreign key: in its table's body, or added to its table; it needs the table it refers to. */
open class CreateForeignKey<T : BasicForeignKey>(context: ScriptingContext, element: T) : CreateProducer<T>(context, element) {
  /**
   * This is null where the element is not a BasicModForeignKey or its refTable is null, and the
   * reference then falls back to names.
   */
  private val refTable get() = (element as? BasicModForeignKey)?.refTable

  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    val op = super.register(generator, root)
    // Without a resolved table no dependency is added.
    refTable?.let { op.requires(ScenarioOperations.exact(EffectType.Existent, it)) }
    return op
  }

  override fun produceCreate() {
    newCoding {
      alterTableAdd(element.likeTable)
      +constraintName() + "foreign key" + "(" - columnList(element.likeTable, element.colNames) - ")" +
      "references" + refName() + "(" - columnList(refTable as? BasicLikeTable, element.refColNames) - ")" +
      rule("on update", element.onUpdate) + rule("on delete", element.onDelete)
    }
  }

  private fun refName(): String {
    refTable?.let { return currentScopeName(it) }
    // For example, schema s and table t are written as the script names of each joined as s.t;
    // with no table name, ??? is written.
    val table = context.naming.nameToScript(element.refTableName ?: "???", false)
    return element.refSchemaName?.let { context.naming.nameToScript(it, false) + "." + table } ?: table
  }

  /** The rule, where it is not the default (no action). */
  private fun rule(clause: String, rule: CascadeRule?): String? =
    if (rule != null && rule != CascadeRule.no_action) clause + " " + rule.name.replace('_', ' ') else null
}
