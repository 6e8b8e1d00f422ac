// Stand-in for the host platform: only what the parts call.
package com.intellij.task.impl;

import com.intellij.task.ProjectTask;

/** A build job of one element of the project model (an artifact, a module). */
public class ProjectModelBuildTaskImpl<T> implements ProjectTask {
  private final T myBuildableElement;
  private final boolean myIncrementalBuild;

  public ProjectModelBuildTaskImpl(T buildableElement, boolean incrementalBuild) {
    myBuildableElement = buildableElement;
    myIncrementalBuild = incrementalBuild;
  }

  public T getBuildableElement() {
    return myBuildableElement;
  }

  public boolean isIncrementalBuild() {
    return myIncrementalBuild;
  }
}
