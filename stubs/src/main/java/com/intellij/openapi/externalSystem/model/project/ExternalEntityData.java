// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

/** Data of an imported project, owned by the external system that gave it. */
public interface ExternalEntityData {
  ProjectSystemId getOwner();
}
