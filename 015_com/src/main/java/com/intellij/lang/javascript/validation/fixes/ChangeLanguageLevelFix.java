/*
 * Stores a language level chosen when the fix is built. Applying the fix changes the project-wide
 * setting, not the file around the problem.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.settings.JSRootConfiguration;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/** Sets the project's JavaScript language level to the one the code needs. */
public class ChangeLanguageLevelFix implements LocalQuickFix {
  private final JSLanguageLevel myLanguageLevel;

  public ChangeLanguageLevelFix(@NotNull JSLanguageLevel languageLevel) {
    myLanguageLevel = languageLevel;
  }

  @Override
  public @NotNull String getName() {
    // The level's toString text is shown in the fix's name.
    return JavaScriptBundle.message("javascript.fix.set.language.level", myLanguageLevel.toString());
  }

  @Override
  public @NotNull String getFamilyName() {
    return JavaScriptBundle.message("javascript.fix.set.language.level.family");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // The descriptor is not read; the level is stored for the whole project and its caches are
    // updated.
    JSRootConfiguration.getInstance(project).storeLanguageLevelAndUpdateCaches(myLanguageLevel);
  }
}
