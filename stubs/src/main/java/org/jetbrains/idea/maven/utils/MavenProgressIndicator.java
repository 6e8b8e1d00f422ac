// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.utils;

/** The progress of a Maven import. */
public class MavenProgressIndicator {
}
