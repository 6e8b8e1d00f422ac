/*
 * Alters an ASE stored procedure: renaming and comment changes are refused, while other
 * alterations are allowed. Every definition change is written as one script built by alterScript.
 * When the definition flag is produced, that script stands in for all the other flags that are
 * set.
 */
package com.intellij.database.dialects.sybase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterRoutine
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.alterScript
import com.intellij.database.dialects.sybase.generator.sybEqualOrMissing
import com.intellij.database.dialects.sybase.model.AseProcedure
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

internal class AseAlterProcedure(context: ScriptingContext, elements: ElementAlteration<out AseProcedure>) : AlterRoutine<AseProcedure>(context, elements) {
  override fun canRename(): VersionedCapability<Boolean> = UNSUPPORTED

  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

  override fun canAlterAnything(): VersionedCapability<Boolean> = SUPPORTED

  /**
   * A body change counts only when the base check finds one and sybEqualOrMissing() returns false,
   * so both conditions must hold.
   */
  override fun checkAlterBody() = super.checkAlterBody() && !sybEqualOrMissing()

  override fun produceAlterDefinition() = alterScript(this)

  /**
   * Any rename also forces compact source, even when the base implementation would not.
   */
  override fun forceCompactSource(): Boolean = super.forceCompactSource() || isAnyRename()

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) = when (id) {
    DEFINITION_FLAG_ID -> {
      // Every flag whose value is true is added to produced, so no other flag emits its own
      // statement after this one script.
      flags.all().asSequence().mapNotNull { if (it.v) it.id else null }.toCollection(produced)
      produceAlterDefinition()
    }
    else -> super.produceFlag(id, produced)
  }
}
