/*
 * Plans the Snowflake statements for altering a routine. The constructor computes the secure and
 * execute-as-owner flags and sets the signature flag from checkAlterSignature. That check also
 * counts a change of language or routine kind as a signature change. produceAlter reads the
 * signature flag to choose between drop-and-create and the base per-flag path. Rename, comment,
 * secure and execute-as changes each delegate to their own coding object.
 */
package com.intellij.database.dialects.snowflake.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterRoutine
import com.intellij.database.dialects.base.generator.producers.SIGNATURE_FLAG_ID
import com.intellij.database.dialects.snowflake.model.SFlakeRoutine
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty

internal class SFlakeAlterRoutine(context: ScriptingContext, elements: ElementAlteration<out SFlakeRoutine>) : AlterRoutine<SFlakeRoutine>(context, elements) {
  init {
    computeFlag(SFlakeRoutine.SECURE)
    computeFlag(SFlakeRoutine.EXECUTE_AS_OWNER)
    // The signature flag must be stored here because produceAlter reads it from flags.
    flags.add(SIGNATURE_FLAG_ID, checkAlterSignature())
  }

  override fun produceAlter() {
    // A changed signature is handled by dropping and recreating the routine
    if (flags[SIGNATURE_FLAG_ID]) {
      produceDropCreate()
    } else {
      super.produceAlter()
    }
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      SFlakeRoutine.SECURE -> produceAlterSecure()
      SFlakeRoutine.EXECUTE_AS_OWNER -> produceAlterExecuteAs()
      else -> super.produceFlag(id, produced)
    }
  }

  /**
   * For example, if only isImmutable differs, this returns true and the definition is rewritten.
   */
  override fun checkAlterDefinition(): Boolean = element.isCalledOnNull != to.isCalledOnNull || element.isImmutable != to.isImmutable
                                                 || super.checkAlterDefinition()

  override fun checkAlterSignature(): Boolean = element.language != to.language || element.routineKind != to.routineKind
                                                || super.checkAlterSignature()

  /**
   * A definition change is emitted as create or replace rather than an in-place alter.
   */
  override fun produceAlterDefinition() {
    produceCreateOrReplace(true)
  }

  override fun produceRename() {
    newCoding(SFlakeRenameRoutine(this))
  }

  override fun produceAlterComment() {
    newCoding(SFlakeAlterRoutineComment(this))
  }

  private fun produceAlterSecure() {
    newCoding(SFlakeAlterRoutineSecure(this))
  }

  private fun produceAlterExecuteAs() {
    newCoding(SFlakeAlterRoutineExecuteAs(this))
  }
}
