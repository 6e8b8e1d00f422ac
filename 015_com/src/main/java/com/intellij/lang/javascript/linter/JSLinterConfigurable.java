/*
 * Base for a linter's settings page; keeps the project that the page edits for its subclasses to
 * use.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/** A linter's settings page. */
public abstract class JSLinterConfigurable<S> implements Configurable {
  protected final @NotNull Project myProject;

  protected JSLinterConfigurable(@NotNull Project project) {
    myProject = project;
  }
}
