// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.pom.java.LanguageLevel;

public class LanguageLevelModuleExtension {
  public void setLanguageLevel(LanguageLevel languageLevel) {
  }
}
