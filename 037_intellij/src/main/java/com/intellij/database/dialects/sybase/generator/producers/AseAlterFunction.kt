/*
 * Alters an ASE function. Renames use sp_rename, comment changes are unsupported, and any
 * definition change becomes a drop and create.
 */
package com.intellij.database.dialects.sybase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterRoutine
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.TMP_NAME_FLAG_ID
import com.intellij.database.dialects.sybase.generator.sybEqualOrMissing
import com.intellij.database.dialects.sybase.generator.spRename
import com.intellij.database.dialects.sybase.model.AseFunction
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

internal class AseAlterFunction(context: ScriptingContext, elements: ElementAlteration<out AseFunction>) : AlterRoutine<AseFunction>(context, elements) {
  override fun produceRename() = spRename()
  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

  /**
   * When the definition changes, the name and temporary-name flags are cleared, so those changes
   * aren't produced as separate steps.
   */
  init {
    if (flags.get(DEFINITION_FLAG_ID)) {
      flags.flag(TMP_NAME_FLAG_ID)!!.v = false
      flags.flag(BasicModNamedElement.NAME)!!.v = false
    }
  }

  override fun produceAlterDefinition() = produceDropCreate()
  /**
   * The body counts as changed only if the base check agrees and the source texts differ. With no
   * SQL language in the context, it never counts as changed.
   */
  override fun checkAlterBody() = super.checkAlterBody() && !sybEqualOrMissing()
}
