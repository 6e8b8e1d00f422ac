// Stand-in for the host platform: only what the parts call.
package com.selradex.project;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ThreeState;

import java.util.Collection;
import java.util.Collections;

/** Gives GOPATH roots and whether GOPATH sources are indexed. */
public interface GoRootsProvider {
  default Collection<VirtualFile> getGoPathRoots(Project project, Module module) {
    return Collections.emptyList();
  }

  default Collection<VirtualFile> getGoPathSourcesRoots(Project project, Module module) {
    return Collections.emptyList();
  }

  default Collection<VirtualFile> getGoPathBinRoots(Project project, Module module) {
    return Collections.emptyList();
  }

  default boolean isExternal() {
    return false;
  }

  default ThreeState indexGoPathSources(Project project) {
    return ThreeState.UNSURE;
  }
}
