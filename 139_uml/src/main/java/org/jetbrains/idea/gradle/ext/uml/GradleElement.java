package org.jetbrains.idea.gradle.ext.uml;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element of the Gradle dependency diagram: the root module, a project or library dependency, or
 * an unresolved one.
 */
public interface GradleElement {
  @NotNull
  Project getProject();

  @NotNull
  String getId();

  @NotNull
  String getName();

  @Nullable
  Icon getIcon();

  @NotNull
  String getHtmlDescription();
}
