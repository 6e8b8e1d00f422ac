// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions

import com.intellij.lang.jvm.JvmModifier

/** Sets (or drops) the modifier. */
fun modifierRequest(modifier: JvmModifier, shouldBePresent: Boolean): ChangeModifierRequest = object : ChangeModifierRequest {
  override fun getModifier(): JvmModifier = modifier
  override fun shouldBePresent(): Boolean = shouldBePresent
}
