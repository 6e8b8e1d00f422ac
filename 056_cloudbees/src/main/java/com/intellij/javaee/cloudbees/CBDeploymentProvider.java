/*
 * A deployment provider that accepts only WAR and EAR artifacts; CBIntegration returns a new
 * instance of it whether a local or a remote provider is requested.
 */
package com.intellij.javaee.cloudbees;

import com.intellij.javaee.oss.server.JavaeeDeploymentProvider;
import com.intellij.javaee.ui.packaging.EarArtifactType;
import com.intellij.javaee.ui.packaging.WarArtifactType;
import com.intellij.packaging.artifacts.ArtifactType;

import java.util.Arrays;
import java.util.Collection;

public class CBDeploymentProvider
  extends JavaeeDeploymentProvider {

  @Override
  public Collection<? extends ArtifactType> getSupportedArtifactTypes() {
    return Arrays.asList(WarArtifactType.getInstance(), EarArtifactType.getInstance());
  }
}
