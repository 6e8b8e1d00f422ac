// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.service.project;

import com.intellij.util.Consumer;

import java.util.List;

/** A Gradle project-resolver extension: before Gradle runs the tasks, it may hand init scripts to the consumer. */
public class AbstractProjectResolverExtension {
  public void enhanceTaskProcessing(List<String> taskNames, String jvmParametersSetup, Consumer<String> initScriptConsumer) {
  }
}
