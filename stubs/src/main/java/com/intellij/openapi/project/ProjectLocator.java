// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VirtualFile;

/** Finds the project of a file; computing with a preferred project just runs the computation. */
public class ProjectLocator {
  public static <T> T computeWithPreferredProject(VirtualFile file, Project preferredProject, Computable<T> computable) {
    return computable.compute();
  }
}
