// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm.ext;

import com.intellij.openapi.project.Project;

/** Tells whether a project uses a library, for the tool window that shows it. */
public interface LibrarySearchHelper {
  boolean isLibraryExists(Project project);
}
