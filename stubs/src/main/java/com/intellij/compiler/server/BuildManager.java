// Stand-in for the host platform: only what the parts call.
package com.intellij.compiler.server;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.Collections;
import java.util.List;

/** The build process; the stand-in host has none. */
public class BuildManager {
  public static final Key<Boolean> ALLOW_AUTOMAKE = Key.create("RunConfiguration.allowAutoMake");
  private static final BuildManager INSTANCE = new BuildManager();

  public static BuildManager getInstance() {
    return INSTANCE;
  }

  public List<String> getFilesChangedSinceLastCompilation(Project project) {
    return Collections.emptyList();
  }
}
