// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.file;

import com.intellij.openapi.project.Project;

public interface BatchFileChangeListener {
  com.intellij.util.messages.Topic<BatchFileChangeListener> TOPIC =
    new com.intellij.util.messages.Topic<>("batch file change", BatchFileChangeListener.class);

  default void batchChangeStarted(Project project, String activityName) {
  }

  default void batchChangeCompleted(Project project) {
  }
}
