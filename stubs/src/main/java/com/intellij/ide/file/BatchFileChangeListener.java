// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.file;

import com.intellij.openapi.project.Project;

public interface BatchFileChangeListener {
  default void batchChangeStarted(Project project, String activityName) {
  }

  default void batchChangeCompleted(Project project) {
  }
}
