// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentIterator;
import com.intellij.util.containers.ConcurrentBitSet;

public interface IndexableFilesIterator {
  default String getDebugName() {
    return "";
  }

  default String getIndexingProgressText() {
    return "";
  }

  default String getRootsScanningProgressText() {
    return "";
  }

  /**
   * This stub visits no file and returns true, while in the platform iterateFiles is abstract and
   * each iterator walks its own roots.
   */
  default boolean iterateFiles(Project project, ContentIterator fileIterator, ConcurrentBitSet visitedFileSet) {
    return true;
  }
}
