// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.service.task;

import com.intellij.openapi.externalSystem.service.execution.ProgressExecutionMode;
import com.intellij.openapi.externalSystem.task.TaskCallback;
import com.intellij.openapi.project.Project;

/** The stand-in host runs no Gradle: a custom task fails at once. */
public class GradleTaskManager {
  public static void runCustomTask(Project project, String executionName, Class<?> taskClass, String projectPath, String gradlePath,
                                   String taskConfiguration, ProgressExecutionMode progressExecutionMode, TaskCallback callback) {
    if (callback != null) callback.onFailure();
  }
}
