// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

/** Indexes the project's files that are not indexed yet; the stand-in host keeps no indexes. */
public class UnindexedFilesUpdater implements com.intellij.openapi.Disposable {
  public UnindexedFilesUpdater(Project project) {
  }

  public void performInDumbMode(ProgressIndicator indicator) {
  }

  @Override
  public void dispose() {
  }
}
