// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An external system's settings in a project: its linked projects. */
public class AbstractExternalSystemSettings {
  private final List<ExternalProjectSettings> myLinkedProjectsSettings = new ArrayList<>();

  public Collection<ExternalProjectSettings> getLinkedProjectsSettings() {
    return myLinkedProjectsSettings;
  }

}
