package com.intellij.javaee.oss.util;

import com.intellij.javaee.deployment.ArtifactDeploymentSource;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.oss.admin.ModuleTypeWrapper;
import com.intellij.javaee.ui.packaging.EarArtifactType;
import com.intellij.javaee.ui.packaging.EjbArtifactType;
import com.intellij.javaee.ui.packaging.EjbJarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedEjbArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.ui.packaging.WarArtifactType;
import com.intellij.javaee.ui.packaging.WebApplicationArtifactType;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import org.jetbrains.annotations.Nullable;

/** The kind of module a deployment is, by the type of the artifact it deploys. */
public final class ModuleTypeUtil {
  private ModuleTypeUtil() {
  }

  /** EAR, WAR or EJB by the deployed artifact's type (packed or exploded); null for other sources. */
  @Nullable
  public static ModuleTypeWrapper getModuleType(DeploymentModel deploymentModel) {
    DeploymentSource source = deploymentModel == null ? null : deploymentModel.getDeploymentSource();
    return getModuleType(source instanceof ArtifactDeploymentSource ? ((ArtifactDeploymentSource)source).getArtifact() : null);
  }

  /** EAR, WAR or EJB by the artifact's type (packed or exploded); null for other artifacts or none. */
  @Nullable
  public static ModuleTypeWrapper getModuleType(@Nullable Artifact artifact) {
    ArtifactType type = artifact == null ? null : artifact.getArtifactType();
    if (type instanceof EarArtifactType || type instanceof ExplodedEarArtifactType) return ModuleTypeWrapper.EAR;
    if (type instanceof WarArtifactType || type instanceof ExplodedWarArtifactType || type instanceof WebApplicationArtifactType) {
      return ModuleTypeWrapper.WAR;
    }
    if (type instanceof EjbJarArtifactType || type instanceof ExplodedEjbArtifactType || type instanceof EjbArtifactType) {
      return ModuleTypeWrapper.EJB;
    }
    return null;
  }
}
