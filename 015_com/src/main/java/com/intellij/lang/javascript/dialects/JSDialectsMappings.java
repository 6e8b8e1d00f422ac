/*
 * Kept as a project service and saved as the JSDialectsMappings state; where no folder mapping
 * applies, the project's root configuration supplies the level.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.LanguagePerFileMappings;
import com.intellij.lang.javascript.settings.JSRootConfiguration;
import com.intellij.openapi.components.State;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The JavaScript language level (its id) set per folder; elsewhere the project's level. */
@State(name = "JSDialectsMappings")
public class JSDialectsMappings extends LanguagePerFileMappings<String> {
  public JSDialectsMappings(@NotNull Project project) {
    super(project);
  }

  /**
   * The single instance per project, taken from the project's services.
   */
  public static JSDialectsMappings getInstance(@NotNull Project project) {
    return project.getService(JSDialectsMappings.class);
  }

  @Override
  public @Nullable String getDefaultMapping(@Nullable VirtualFile file) {
    JSRootConfiguration configuration = JSRootConfiguration.getInstance(getProject());
    // Gives the id of the project's language level, or null where the project has no root
    // configuration.
    return configuration == null ? null : configuration.getLanguageLevel().getId();
  }
}
