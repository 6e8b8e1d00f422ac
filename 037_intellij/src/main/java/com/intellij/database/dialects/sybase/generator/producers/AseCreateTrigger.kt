/*
 * Produces an ASE CREATE TRIGGER statement and, for a disabled trigger, a following statement that
 * disables it.
 */
package com.intellij.database.dialects.sybase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateTrigger
import com.intellij.database.dialects.sybase.model.AseTrigger

class AseCreateTrigger(context: ScriptingContext, element: AseTrigger) : CreateTrigger<AseTrigger>(context, element) {
  override fun produceCreate() {
    newCoding(AseCreateTriggerStatement(this))
    // The disable step comes after creation because the trigger must exist before it can be
    // disabled.
    if (element.isDisabled) generateDisableTrigger(element)
  }

  override fun canComment() = UNSUPPORTED
}
