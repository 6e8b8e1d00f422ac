/*
 * Rebuilds module resources and the configured artifacts for a running server, then pushes the
 * changed output files to that server. runUpdate builds a task list with createCompileTask and
 * wraps its start in a Runnable. It hands that Runnable, together with the artifacts to build, to
 * UpdatingRunningApplicationUtil.updateOpenedFilesAndStartCompilation. When the build succeeds,
 * UpdateResourceOnServerListener reads the paths the artifacts compiler wrote and passes them to a
 * DefaultServerInstance. Class files are dropped unless the listener was created with
 * updateClassFiles set to true, and runUpdate always passes false.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.compiler.impl.CompileScopeUtil;
import com.intellij.compiler.impl.ModuleCompileScope;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.compiler.ArtifactCompileScope;
import com.intellij.packaging.impl.compiler.ArtifactsCompiler;
import com.intellij.task.ModuleResourcesBuildTask;
import com.intellij.task.ProjectTask;
import com.intellij.task.ProjectTaskManager;
import com.intellij.task.impl.ModuleResourcesBuildTaskImpl;
import com.intellij.task.impl.ProjectTaskList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReloadResourcesUpdatingPolicy extends UpdatingPolicy {
  private static final Logger LOG = Logger.getInstance(ReloadResourcesUpdatingPolicy.class);
  /**
   * The same string goes to the base constructor and is the key getInstance looks up, so changing
   * it changes both at once.
   */
  @NonNls private static final String ID = "update-resources";

  public static UpdatingPolicy getInstance() {
    return UpdatingRunningApplicationUtil.findPolicy(ID);
  }

  public ReloadResourcesUpdatingPolicy() {
    super(ID);
  }

  @Override
  @NotNull
  public String getDescription() {
    return J2EEBundle.message("updating.policy.update.resources");
  }

  /**
   * Returning true, unlike the base default of false, lets this policy be offered when the IDE
   * frame loses focus.
   */
  @Override
  public boolean isAvailableOnFrameDeactivation() {
    return true;
  }

  @Override
  public boolean isAvailableForConfiguration(@NotNull CommonModel commonModel) {
    return UpdatingRunningApplicationUtil.isResourcesReloadingSupported(commonModel);
  }

  @Override
  public void runUpdate(@NotNull final Project project,
                        @Nullable Executor executor,
                        @NotNull final J2EEServerInstance serverInstance,
                        @NotNull ProcessHandler processHandler,
                        boolean onFrameDeactivation) {
    final CommonModel model = serverInstance.getCommonModel();
    // The task is built before the Runnable runs, so the module set and artifact lists are fixed
    // at the moment runUpdate is called.
    ProjectTask compileTask = createCompileTask(project, model);
    // The listener is created with false, so written .class files are never sent to the server by
    // this policy; onSuccess attaches it to the build result.
    final Runnable compileAction = () -> UpdatingRunningApplicationUtil.startCompilation(project, compileTask, onFrameDeactivation)
      .onSuccess(new UpdateResourceOnServerListener(serverInstance, false));
    UpdatingRunningApplicationUtil.updateOpenedFilesAndStartCompilation(project, model.getArtifactsToBuild(), compileAction);
  }

  @Deprecated
  public static CompileScope createCompileScope(Project project, final CommonModel commonModel) {
    final Set<Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(commonModel.getDeployedArtifacts(), project);
    final ModuleCompileScope modulesScope = new ModuleCompileScope(project, modules.toArray(Module.EMPTY_ARRAY), true);
    final CompileScope scopeWithArtifacts = ArtifactCompileScope.createScopeWithArtifacts(modulesScope, commonModel.getArtifactsToBuild());
    CompileScopeUtil.setResourcesScopeForExternalBuild(scopeWithArtifacts, ContainerUtil.map(modules, Module::getName));
    return scopeWithArtifacts;
  }

  public static ProjectTask createCompileTask(Project project, final CommonModel commonModel) {
    // Modules come from the deployed artifacts, while the artifact build task below uses
    // getArtifactsToBuild; these are two separate lists.
    final Set<Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(commonModel.getDeployedArtifacts(), project);
    List<ModuleResourcesBuildTask> moduleResourcesBuildTasks = ContainerUtil.map(modules, module -> new ModuleResourcesBuildTaskImpl(module));
    // true requests an incremental build of the listed artifacts.
    ProjectTask buildArtifactsTask = ProjectTaskManager.getInstance(project).createBuildTask(true,
                                                                                             commonModel.getArtifactsToBuild().toArray(new Artifact[0]));
    // The resource tasks come first and the artifact task last; if no modules are found, the list
    // holds only the artifact task.
    return new ProjectTaskList(ContainerUtil.append(moduleResourcesBuildTasks, buildArtifactsTask));
  }

  public static class UpdateResourceOnServerListener implements Consumer<ProjectTaskManager.Result> {
    private final J2EEServerInstance myServerInstance;
    /**
     * When false, any written path ending in .class is filtered out before the server is updated.
     */
    private final boolean myUpdateClassFiles;

    public UpdateResourceOnServerListener(J2EEServerInstance serverInstance, final boolean updateClassFiles) {
      myServerInstance = serverInstance;
      myUpdateClassFiles = updateClassFiles;
    }

    @Override
    public void accept(ProjectTaskManager.Result result) {
      // An aborted or failed build pushes nothing to the server.
      if (result.isAborted() || result.hasErrors()) {
        return;
      }

      final Set<String> writtenPaths = ArtifactsCompiler.getWrittenPaths(result.getContext());
      // A null set of written paths, or a server that is not a DefaultServerInstance, skips the
      // update without any message.
      if (writtenPaths != null && (myServerInstance instanceof DefaultServerInstance)) {
        final Set<String> toUpdate;
        if (myUpdateClassFiles) {
          toUpdate = writtenPaths;
        }
        else {
          // For example, written paths {web/index.jsp, web/Foo.class} become {web/index.jsp}; the
          // suffix test is case-sensitive.
          toUpdate = new THashSet<>();
          for (String path : writtenPaths) {
            if (!path.endsWith(".class")) {
              toUpdate.add(path);
            }
          }
        }
        // The guard avoids building the message and looping over paths when debug logging is off.
        if (LOG.isDebugEnabled()) {
          LOG.debug("Updating changed files on server '" + myServerInstance.getName() + "' (" + toUpdate.size() + "): ");
          for (String path : toUpdate) {
            LOG.debug(path);
          }
        }
        ((DefaultServerInstance)myServerInstance).updateChangedFiles(toUpdate);
      }
    }
  }


}
