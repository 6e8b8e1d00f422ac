/*
 * Opens the IDE settings dialog for the project at the page named Node.js.
 */
package com.intellij.javascript.nodejs.settings;

import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** The Node.js settings page (the project's interpreter and package manager). */
public final class NodeSettingsConfigurable {
  /**
   * The dialog selects the page by this name, so it has to match the settings page's display name.
   */
  private static final String DISPLAY_NAME = "Node.js";

  private NodeSettingsConfigurable() {
  }

  public static void showSettingsDialog(@NotNull Project project) {
    ShowSettingsUtil.getInstance().showSettingsDialog(project, DISPLAY_NAME);
  }
}
