// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

import com.intellij.pom.java.LanguageLevel;

public class EffectiveLanguageLevelUtil {
  /** The Java level of the module's sources; the stand-in's modules set none, so the highest. */
  public static LanguageLevel getEffectiveLanguageLevel(Module module) {
    return LanguageLevel.HIGHEST;
  }
}
