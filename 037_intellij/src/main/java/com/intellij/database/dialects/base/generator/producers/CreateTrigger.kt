package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

/** Creates a trigger by its stored definition; its comment follows. The DBMS's producers disable a disabled one after. */
open class CreateTrigger<T : BasicTrigger>(context: ScriptingContext, element: T) : CreateSourceAware<T>(context, element) {
  override fun canComment(): VersionedCapability<Boolean> = SUPPORTED

  /** The statement that disables the created trigger. */
  open fun generateDisableTrigger(trigger: BasicTrigger) {
    newCoding { error("don't know how to disable trigger ${currentScopeName(trigger)}") }
  }
}
