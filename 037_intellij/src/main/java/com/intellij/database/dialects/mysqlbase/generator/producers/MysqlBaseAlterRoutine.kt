/*
 * Alters MySQL-family routines by dropping and re-creating them: renames and definition changes
 * both go through produceDropCreate. Comments and routine kind cannot be altered in place, and the
 * init block flags a change of kind by comparing the kinds by reference.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterRoutine
import com.intellij.database.dialects.mysqlbase.generator.checkAlterDefiner
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

internal class MysqlBaseAlterRoutine(context: ScriptingContext, elements: ElementAlteration<out MysqlBaseRoutine>) : AlterRoutine<MysqlBaseRoutine>(context, elements) {
  init {
    flags.add(MysqlBaseRoutine.ROUTINE_KIND, element.routineKind !== to.routineKind)
  }

  override fun canAlterComment(): VersionedCapability<Boolean> =
    UNSUPPORTED

  override fun produceRename() {
    produceDropCreate()
  }

  override fun produceAlterDefinition() {
    produceDropCreate()
  }

  override fun checkAlterDefinition(): Boolean {
    // A rename skips this check because the rename path already re-creates the routine; otherwise
    // a definer change counts as a definition change.
    return !isAnyRename() && (checkAlterDefiner(element.definer, to.definer) || super.checkAlterDefinition())
  }

  override fun canAlter(prop: BasicMetaProperty<*>): VersionedCapability<Boolean> = when (prop) {
    MysqlBaseRoutine.ROUTINE_KIND -> UNSUPPORTED
    else -> super.canAlter(prop)
  }
}
