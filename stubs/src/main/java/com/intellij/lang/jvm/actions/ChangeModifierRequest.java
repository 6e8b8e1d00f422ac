// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions;

import com.intellij.lang.jvm.JvmModifier;

/** A request to set or drop a modifier. */
public interface ChangeModifierRequest extends ActionRequest {
  JvmModifier getModifier();

  boolean shouldBePresent();
}
