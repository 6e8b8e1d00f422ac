// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.settings;

/** The settings of one linked external project. */
public class ExternalProjectSettings {
  private String myExternalProjectPath;

  public String getExternalProjectPath() {
    return myExternalProjectPath;
  }

  public void setExternalProjectPath(String externalProjectPath) {
    myExternalProjectPath = externalProjectPath;
  }
}
