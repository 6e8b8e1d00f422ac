// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.service.project.manage;

import com.intellij.util.messages.Topic;

public interface ProjectDataImportListener {
  Topic<ProjectDataImportListener> TOPIC = new Topic<>(ProjectDataImportListener.class);

  default void onImportFinished(String projectPath) {
  }
}
