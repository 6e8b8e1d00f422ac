package com.intellij.javaee.deployment;

import java.io.FileFilter;

/** What a server takes to deploy from outside the project: the files its filter accepts, and folders where allowed. */
public abstract class ExternalFileDeploymentProvider {
  public abstract boolean isDirectoriesAllowed();

  public abstract FileFilter getDeployableFileFilter();
}
