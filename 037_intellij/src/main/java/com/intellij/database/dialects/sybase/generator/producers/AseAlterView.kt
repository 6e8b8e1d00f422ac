/*
 * Generates ALTER scripts for a Sybase ASE view. A definition change is done by dropping and
 * recreating the view, and renames go through spRename. Comments are refused.
 */
package com.intellij.database.dialects.sybase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterView
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.TMP_NAME_FLAG_ID
import com.intellij.database.dialects.sybase.generator.spRename
import com.intellij.database.dialects.sybase.generator.sybEqualOrMissing
import com.intellij.database.dialects.sybase.model.AseView
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModNamedElement

internal class AseAlterView(context: ScriptingContext, elements: ElementAlteration<out AseView>)
  : AlterView<AseView>(context, elements) {
  init {
    // The drop-and-create path already writes the new name, so the temporary-name and name flags
    // are cleared to stop a separate rename step.
    if (flags[DEFINITION_FLAG_ID]) {
      flags.flag(TMP_NAME_FLAG_ID)!!.v = false
      flags.flag(BasicModNamedElement.NAME)!!.v = false
    }
  }

  override fun produceRename() = spRename()
  override fun canAlterComment() = UNSUPPORTED

  override fun produceAlterQuery() = produceDropCreate()

  /**
   * The query is checked only when the base check passes and sybEqualOrMissing returns false.
   */
  override fun checkQuery() = super.checkQuery() && !sybEqualOrMissing()
}
