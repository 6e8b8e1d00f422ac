package com.intellij.javaee.supportProvider;

import com.intellij.packaging.artifacts.Artifact;

/** What adding Java EE support to a module made, as its contributors see it. */
public interface JavaeeFrameworkSupportContributionModel {
  /** The exploded war artifact made for the module's web facet, if one was. */
  Artifact getExplodedWarArtifact();

  default boolean isFrameworkSelected(String frameworkTypeId) { return false; }

  default com.intellij.openapi.vfs.VirtualFile getIndexJspFile() { return null; }

  default com.intellij.javaee.run.configuration.CommonModel getRunConfiguration() { return null; }
}
