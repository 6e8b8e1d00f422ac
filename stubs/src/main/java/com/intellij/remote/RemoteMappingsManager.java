// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

import com.intellij.openapi.project.Project;
import com.intellij.util.PathMappingSettings;

import java.util.List;

/** The path mappings a user set for remote servers, by the prefix of their kind and the server's id. */
public class RemoteMappingsManager {
  public static RemoteMappingsManager getInstance(Project project) {
    return new RemoteMappingsManager();
  }

  /** The mappings of the server, or null where none were set. */
  public Mappings getForServer(String prefix, String serverId) {
    return null;
  }

  /** The mappings of one server. */
  public static class Mappings {
    public List<PathMappingSettings.PathMapping> getSettings() {
      return java.util.Collections.emptyList();
    }
  }
}
