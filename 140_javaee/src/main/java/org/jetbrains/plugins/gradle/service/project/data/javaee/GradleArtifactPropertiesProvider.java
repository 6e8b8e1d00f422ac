package org.jetbrains.plugins.gradle.service.project.data.javaee;

import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.artifacts.ArtifactPropertiesProvider;
import com.intellij.packaging.artifacts.ArtifactType;

/**
 * Gives artifacts their Gradle properties (the linked Gradle project, the manifest and extra files an import sets); the data
 * services reach it through the registered instance.
 */
public class GradleArtifactPropertiesProvider extends ArtifactPropertiesProvider {
  public GradleArtifactPropertiesProvider() {
    super("gradle-properties");
  }

  public static GradleArtifactPropertiesProvider getInstance() {
    return EP_NAME.findExtension(GradleArtifactPropertiesProvider.class);
  }

  @Override
  public ArtifactProperties<?> createProperties(ArtifactType artifactType) {
    return new GradleArtifactProperties();
  }
}
