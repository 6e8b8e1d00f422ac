/*
 * Deploys an artifact as a loose application. It asks for no build before deployment and shows an
 * XML file icon. Two sources are compared by their artifact pointers, and an artifact's relative
 * path is turned into the path of its loose-application descriptor.
 */
package com.intellij.j2ee.webSphere.deploymentSource;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.deployment.JavaeeArtifactDeploymentSourceImpl;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LooseApplicationDeploymentSource extends JavaeeArtifactDeploymentSourceImpl {

  public LooseApplicationDeploymentSource(@NotNull ArtifactPointer pointer) {
    super(pointer);
  }

  public boolean isBuildNeeded() {
    // Returning false means the artifact is not built before it is deployed.
    return false;
  }

  @Nullable
  public Icon getIcon() {
    return AllIcons.FileTypes.Xml;
  }

  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof LooseApplicationDeploymentSource)) return false;
    LooseApplicationDeploymentSource deploymentSource = (LooseApplicationDeploymentSource) obj;
    // Two sources are equal only when their artifact pointers are equal; no other superclass state
    // is compared.
    return getArtifactPointer().equals(deploymentSource.getArtifactPointer());
  }

  @NotNull
  public DeploymentSourceType<?> getType() {
    // Looks up the registered source type extension by its class and returns it unchanged.
    DeploymentSourceType type = DeploymentSourceType.EP_NAME.findExtension(LooseApplicationDeploymentSourceType.class);
    return type;
  }

  public String artifact2looseAppLocation(String artifactRelativePath) {
    // Example: "out/app" becomes "out/app.xml", then its separators are converted for the
    // platform, giving "out\app.xml" on Windows.
    return FileUtil.toSystemDependentName(artifactRelativePath + ".xml");
  }
}
