// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

/** Told when the endpoints the endpoints view shows have changed. */
public interface EndpointsViewListener {
  Topic<EndpointsViewListener> TOPIC = new Topic<>(EndpointsViewListener.class);

  void endpointsChanged(ChangeEvent event);

  enum ChangeType { ITEMS }

  /** What changed, in which project. */
  class ChangeEvent {
    private final Project myProject;
    private final ChangeType myType;

    public ChangeEvent(Project project, ChangeType type) {
      myProject = project;
      myType = type;
    }

    public Project getProject() {
      return myProject;
    }

    public ChangeType getType() {
      return myType;
    }
  }
}
