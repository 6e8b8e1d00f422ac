// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.project;

/** The console of a Maven import. */
public class MavenConsole {
}
