// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.run;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

/** The before-run step that builds artifacts; the stand-in host builds none and keeps no such step. */
public class BuildArtifactsBeforeRunTaskProvider {
  public static void setBuildArtifactBeforeRun(Project project, RunConfiguration configuration, Artifact artifact) {
  }
}
