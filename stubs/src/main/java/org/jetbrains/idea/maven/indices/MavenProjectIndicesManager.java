// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.indices;

import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.Set;

/** The project's index of the artifacts in Maven repositories; the stand-in host indexes no repository. */
public class MavenProjectIndicesManager {
  public static MavenProjectIndicesManager getInstance(Project project) {
    return project.getService(MavenProjectIndicesManager.class);
  }

  public Set<String> getGroupIds() {
    return Collections.emptySet();
  }

  public Set<String> getArtifactIds(String groupId) {
    return Collections.emptySet();
  }
}
