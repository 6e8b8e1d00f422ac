package com.intellij.javascript.jest;

import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** A Jest run configuration: its project and run settings. */
public class JestRunConfiguration {
  private final Project myProject;
  private final JestRunSettings myRunSettings;

  public JestRunConfiguration(@NotNull Project project, @NotNull JestRunSettings runSettings) {
    myProject = project;
    myRunSettings = runSettings;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull JestRunSettings getRunSettings() {
    return myRunSettings;
  }

  /** The settings' Jest package, else the project's. */
  public @NotNull NodePackage getJestPackage() {
    NodePackage pkg = myRunSettings.getJestPackage();
    return pkg != null ? pkg : JestUtil.getJestPackage(myProject);
  }
}
