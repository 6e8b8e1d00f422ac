/*
 * Wraps an artifact as a project task, so that loose-app builds go to LooseAppBuildTaskRunner; the
 * presentable name includes the artifact's name.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.packaging.artifacts.Artifact;
import com.intellij.task.impl.ProjectModelBuildTaskImpl;

import org.jetbrains.annotations.NotNull;

public class LooseAppBuildTask extends ProjectModelBuildTaskImpl<Artifact> {
  public LooseAppBuildTask(Artifact artifact, boolean incrementalBuild) {
    super(artifact, incrementalBuild);
  }

  @Override
  public @NotNull String getPresentableName() {
    return "Loose app '" + getBuildableElement().getName() + "' build task";
  }
}
