// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project.dependencies;

/**
 * Unlike the platform's class, no constructor sets these fields.
 */
public class ArtifactDependencyNode extends AbstractDependencyNode {
  private String group;
  private String module;
  private String version;

  public String getGroup() {
    return group;
  }

  public String getModule() {
    return module;
  }

  public String getVersion() {
    return version;
  }

  @Override
  public String getDisplayName() {
    return group + ":" + module + (version == null ? "" : ":" + version);
  }
}
