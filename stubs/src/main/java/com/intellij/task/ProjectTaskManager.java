// Stand-in for the host platform: only what the parts call.
package com.intellij.task;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.task.impl.ProjectTaskList;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/** Builds the project's modules and artifacts; the stand-in host has no compiler, so a build ends at once without errors. */
public class ProjectTaskManager {
  private final Project myProject;

  public ProjectTaskManager(Project project) {
    myProject = project;
  }

  public static ProjectTaskManager getInstance(Project project) {
    return new ProjectTaskManager(project);
  }

  public ProjectTask createModulesBuildTask(Module[] modules, boolean isIncrementalBuild, boolean includeDependentModules,
                                           boolean includeRuntimeDependencies) {
    return new ProjectTaskList();
  }

  public ProjectTask createBuildTask(boolean isIncrementalBuild, Artifact... artifacts) {
    return new ProjectTaskList();
  }

  /** Builds the artifacts; the stand-in's build ends at once without errors. */
  public Promise<Result> build(Artifact[] artifacts) {
    return run(new ProjectTaskContext(), createBuildTask(true, artifacts));
  }

  /** Hands the task to the first registered runner that can run it; the stand-in's own build ends at once without errors. */
  public Promise<Result> run(ProjectTaskContext context, ProjectTask task) {
    for (ProjectTaskRunner runner : ProjectTaskRunner.EP_NAME.getExtensionList()) {
      if (runner.canRun(task)) {
        runner.run(myProject, context, task);
        break;
      }
    }
    return Promises.resolvedPromise(new Result(context));
  }

  /** How a build ended. */
  public static class Result {
    private final ProjectTaskContext myContext;

    public Result(ProjectTaskContext context) {
      myContext = context;
    }

    public ProjectTaskContext getContext() {
      return myContext;
    }

    public boolean isAborted() {
      return false;
    }

    public boolean hasErrors() {
      return false;
    }
  }
}
