/*
 * Decides whether a change to an HSQL routine is scripted as in-place alterations or as a drop and
 * create. The init block records whether the signature, routine kind or specific name differ.
 * register weighs those flags, along with the target version for renames, to pick a path. The
 * other overrides supply HSQL rename and comment statements, plus a definition rewrite built from
 * the trimmed body text.
 */
package com.intellij.database.dialects.hsql.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.producers.AlterRoutine
import com.intellij.database.dialects.base.generator.producers.SIGNATURE_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.trimSource
import com.intellij.database.dialects.base.generator.sqlPsiFacade
import com.intellij.database.dialects.hsql.generator.alterRename
import com.intellij.database.dialects.hsql.model.HsqlRoutine
import com.intellij.database.model.DataType
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicArgument
import com.intellij.database.script.SimpleCompositeText
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability
import com.intellij.database.util.Version

internal class HsqlAlterRoutine(context: ScriptingContext, elements: ElementAlteration<out HsqlRoutine>) :
  AlterRoutine<HsqlRoutine>(context, elements) {
  init {
    // Flags are computed at construction so register can read them without comparing the elements
    // again.
    flags.add(SIGNATURE_FLAG_ID, checkAlterSignature())
    computeFlag(HsqlRoutine.ROUTINE_KIND)
    computeFlag(HsqlRoutine.SPECIFIC_NAME)
  }

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    // Any change of signature, specific name or kind forces drop and create. A rename stays on the
    // alter path only if the version is unknown or at least ROUTINE_RENAME_VER, so a rename
    // against an older version also becomes drop and create.
    return if ((!isAnyRename() || task.version.let { it == null || it.isOrGreater(ROUTINE_RENAME_VER) }) && !flags[SIGNATURE_FLAG_ID]
      && !flags[HsqlRoutine.SPECIFIC_NAME] && !flags[HsqlRoutine.ROUTINE_KIND]
    ) {
      super.register(generator, root)
    }
    else registerDropCreate(generator, root)
  }

  override fun produceRename() {
    alterRename("routine")
  }

  override fun canRename(): VersionedCapability<Boolean> = SUPPORTED

  /**
   * This is the one version at which register's choice for renames flips.
   */
  override fun edgeVersions(): List<Version> = listOf(ROUTINE_RENAME_VER)

  override fun produceAlterComment() {
    commentStatement("routine")
  }

  override fun produceAlterDefinition() {
    // If there is no source text, no text, or trimming finds no body, source stays null and is
    // still passed on.
    val content = to.sourceText?.content
    val source = if (content == null) null
    else content.text?.let {
      trimSource(sqlPsiFacade(), it, HsqlRoutineBodyRange)?.let {
        // The trimmed body is rewrapped with the kind of the first original fragment.
        source -> SimpleCompositeText(source, content.fragments.first().kind).content
      }
    }
    newCoding(HsqlAlterSpecificRoutine(this, source))
  }

  override fun checkAlterDefinition() = checkAlterBody()

  override fun checkAlterBody(): Boolean {
    // A body counts as changed only when the base check agrees and the bodies are not equal or
    // missing.
    return super.checkAlterBody() && !hsqlEqualOrMissingBody(this)
  }

  override fun checkAlterArgument(a1: BasicArgument?, a2: BasicArgument?): Boolean {
    // Two return or result arguments where either type is UNKNOWN make this return false without
    // reaching the base comparison.
    if (a1 != null && a2 != null && a1.argumentDirection.isReturnOrResult && a2.argumentDirection.isReturnOrResult
        && (a1.dataType == DataType.UNKNOWN || a2.dataType == DataType.UNKNOWN)) return false
    return super.checkAlterArgument(a1, a2)
  }
}
