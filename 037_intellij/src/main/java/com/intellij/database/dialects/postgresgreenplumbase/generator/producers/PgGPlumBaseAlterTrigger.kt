/*
 * Builds the alteration script for a trigger: renames are emitted against the parent, comment
 * changes through the inner comment statement, and a change of the called routine as a drop
 * followed by a create. The init block adjusts flags before any producer runs, so a definition
 * change turns off the separate rename steps. Only the called routine name is compared to decide
 * whether the definition changed.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterTrigger
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.TMP_NAME_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.equalOrNull
import com.intellij.database.dialects.postgresbase.generator.commentOnInner
import com.intellij.database.dialects.postgresgreenplumbase.generator.alterRenameOnParent
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTrigger
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseUtil
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModNamedElement

class PgGPlumBaseAlterTrigger(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseTrigger>) : AlterTrigger<PgGPlumBaseTrigger>(context, elements) {

  init {
    if (flags[DEFINITION_FLAG_ID]) {
      // the trigger is dropped and recreated, so no separate rename is produced
      flags.flag(TMP_NAME_FLAG_ID)?.v = false
      // The safe calls skip a flag that this alteration does not carry, leaving the other flag's
      // update in place.
      flags.flag(BasicModNamedElement.NAME)?.v = false
    }
  }

  override fun canRename() = SUPPORTED

  override fun produceRename(): Unit = alterRenameOnParent("trigger")
  override fun produceAlterComment(): Unit = commentOnInner("trigger")

  /**
   * Reads the routine name called by the current trigger and by the target trigger; when
   * equalOrNull does not match them, the definition counts as changed and drop-and-create follows.
   */
  override fun checkAlterDefinition(): Boolean = !PgGPlumBaseUtil.getCallRoutineName(element).equalOrNull(PgGPlumBaseUtil.getCallRoutineName(to))
  override fun produceAlterDefinition() = produceDropCreate()
}
