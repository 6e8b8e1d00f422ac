/*
 * Runs loose-app build tasks by compiling the modules of their artifacts through the compiler
 * manager, and reports the outcome as a promise. It picks the artifacts out of the tasks it
 * receives and builds one compile scope tagged with those artifacts and with the session id. It
 * then starts make on the UI thread, and the compile callback resolves the returned promise.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.CompileStatusNotification;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.compiler.ArtifactCompileScope;
import com.intellij.task.ProjectTask;
import com.intellij.task.ProjectTaskContext;
import com.intellij.task.ProjectTaskRunner;
import com.intellij.task.impl.JpsProjectTaskRunner;
import com.intellij.ui.GuiUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

public class LooseAppBuildTaskRunner extends ProjectTaskRunner {

  @Override
  public Promise<Result> run(@NotNull Project project, @NotNull ProjectTaskContext context, @NotNull ProjectTask... tasks) {
    // Tasks of other types are dropped here, so a mixed batch compiles only the loose-app
    // artifacts.
    List<Artifact> artifacts = Arrays.stream(tasks)
      .filter(LooseAppBuildTask.class::isInstance)
      .map(LooseAppBuildTask.class::cast)
      .map(t -> (Artifact) t.getBuildableElement())
      .collect(Collectors.toList());

    CompileScope compileScope = WebSphereBuildLooseAppsBeforeRunTaskProvider
      .setupLooseAppsCompileScope(ArtifactCompileScope.createScopeForModulesInArtifacts(project, artifacts), artifacts);
    // This is done before make is scheduled, because the same scope object is what gets passed to
    // make.
    JpsProjectTaskRunner.EXECUTION_SESSION_ID_KEY.set(compileScope, context.getSessionId());

    AsyncPromise<Result> result = new AsyncPromise<>();
    CompileStatusNotification callback =
      (aborted, errors, warnings, compileContext) -> result.setResult(new Result() {
        @Override
        public boolean isAborted() {
          return aborted;
        }

        @Override
        public boolean hasErrors() {
          // Any error count above zero, such as 1, marks the result as failed; warnings alone do
          // not.
          return errors > 0;
        }
      });
    // make is scheduled with the default modality and the project's disposed condition, and the
    // promise is returned at once, before compilation ends.
    GuiUtils.invokeLaterIfNeeded(
      () -> CompilerManager.getInstance(project).make(compileScope, callback), ModalityState.defaultModalityState(), project.getDisposed());
    return result;
  }

  @Override
  public boolean canRun(@NotNull ProjectTask projectTask) {
    return projectTask instanceof LooseAppBuildTask;
  }

}
