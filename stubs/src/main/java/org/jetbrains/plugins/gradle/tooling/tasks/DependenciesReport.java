// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.tooling.tasks;

/** The Gradle task that writes a project's dependency report; the stand-in host runs no Gradle. */
public class DependenciesReport {
}
