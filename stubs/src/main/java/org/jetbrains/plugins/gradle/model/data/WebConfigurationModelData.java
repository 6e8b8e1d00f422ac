// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.model.data;

import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.model.project.ExternalEntityData;

import java.util.List;

/** The wars a Gradle module builds, a child node of its module node. */
public class WebConfigurationModelData implements ExternalEntityData {
  public static final Key<WebConfigurationModelData> KEY = Key.create(WebConfigurationModelData.class, 1000);

  private final ProjectSystemId myOwner;
  private final List<War> myArtifacts;

  public WebConfigurationModelData(ProjectSystemId owner, List<War> artifacts) {
    myOwner = owner;
    myArtifacts = artifacts;
  }

  @Override
  public ProjectSystemId getOwner() {
    return myOwner;
  }

  public List<War> getArtifacts() {
    return myArtifacts;
  }
}
