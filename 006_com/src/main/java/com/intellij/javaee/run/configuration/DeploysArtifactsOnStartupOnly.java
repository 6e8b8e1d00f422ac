package com.intellij.javaee.run.configuration;

import com.intellij.packaging.artifacts.Artifact;

import java.util.List;

/** A server model that deploys its artifacts when the server starts, and not while it runs. */
public interface DeploysArtifactsOnStartupOnly {
  List<Artifact> getArtifactsToDeploy();

  boolean isResourcesReloadingSupported();
}
