// Stand-in for the host platform: only what the parts call.
package com.intellij.task;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import org.jetbrains.concurrency.Promise;

/** Runs the build tasks it can run; registered under this point. */
public abstract class ProjectTaskRunner {
  public static final ExtensionPointName<ProjectTaskRunner> EP_NAME = ExtensionPointName.create("com.intellij.projectTaskRunner");

  public abstract Promise<Result> run(Project project, ProjectTaskContext context, ProjectTask... tasks);

  public abstract boolean canRun(ProjectTask projectTask);

  /** How a run ended. */
  public interface Result {
    default boolean isAborted() {
      return false;
    }

    default boolean hasErrors() {
      return false;
    }
  }
}
