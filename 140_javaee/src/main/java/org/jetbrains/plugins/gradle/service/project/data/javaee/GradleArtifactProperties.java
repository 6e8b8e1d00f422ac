package org.jetbrains.plugins.gradle.service.project.data.javaee;

import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.ArtifactPropertiesEditor;

import java.util.HashMap;
import java.util.Map;

/**
 * What a Gradle import keeps with an artifact it made: the linked Gradle project's path, the manifest and the extra
 * descriptor files (their contents Base64-encoded, by path). The properties are their own state.
 */
public class GradleArtifactProperties extends ArtifactProperties<GradleArtifactProperties> {
  private String myExternalProjectPath;
  private String myManifest;
  private Map<String, String> myAdditionalFiles = new HashMap<>();

  public String getExternalProjectPath() {
    return myExternalProjectPath;
  }

  public void setExternalProjectPath(String externalProjectPath) {
    myExternalProjectPath = externalProjectPath;
  }

  public String getManifest() {
    return myManifest;
  }

  public void setManifest(String manifest) {
    myManifest = manifest;
  }

  public Map<String, String> getAdditionalFiles() {
    return myAdditionalFiles;
  }

  public void setAdditionalFiles(Map<String, String> additionalFiles) {
    myAdditionalFiles = additionalFiles;
  }

  @Override
  public ArtifactPropertiesEditor createEditor(ArtifactEditorContext context) {
    return new GradleArtifactConfigurable(this);
  }

  @Override
  public GradleArtifactProperties getState() {
    return this;
  }

  @Override
  public void loadState(GradleArtifactProperties state) {
    myExternalProjectPath = state.myExternalProjectPath;
    myManifest = state.myManifest;
    myAdditionalFiles = state.myAdditionalFiles;
  }
}
