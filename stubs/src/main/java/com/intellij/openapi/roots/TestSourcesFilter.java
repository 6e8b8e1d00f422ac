// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

/** Tells test sources apart. */
public class TestSourcesFilter {
  /** Whether the file lies in the project's test sources. */
  public static boolean isTestSources(com.intellij.openapi.vfs.VirtualFile file, com.intellij.openapi.project.Project project) {
    return file != null && ProjectFileIndex.getInstance(project).isInTestSourceContent(file);
  }
}
