/*
 * Builds the artifacts behind loose-application build tasks with the IDE compiler and reports the
 * outcome asynchronously. run collects the artifacts of matching tasks and builds a compile scope
 * for the modules in them. It then lets WebSphereBuildLooseAppsBeforeRunTaskProvider extend that
 * scope for loose apps. Finally it starts a make on the UI thread, and the make's completion
 * callback fulfils the promise that run has already returned.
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
  public Promise<Result> run(@NotNull Project project,
                             @NotNull ProjectTaskContext context,
                             ProjectTask  @NotNull ... tasks) {
    // Tasks of other types are dropped. Each kept task's buildable element is cast to Artifact, so
    // any other element type would throw here.
    List<Artifact> artifacts = Arrays.stream(tasks)
      .filter(LooseAppBuildTask.class::isInstance)
      .map(LooseAppBuildTask.class::cast)
      .map(task -> ((Artifact)task.getBuildableElement()))
      .collect(Collectors.toList());
    CompileScope moduleScope = ArtifactCompileScope.createScopeForModulesInArtifacts(project, artifacts);
    CompileScope compileScope = WebSphereBuildLooseAppsBeforeRunTaskProvider.setupLooseAppsCompileScope(moduleScope, artifacts);
    // Stores the context's session id on the scope under the JPS runner's key, before the scope is
    // handed to make.
    JpsProjectTaskRunner.EXECUTION_SESSION_ID_KEY.set(compileScope, context.getSessionId());

    final AsyncPromise<Result> resultPromise = new AsyncPromise<>();
    // Maps the compiler outcome to a Result. aborted is passed through, and any positive error
    // count (1 or more) means hasErrors. Warnings do not affect the result.
    final CompileStatusNotification compileStatusNotification = (aborted, errors, warnings, compileContext) -> {
      resultPromise.setResult(new Result() {
        @Override
        public boolean isAborted() {
          return aborted;
        }

        @Override
        public boolean hasErrors() {
          return errors > 0;
        }
      });
    };
    // make runs at once if this is already the UI thread, and otherwise is queued under the
    // default modality. It is skipped once the project is disposed.
    GuiUtils.invokeLaterIfNeeded(
      () -> CompilerManager.getInstance(project).make(compileScope, compileStatusNotification),
      ModalityState.defaultModalityState(),
      project.getDisposed()
    );
    return resultPromise;
  }

  @Override
  public boolean canRun(@NotNull ProjectTask projectTask) {
    return projectTask instanceof LooseAppBuildTask;
  }
}
