// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;

public class TextConsoleBuilderFactory {
  private static final TextConsoleBuilderFactory INSTANCE = new TextConsoleBuilderFactory();

  public static TextConsoleBuilderFactory getInstance() {
    return INSTANCE;
  }

  public TextConsoleBuilder createBuilder(Project project) {
    return new TextConsoleBuilder();
  }

  /**
   * Ignores the scope, which the platform's builder passes on to its consoles.
   */
  public TextConsoleBuilder createBuilder(Project project, com.intellij.psi.search.GlobalSearchScope scope) {
    return createBuilder(project);
  }
}
