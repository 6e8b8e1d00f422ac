package com.intellij.javascript.nodejs.execution;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What other code reads of the project's Node.js run configurations; a project service of the Node.js run configurations, where they are installed. */
public interface NodeRunConfigurationAccessor {
  static @Nullable NodeRunConfigurationAccessor getInstance(@NotNull Project project) {
    return project.getService(NodeRunConfigurationAccessor.class);
  }

  /** The node options of the run configuration template. */
  @Nullable String getTemplateNodeParameters();
}
