// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.pom.java.LanguageLevel;

/** The project's Java language level. */
public class LanguageLevelProjectExtension {
  private final LanguageLevel myLevel = LanguageLevel.HIGHEST;

  public static LanguageLevelProjectExtension getInstance(Project project) {
    LanguageLevelProjectExtension extension = project.getService(LanguageLevelProjectExtension.class);
    return extension != null ? extension : new LanguageLevelProjectExtension();
  }

  public LanguageLevel getLanguageLevel() {
    return myLevel;
  }
}
