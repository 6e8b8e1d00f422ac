/*
 * Settings page for stylelint; everything except the display name comes from the generic linter
 * configurable base.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.lang.javascript.linter.JSLinterConfigurable;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/** Stylelint's settings page. */
public final class StylelintConfigurable extends JSLinterConfigurable<StylelintState> {
  public StylelintConfigurable(@NotNull Project project, boolean fullModeDialog) {
    super(project);
  }

  @Override
  public @NotNull String getDisplayName() {
    return "Stylelint";
  }
}
