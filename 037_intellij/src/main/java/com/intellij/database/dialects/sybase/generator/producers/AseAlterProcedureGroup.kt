/*
 * Alters an ASE procedure group whose member procedures are scripted as nested operations under
 * the group's operation. The children flag is computed once at construction, from the deltas of
 * source and target children. Producing that flag walks the nested producers. Renames and comment
 * changes are applied per procedure. A nested producer that is not an AseAlterProcedure, or a
 * definition change, makes the whole group get dropped and every target child recreated.
 */
package com.intellij.database.dialects.sybase.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.sybase.generator.spRename
import com.intellij.database.dialects.sybase.model.AseProcedureGroup
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class AseAlterProcedureGroup(context: ScriptingContext, elements: ElementAlteration<out AseProcedureGroup>) :
  AlterProducer<AseProcedureGroup>(context, elements) {

  init {
    // The flag is set from checkAlterChildren() here, before any production, so produceFlag can
    // later dispatch on it.
    flags.add(CHILDREN_FLAG_ID, checkAlterChildren())
  }

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    val operation = super.register(generator, root)
    // Children are registered only after super.register returns, so they nest under this
    // operation. A null result registers no children.
    operation?.apply { registerChildren(generator, this) }
    return operation
  }

  override fun produceRename() = spRename()

  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) = when (id) {
    CHILDREN_FLAG_ID -> produceAlterChildren()
    else -> super.produceFlag(id, produced)
  }

  private fun produceAlterChildren() {
    var drop = false
    for (op in nestedOperations) {
      val producer = op.producer as? AseAlterProcedure
      if (producer == null) {
        drop = true
      }
      else {
        // A definition change cannot be applied to one member alone, so it marks the group for
        // drop. Rename and comment below still run for that producer.
        producer.flags.takeIf {
          it[DEFINITION_FLAG_ID]
        }?.apply {
          drop = true
        }

        if (producer.isAnyRename()) {
          producer.produceRename()
        }
        if (producer.flags[BasicModNamedElement.COMMENT]) {
          producer.produceAlterComment()
        }
      }
    }
    if (drop) {
      dropProducer(element).apply {
        // The drop uses a temporary name: the target name paired with whether it is scripted
        // without quotes.
        tmpName = to.name to (to.isNameScripted && !to.isNameQuoted)
      }.produce()

      // After the drop, each target child is created again, including children that did not
      // change.
      to.children.forEach { produceCreate(it) }
    }
  }

  private fun checkAlterChildren(): Boolean {
    for (child in element.children) {
      // Source children with no delta are skipped. A delta with no target, or with a non-empty
      // alter producer, means the children changed.
      val delta = context.bySource[child] ?: continue
      val target = delta.targetElement
      if (target != null && context.helper.createAlterProducer(context, ElementAlteration(child, target)).isEmpty()) {
        continue
      }
      else {
        return true
      }
    }
    for (child in to.children) {
      val delta = context.byTarget[child] ?: continue
      // A target child whose delta has no source element is new, which also counts as a change.
      if (delta.sourceElement == null) {
        return true
      }
    }
    return false
  }
}
