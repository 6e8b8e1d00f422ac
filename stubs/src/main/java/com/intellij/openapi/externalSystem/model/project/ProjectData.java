// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

/** An imported project: its owner and the path of the linked external project. */
public class ProjectData implements ExternalEntityData {
  private final ProjectSystemId myOwner;
  private final String myExternalName;
  private final String myIdeProjectFileDirectoryPath;
  private final String myLinkedExternalProjectPath;

  public ProjectData(ProjectSystemId owner, String externalName, String ideProjectFileDirectoryPath, String linkedExternalProjectPath) {
    myOwner = owner;
    myExternalName = externalName;
    myIdeProjectFileDirectoryPath = ideProjectFileDirectoryPath;
    myLinkedExternalProjectPath = linkedExternalProjectPath;
  }

  @Override
  public ProjectSystemId getOwner() {
    return myOwner;
  }

  public String getExternalName() {
    return myExternalName;
  }

  public String getLinkedExternalProjectPath() {
    return myLinkedExternalProjectPath;
  }
}
