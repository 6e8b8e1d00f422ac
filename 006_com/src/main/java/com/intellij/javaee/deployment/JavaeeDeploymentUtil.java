/*
 * Callers reach the implementation through getInstance and ask it for a source per artifact
 * pointer, module pointer or outside file. Only the file factory is typed as the plain
 * DeploymentSource.
 */
package com.intellij.javaee.deployment;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.ModulePointer;
import com.intellij.packaging.artifacts.ArtifactPointer;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** Makes the deployment sources of artifacts, modules and outside files (the application service). */
public abstract class JavaeeDeploymentUtil {
  /**
   * Asks the application's service container on every call; this class holds no state.
   */
  public static JavaeeDeploymentUtil getInstance() {
    return ApplicationManager.getApplication().getService(JavaeeDeploymentUtil.class);
  }

  @NotNull
  public abstract ArtifactDeploymentSource createArtifactDeploymentSource(@NotNull ArtifactPointer artifactPointer);

  @NotNull
  public abstract DeploymentSource createExternalFileDeploymentSource(@NotNull File file);

  @NotNull
  public abstract ModuleDeploymentSource createModuleDeploymentSource(@NotNull ModulePointer modulePointer);
}
