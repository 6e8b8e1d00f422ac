// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model;

public class ProjectSystemId {
  private final String id;

  public ProjectSystemId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
