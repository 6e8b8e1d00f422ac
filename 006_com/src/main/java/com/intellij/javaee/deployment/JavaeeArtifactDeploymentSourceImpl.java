package com.intellij.javaee.deployment;

import com.intellij.icons.AllIcons;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * An artifact deployed from its output, kept by its pointer (a renamed or missing artifact keeps its name); two sources
 * of one artifact name are equal. The artifact is built before it is deployed.
 */
public class JavaeeArtifactDeploymentSourceImpl implements ArtifactDeploymentSource, DeploymentSource {
  private final ArtifactPointer myPointer;

  public JavaeeArtifactDeploymentSourceImpl(@NotNull ArtifactPointer pointer) {
    myPointer = pointer;
  }

  @Override
  public ArtifactPointer getArtifactPointer() {
    return myPointer;
  }

  @Override
  public Artifact getArtifact() {
    return myPointer.getArtifact();
  }

  @Override
  public boolean isBuildNeeded() {
    return true;
  }

  @Override
  public String getPresentableName() {
    return myPointer.getArtifactName();
  }

  @Override
  public Icon getIcon() {
    return AllIcons.Nodes.Artifact;
  }

  @Override
  public boolean isValid() {
    return getArtifact() != null;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JavaeeArtifactDeploymentSourceImpl &&
           myPointer.getArtifactName().equals(((JavaeeArtifactDeploymentSourceImpl)o).myPointer.getArtifactName());
  }

  @Override
  public int hashCode() {
    return myPointer.getArtifactName().hashCode();
  }
}
