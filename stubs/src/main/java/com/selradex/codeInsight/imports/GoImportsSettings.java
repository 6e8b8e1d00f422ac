// Stand-in for the host platform: only what the parts call.
package com.selradex.codeInsight.imports;

/** The Go plug-in's import settings of a project. */
public class GoImportsSettings {
  private boolean optimizeImportsOnTheFly;

  public static GoImportsSettings getInstance(com.intellij.openapi.project.Project project) {
    return host.Registry.service(GoImportsSettings.class);
  }

  public boolean isOptimizeImportsOnTheFly() {
    return optimizeImportsOnTheFly;
  }

  public void setOptimizeImportsOnTheFly(boolean value) {
    optimizeImportsOnTheFly = value;
  }

  private boolean addUnambiguousImportsOnTheFly;

  public boolean isAddUnambiguousImportsOnTheFly() {
    return addUnambiguousImportsOnTheFly;
  }

  public void setAddUnambiguousImportsOnTheFly(boolean value) {
    addUnambiguousImportsOnTheFly = value;
  }
}
