/*
 * Builds the DB2 change script for an altered routine by choosing between replacing it in place
 * and dropping and recreating it. The constructor records one flag for the signature check and one
 * for each listed DB2 routine property. register then folds those flags to pick the path. Only the
 * definition and comment flags leave the in-place path open, and in-place replacement uses
 * orReplaceScript. Return arguments whose type is unknown are never treated as alterable.
 */
package com.intellij.database.dialects.db2.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterRoutine
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.SIGNATURE_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.orReplaceScript
import com.intellij.database.dialects.db2.model.Db2Routine
import com.intellij.database.model.DataType
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicArgument

internal class Db2AlterRoutine(context: ScriptingContext, elements: ElementAlteration<out Db2Routine>) : AlterRoutine<Db2Routine>(context, elements) {
  init {
    // The signature flag is set from checkAlterSignature, so register counts a signature change
    // like any other property change.
    flags.add(SIGNATURE_FLAG_ID, checkAlterSignature())
    computeFlag(Db2Routine.ROUTINE_KIND)
    computeFlag(Db2Routine.EXTERNAL)
    computeFlag(Db2Routine.ALLOW_PARALLEL)
    computeFlag(Db2Routine.COMMIT_ON_RETURN)
    computeFlag(Db2Routine.WITH_DB_INFO)
    computeFlag(Db2Routine.PROGRAM_TYPE)
    computeFlag(Db2Routine.DETERMINISTIC)
    computeFlag(Db2Routine.PARAMETER_STYLE)
    computeFlag(Db2Routine.SCRATCHPAD_SIZE)
    computeFlag(Db2Routine.EXTERNAL_NAME)
    computeFlag(Db2Routine.EXTERNAL_ACTION)
    computeFlag(Db2Routine.DYNAMIC_RESULT_SETS)
    computeFlag(Db2Routine.FENCED)
    computeFlag(Db2Routine.THREAD_SAFE)
    computeFlag(Db2Routine.FINAL_CALL)
    computeFlag(Db2Routine.LANGUAGE)
    computeFlag(Db2Routine.NULL_INPUT_ACTION)
    computeFlag(Db2Routine.SAVEPOINT_LEVEL)
    computeFlag(Db2Routine.SECURED)
    computeFlag(Db2Routine.SPECIFIC_NAME)
    computeFlag(Db2Routine.SQL_ACCESS)
  }

  /**
   * For example, a routine whose only set flag is the comment flag goes to super.register. A
   * LANGUAGE or FENCED change sets recreate and takes the drop-and-create path.
   */
  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    // any change other than comment or definition requires drop and create
    val recreate = foldFlags(false) { old, f ->
      old || f.v && f.id != Db2Routine.COMMENT && f.id != DEFINITION_FLAG_ID
    }
    if (recreate) {
      return registerDropCreate(generator, root)
    }
    return super.register(generator, root)
  }

  override fun produceAlterDefinition() {
    orReplaceScript(this)
    // A comment is produced after the replacement script only when the target has a non-null
    // comment.
    if (to!!.getComment() != null) {
      context.helper.createProducer(context, to).produceCommentIfSupported(false, to!!.getComment())
    }
  }

  override fun produceAlterComment() {
    produceComment(this, to, fqToName(), to!!.getComment())
  }

  override fun checkAlterDefinition(): Boolean {
    // Any rename rules out in-place replacement, even if the body check passes.
    return !isAnyRename() && checkAlterBody()
  }

  override fun checkAlterArgument(a1: BasicArgument?, a2: BasicArgument?): Boolean {
    // return arguments of unknown type can't be altered
    if (a1 != null && a2 != null && a1.getArgumentDirection()!!.isReturnOrResult && a2.getArgumentDirection()!!.isReturnOrResult &&
        (a1.getDataType() == DataType.UNKNOWN || a2.getDataType() == DataType.UNKNOWN)
    ) {
      return false
    }
    return super.checkAlterArgument(a1, a2)
  }
}
