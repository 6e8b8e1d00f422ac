// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.project;

/** A task that runs after the projects are imported. */
public interface MavenProjectsProcessorTask {
  default void perform(com.intellij.openapi.project.Project project, MavenEmbeddersManager embeddersManager, MavenConsole console,
                       org.jetbrains.idea.maven.utils.MavenProgressIndicator indicator) {
  }
}
