// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

public interface VetoableProjectManagerListener extends ProjectManagerListener {
  boolean canClose(Project project);
}
