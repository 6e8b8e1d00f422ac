// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model;

public class ProjectSystemId {
  private final String id;
  private final String readableName;

  public ProjectSystemId(String id) {
    this(id, id);
  }

  public ProjectSystemId(String id, String readableName) {
    this.id = id;
    this.readableName = readableName;
  }

  public String getReadableName() {
    return readableName;
  }

  public String getId() {
    return id;
  }
}
