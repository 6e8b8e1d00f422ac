/*
 * Collects the project's artifacts whose type the server's deployment provider supports, in the
 * order the artifact manager lists them.
 */
package com.intellij.javaee.view;

import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;

import org.jetbrains.annotations.NotNull;

public class ArtifactUtils {
  public static LinkedHashSet<Artifact> getServerSupportedArtifacts(@NotNull Project project, @NotNull CommonStrategy server) {
    // LinkedHashSet keeps the artifact manager's order and drops duplicates.
    LinkedHashSet<Artifact> result = new LinkedHashSet<>();
    DeploymentProvider provider = server.getDeploymentProvider();
    // A server with no deployment provider, or a provider returning null types, gives an empty
    // result.
    Collection<? extends ArtifactType> allSupported = provider == null ? Collections.emptySet() : provider.getSupportedArtifactTypes();
    if (allSupported != null) {
      for (Artifact artifact : ArtifactManager.getInstance(project).getArtifacts()) {
        if (allSupported.contains(artifact.getArtifactType())) {
          result.add(artifact);
        }
      }
    }
    return result;
  }
}
