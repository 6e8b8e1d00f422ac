// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.tooling.tasks;

public class ArtifactComponentNode extends BaseComponentNode {
  private String group;
  private String module;
  private String version;

  public ArtifactComponentNode() {
  }

  public ArtifactComponentNode(long id, String group, String module, String version) {
    super(id, group + ":" + module + ":" + version);
    this.group = group;
    this.module = module;
    this.version = version;
  }

  public String getGroup() {
    return group;
  }

  public String getModule() {
    return module;
  }

  public String getVersion() {
    return version;
  }
}
