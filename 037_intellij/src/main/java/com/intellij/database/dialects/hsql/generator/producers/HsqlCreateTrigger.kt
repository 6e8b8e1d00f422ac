/*
 * Scripts creation of an HSQL trigger: the create statement first, then a disable step if the
 * model marks the trigger disabled. Comments are reported as unsupported.
 */
package com.intellij.database.dialects.hsql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateTrigger
import com.intellij.database.dialects.hsql.model.HsqlTrigger
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

internal class HsqlCreateTrigger(context: ScriptingContext, element: HsqlTrigger) :
  CreateTrigger<HsqlTrigger>(context, element) {
  override fun produceCreate() {
    newCoding(HsqlCreateTriggerStatement(this))

    // Disabling comes after creation because the trigger must exist before it can be disabled.
    if (element.isDisabled) {
      generateDisableTrigger(element)
    }
  }

  override fun canComment(): VersionedCapability<Boolean> = UNSUPPORTED
}
