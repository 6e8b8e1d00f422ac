/*
 * Attaches the validator-list properties only to Java EE application, EJB and web artifact types,
 * as decided by the three utility checks, and builds those properties for each such type.
 */
package com.intellij.javaee.validation;

import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.artifacts.ArtifactPropertiesProvider;
import com.intellij.packaging.artifacts.ArtifactType;

import org.jetbrains.annotations.NotNull;

public class AppServerSpecificValidatorProvider extends ArtifactPropertiesProvider {
  public AppServerSpecificValidatorProvider() {
    super("app-server-validators");
  }

  public boolean isAvailableFor(@NotNull final ArtifactType type) {
    return JavaeeArtifactUtil.getInstance().isJavaeeApplication(type) || JavaeeArtifactUtil.getInstance().isEjbApplication(type) || WebArtifactUtil.getInstance().isWebApplication(type);
  }

  @NotNull
  public ArtifactProperties<?> createProperties(@NotNull final ArtifactType artifactType) {
    // Each call makes a new object with its own empty owner list, so artifacts never share a
    // selection.
    return new AppServerSpecificValidatorsProperties(artifactType);
  }
}
