/*
 * Describes the voice-family property with exactly the behavior of CssPropertyDescriptorImpl,
 * adding nothing of its own.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.css.CssPropertyInfo;
import org.jetbrains.annotations.NotNull;

/**
 * The voice-family property of aural style sheets.
 */
public class VoiceFamilyPropertyDescriptor extends CssPropertyDescriptorImpl {
  /**
   * Hands the name and the table rows unchanged to the parent.
   */
  public VoiceFamilyPropertyDescriptor(@NotNull String propertyName, CssPropertyInfo @NotNull [] infos) {
    super(propertyName, infos);
  }
}
