// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.Collections;

/** Adds libraries to a project beyond its modules' own, and the roots to watch for them. */
public abstract class AdditionalLibraryRootsProvider {
  public Collection<SyntheticLibrary> getAdditionalProjectLibraries(Project project) {
    return Collections.emptySet();
  }

  public Collection<VirtualFile> getRootsToWatch(Project project) {
    return Collections.emptyList();
  }
}
