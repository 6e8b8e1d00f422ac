/*
 * Generates Vertica ALTER scripts for routines on top of the generic AlterRoutine producer. The
 * constructor computes flags for class name, library name, language and routine type. register
 * reads the routine-type flag to choose between drop-and-create and the base path, and produceFlag
 * folds every definition-related flag into one create-or-replace.
 */
package com.intellij.database.dialects.vertica.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterRoutine
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.vertica.model.VertRoutine
import com.intellij.database.dialects.vertica.model.properties.VertRoutineType
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

internal class VertAlterRoutine(context: ScriptingContext, elements: ElementAlteration<out VertRoutine>) :
  AlterRoutine<VertRoutine>(context, elements) {

  init {
    // These flags must be computed before register and produceFlag run, since both read or
    // dispatch on them.
    computeFlag(VertRoutine.CLASS_NAME)
    computeFlag(VertRoutine.LIBRARY_NAME)
    computeFlag(VertRoutine.LANGUAGE)
    computeFlag(VertRoutine.ROUTINE_TYPE)
  }

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    // A rename of any routine whose type is not FUNCTION, or any change of routine type, falls
    // back to drop and create; renaming a function goes through super.register.
    return if ((isAnyRename() && element.routineType != VertRoutineType.FUNCTION) || flags[VertRoutine.ROUTINE_TYPE]) {
      registerDropCreate(generator, root)
    }
    else super.register(generator, root)
  }

  override fun produceRename() {
    newCoding(VertRenameRoutine(this))
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      DEFINITION_FLAG_ID,
      VertRoutine.CLASS_NAME,
      VertRoutine.LIBRARY_NAME,
      VertRoutine.LANGUAGE,
        -> {
        // All four ids are marked produced together, so a change to both library and language
        // yields one statement rather than two.
        produced.add(DEFINITION_FLAG_ID)
        produced.add(VertRoutine.CLASS_NAME)
        produced.add(VertRoutine.LIBRARY_NAME)
        produced.add(VertRoutine.LANGUAGE)
        produceAlterDefinition()
      }
      else -> super.produceFlag(id, produced)
    }
  }

  override fun produceAlterDefinition() {
    // Class, library, language and definition changes all end up here through produceFlag.
    produceCreateOrReplace(false)
  }

  /**
   * Whether comments can be altered depends on canComment for the target routine.
   */
  override fun canAlterComment(): VersionedCapability<Boolean> = if (canComment(to)) SUPPORTED else UNSUPPORTED

  override fun produceAlterComment() {
    routineCommentStatement(to, to.comment)
  }
}
