/*
 * Runs loose-application build tasks as a single compile of the modules that belong to their
 * artifacts. Only LooseAppBuildTask instances are used. Their artifacts are attached to one
 * compile scope, along with the session id, and the scope is passed to the compiler manager's
 * make. When a callback is given, it receives the outcome.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.CompileStatusNotification;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.compiler.ArtifactCompileScope;
import com.intellij.task.ProjectTask;
import com.intellij.task.ProjectTaskContext;
import com.intellij.task.ProjectTaskNotification;
import com.intellij.task.ProjectTaskResult;
import com.intellij.task.ProjectTaskRunner;
import com.intellij.task.impl.JpsProjectTaskRunner;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LooseAppBuildTaskRunner extends ProjectTaskRunner {
  @Override
  public void run(@NotNull Project project, @NotNull ProjectTaskContext context, @Nullable ProjectTaskNotification callback, @NotNull
    Collection<? extends ProjectTask> tasks) {
    // Tasks of any other type are dropped. Each kept task must carry an Artifact as its buildable
    // element, because the element is cast without a check.
    List<Artifact> artifacts = tasks.stream()
      .filter(LooseAppBuildTask.class::isInstance)
      .map(LooseAppBuildTask.class::cast)
      .map(t -> (Artifact)t.getBuildableElement())
      .collect(Collectors.toList());

    // The scope covers the modules inside the artifacts, and the artifact list itself is stored on
    // the same scope under LOOSE_APPS_KEY.
    CompileScope scope = WebSphereBuildLooseAppsBeforeRunTaskProvider.setupLooseAppsCompileScope(ArtifactCompileScope
                                                                            .createScopeForModulesInArtifacts(project, artifacts), artifacts);

    // The context's session id is written onto the scope before make starts, so it goes with this
    // compile.
    JpsProjectTaskRunner.EXECUTION_SESSION_ID_KEY.set(scope, context.getSessionId());
    // With no callback, make gets a null notification. Otherwise, the aborted flag and the error
    // and warning counts are passed on as a ProjectTaskResult.
    CompileStatusNotification compileNotification =
      callback == null ? null : (aborted, errors, warnings, compileContext) ->
        callback.finished(new ProjectTaskResult(aborted, errors, warnings));
    CompilerManager.getInstance(project).make(scope, compileNotification);
  }

  @Override
  public boolean canRun(@NotNull ProjectTask projectTask) {
    return projectTask instanceof LooseAppBuildTask;
  }
}
