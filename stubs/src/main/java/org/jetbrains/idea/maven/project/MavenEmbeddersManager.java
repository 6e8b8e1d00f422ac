// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.project;

/** The Maven embedders of a project's import. */
public class MavenEmbeddersManager {
}
