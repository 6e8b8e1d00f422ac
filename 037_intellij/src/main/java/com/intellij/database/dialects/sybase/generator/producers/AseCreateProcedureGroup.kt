/*
 * Registers creation of an ASE procedure group. The group has no CREATE statement of its own, so
 * it registers its procedures instead.
 */
package com.intellij.database.dialects.sybase.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.sybase.model.AseProcedureGroup

class AseCreateProcedureGroup(context: ScriptingContext, element: AseProcedureGroup) : CreateProducer<AseProcedureGroup>(context, element) {
  override fun canCreate() = UNSUPPORTED

  override fun canComment() = UNSUPPORTED

  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    // fold ignores the accumulator, so the result is the last procedure's operation. If there are
    // no procedures it stays null, and the group registers itself.
    return element.procedures.fold(null as Operation?) { _, procedure -> generator.prepareElement(procedure, root) } ?: registerThis(generator, root)
  }
}
