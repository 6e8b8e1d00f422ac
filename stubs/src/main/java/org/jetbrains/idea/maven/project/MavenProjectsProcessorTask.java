// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.project;

/** A task that runs after the projects are imported. */
public interface MavenProjectsProcessorTask {
}
