/*
 * Alters an ASE trigger: renames use spRename, a definition change is written as drop then create,
 * and comment changes are refused.
 */
package com.intellij.database.dialects.sybase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterTrigger
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.TMP_NAME_FLAG_ID
import com.intellij.database.dialects.sybase.generator.spRename
import com.intellij.database.dialects.sybase.generator.sybEqualOrMissing
import com.intellij.database.dialects.sybase.model.AseTrigger
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class AseAlterTrigger(context: ScriptingContext, elements: ElementAlteration<out AseTrigger>) : AlterTrigger<AseTrigger>(context, elements) {
  init {
    // When the definition changes, the temporary-name and name flags are cleared, so the drop and
    // create alone also carry any rename. The !! calls expect both flags to exist on this
    // producer.
    if (flags[DEFINITION_FLAG_ID]) {
      flags.flag(TMP_NAME_FLAG_ID)!!.v = false
      flags.flag(BasicModNamedElement.NAME)!!.v = false
    }
  }

  override fun canRename(): VersionedCapability<Boolean> = SUPPORTED

  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

  override fun produceRename() = spRename()

  override fun produceAlterDefinition() = produceDropCreate()

  /**
   * A definition change counts only when the base check reports one and sybEqualOrMissing()
   * returns false.
   */
  override fun checkAlterDefinition(): Boolean = super.checkAlterDefinition() && !sybEqualOrMissing()
}
