/*
 * Collects the helpers that update a running Java EE application after code changes: choosing an
 * update policy, building modules and artifacts, hot-swapping classes into a debug session and
 * packaging changed files. Policies come from one lazily built, shared array and are filtered by
 * executor, configuration and frame-deactivation mode before they fill a Swing combo box. Builds
 * go through ProjectTaskManager and return promises. makeAndHotSwap chains a build to a class
 * reload in the process's debugger session, and updateOpenedFilesAndStartCompilation saves
 * documents, packages changed files and then hands over to a caller-supplied compile action.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.compiler.server.BuildManager;
import com.intellij.debugger.DebuggerManagerEx;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.debugger.ui.HotSwapUI;
import com.intellij.debugger.ui.HotSwapUIImpl;
import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploysArtifactsOnStartupOnly;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.ui.actions.PackageFileWorker;
import com.intellij.task.ProjectTask;
import com.intellij.task.ProjectTaskContext;
import com.intellij.task.ProjectTaskManager;
import com.intellij.task.impl.ProjectTaskList;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JComboBox;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

public class UpdatingRunningApplicationUtil {
  private static final Logger LOG = Logger.getInstance(UpdatingRunningApplicationUtil.class);
  /**
   * Filled on the first call to getPolicies and reused afterwards, so every lookup sees the same
   * policy instances in the same order.
   */
  private static UpdatingPolicy[] ourPolicies;

  private UpdatingRunningApplicationUtil() {
  }

  @Nullable
  public static UpdatingPolicy findPolicy(@Nullable @NonNls final String id) {
    if (id == null) return null;

    for (UpdatingPolicy policy : getPolicies()) {
      if (id.equals(policy.getId())) {
        return policy;
      }
    }
    return null;
  }

  /**
   * Returns a fixed-size list view over the shared array in this order: hot swap classes, reload
   * resources, reload classes and resources, redeploy artifacts, restart server.
   */
  public static Collection<? extends UpdatingPolicy> getPolicies() {
    if (ourPolicies == null) {
      ourPolicies = new UpdatingPolicy[]{new HotSwapClassesUpdatingPolicy(), new ReloadResourcesUpdatingPolicy(),
        new ReloadClassesAndResourcesUpdatingPolicy(), new RedeployArtifactsUpdatingPolicy(),
        new RestartServerUpdatingPolicy()};
    }
    return Arrays.asList(ourPolicies);
  }

  /**
   * A policy is kept only if it passes every applicable filter; a null executor skips the executor
   * check entirely. For example, with onFrameDeactivation true, any policy whose
   * isAvailableOnFrameDeactivation is false is dropped, even if it fits the executor and
   * configuration.
   */
  public static Collection<? extends UpdatingPolicy> getAvailablePolicies(@Nullable Executor executor,
                                                                          @NotNull CommonModel commonModel,
                                                                          boolean onFrameDeactivation) {
    List<UpdatingPolicy> result = new ArrayList<>();
    for (UpdatingPolicy policy : getPolicies()) {
      if (executor != null && !policy.isAvailableForExecutor(executor)) continue;
      if (!policy.isAvailableForConfiguration(commonModel)) continue;
      if (onFrameDeactivation && !policy.isAvailableOnFrameDeactivation()) continue;
      result.add(policy);
    }
    return result;
  }

  public static Promise<ProjectTaskManager.Result> makeClasses(@NotNull final Project project,
                                                               @NotNull final CommonModel commonModel,
                                                               boolean onFrameDeactivation) {
    // Builds only the modules that are included in the deployed artifacts, not the artifacts
    // themselves.
    final Set<Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(commonModel.getDeployedArtifacts(), project);
    ProjectTask projectTask = ProjectTaskManager.getInstance(project).createModulesBuildTask(modules.toArray(Module.EMPTY_ARRAY), true, true, false);
    return startCompilation(project, projectTask, onFrameDeactivation);
  }

  public static Promise<ProjectTaskManager.Result> startCompilation(@NotNull Project project, @NotNull ProjectTask projectTask, boolean onFrameDeactivation) {
    // Sets HotSwapUIImpl.SKIP_HOT_SWAP_KEY on the context; makeAndHotSwap runs
    // reloadChangedClasses itself once the build result arrives.
    ProjectTaskContext context = new ProjectTaskContext(onFrameDeactivation).withUserData(HotSwapUIImpl.SKIP_HOT_SWAP_KEY, true);
    return ProjectTaskManager.getInstance(project).run(context, projectTask);
  }

  public static Promise<ProjectTaskManager.Result> makeClassesAndResources(final Project project, final CommonModel commonModel,
                                                                           boolean onFrameDeactivation) {
    final Set<Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(commonModel.getDeployedArtifacts(), project);
    final ProjectTask makeModules = ProjectTaskManager.getInstance(project).createModulesBuildTask(modules.toArray(Module.EMPTY_ARRAY), true, true, false);
    final ProjectTask makeArtifacts = ProjectTaskManager.getInstance(project).createBuildTask(true, commonModel.getArtifactsToBuild().toArray(new Artifact[0]));
    // Module and artifact build tasks are wrapped in one ProjectTaskList, so both run as a single
    // task under one context.
    return startCompilation(project, new ProjectTaskList(Arrays.asList(makeModules, makeArtifacts)), onFrameDeactivation);
  }

  public static boolean isResourcesReloadingSupported(final CommonModel commonModel) {
    // The model must be a CommonStrategy, or this cast throws ClassCastException.
    final CommonStrategy strategy = (CommonStrategy)commonModel;
    final DeploymentProvider deploymentProvider = strategy.getDeploymentProvider();
    // With no deployment provider, only a server model implementing DeploysArtifactsOnStartupOnly
    // can report support; any other server model gives false.
    if (deploymentProvider == null) {
      final ServerModel serverModel = strategy.getServerModel();
      if (serverModel instanceof DeploysArtifactsOnStartupOnly) {
        return ((DeploysArtifactsOnStartupOnly)serverModel).isResourcesReloadingSupported();
      }
      return false;
    }

    final List<Artifact> deployedArtifacts = strategy.getDeployedArtifacts();
    // An empty artifact list gives false rather than letting the loop below return true by
    // default.
    if (deployedArtifacts.isEmpty()) return false;
    for (Artifact artifact : deployedArtifacts) {
      if (!deploymentProvider.isResourcesReloadingSupported(commonModel, artifact.getArtifactType())) {
        return false;
      }
    }
    return true;
  }

  public static boolean makeAndHotSwap(Project project,
                                       CommonModel commonModel,
                                       final ProcessHandler processHandler,
                                       @Nullable Consumer<ProjectTaskManager.Result> modificationResultConsumer,
                                       boolean reload,
                                       boolean onFrameDeactivation) {
    // Returns true only when the process has a debugger session; in that case a build has been
    // started and the method returns without waiting for it. Otherwise nothing is built and false
    // is returned.
    final DebuggerManagerEx debuggerManagerEx = DebuggerManagerEx.getInstanceEx(project);
    final DebugProcess debugProcess = debuggerManagerEx.getDebugProcess(processHandler);
    if (debugProcess != null) {
      final DebuggerSession session = debuggerManagerEx.getSession(debugProcess);
      if (session != null) {
        Consumer<ProjectTaskManager.Result> consumer = result -> {
          try {
            // The reload is skipped if the project was disposed while the build ran, or if the
            // build failed or was aborted.
            if (!project.isDisposed() && !result.hasErrors() && !result.isAborted()) {
              HotSwapUI.getInstance(project).reloadChangedClasses(session, false);
            }
          }
          finally {
            // Inside finally, so the caller's consumer gets the build result even when the reload
            // throws.
            if (modificationResultConsumer != null) {
              modificationResultConsumer.accept(result);
            }
          }
        };
        // A true reload flag builds only module classes; false also builds the artifacts returned
        // by getArtifactsToBuild.
        if (reload) {
          makeClasses(project, commonModel, onFrameDeactivation).onSuccess(consumer);
        }
        else {
          makeClassesAndResources(project, commonModel, onFrameDeactivation).onSuccess(consumer);
        }
        return true;
      }
    }
    return false;
  }

  public static void setupPolicyCombobox(final JComboBox<UpdatingPolicy> policyCombobox, final CommonStrategy config, boolean onFrameDeactivation) {
    // Renders the null entry that updatePolicyCombobox adds as "Do nothing" and strips mnemonic
    // markers from policy descriptions.
    policyCombobox.setRenderer(SimpleListCellRenderer.create("Do nothing", (policy) -> UIUtil.removeMnemonic(policy.getDescription())));
    updatePolicyCombobox(policyCombobox, config, onFrameDeactivation);
  }

  public static Executor getExecutor(final J2EEProcess process) {
    final CommonStrategy strategy = process.getCommonStrategy();
    // The process object must also be a ProcessHandler, or this cast fails.
    return getExecutor(strategy.getProject(), (ProcessHandler)process);
  }

  @NotNull
  public static Executor getExecutor(Project project, final ProcessHandler processHandler) {
    final DebuggerManagerEx debuggerManager = DebuggerManagerEx.getInstanceEx(project);
    final DebugProcess debugProcess = debuggerManager.getDebugProcess(processHandler);
    // A debug process alone is not enough; it also needs a live session before the debug executor
    // is chosen.
    if (debugProcess != null && debuggerManager.getSession(debugProcess) != null) {
      return DefaultDebugExecutor.getDebugExecutorInstance();
    }
    else {
      return DefaultRunExecutor.getRunExecutorInstance();
    }
  }

  public static boolean updatePolicyCombobox(final JComboBox<UpdatingPolicy> policyCombobox, CommonModel model, boolean onFrameDeactivation) {
    // The old selection is saved before the items are cleared, so it can be restored if the
    // rebuilt list still holds it.
    final Object item = policyCombobox.getSelectedItem();
    policyCombobox.removeAllItems();
    if (onFrameDeactivation) {
      // In frame-deactivation mode a null entry is placed first, so it becomes index 0.
      policyCombobox.addItem(null); //'empty' policy
    }
    final Collection<? extends UpdatingPolicy> policies = getAvailablePolicies(null, model, onFrameDeactivation);
    for (UpdatingPolicy policy : policies) {
      policyCombobox.addItem(policy);
    }
    policyCombobox.setSelectedItem(item);
    // If no item ended up selected, the first entry is chosen; in frame-deactivation mode that is
    // the null "Do nothing" entry.
    if (policyCombobox.getSelectedItem() == null && policyCombobox.getItemCount() > 0) {
      policyCombobox.setSelectedIndex(0);
    }
    // The result ignores the null entry, so it is true only when at least one real policy was
    // added.
    return !policies.isEmpty();
  }

  public static void updateOpenedFilesAndStartCompilation(@NotNull final Project project, List<Artifact> affectedArtifacts,
                                                          @NotNull final Runnable compileAction) {
    LOG.debug("Quick in-process updating of resource files started");
    // Saves unsaved editor contents to disk before the list of changed files is read and those
    // files are packaged.
    FileDocumentManager.getInstance().saveAllDocuments();

    // A null result means the changed set is unknown, which selects the fallback below; a
    // non-empty list is mapped to virtual files.
    List<String> changedFiles = BuildManager.getInstance().getFilesChangedSinceLastCompilation(project);
    final List<VirtualFile> files;
    if (changedFiles != null) {
      files = new ArrayList<>();
      LocalFileSystem localFileSystem = LocalFileSystem.getInstance();
      for (String path : changedFiles) {
        // Paths that LocalFileSystem cannot resolve, such as deleted files, are dropped instead of
        // added as null.
        ContainerUtil.addIfNotNull(files, localFileSystem.findFileByPath(path));
      }
      logFiles(files, "changed since last compilation");
    }
    else {
      // Falls back to the files currently selected in the editors.
      files = Arrays.asList(FileEditorManager.getInstance(project).getSelectedFiles());
      logFiles(files, "opened in the editor");
    }

    // With nothing to package, the compile action runs right away; otherwise it is passed to
    // PackageFileWorker together with the files and target artifacts.
    if (files.isEmpty()) {
      compileAction.run();
    } else {
      PackageFileWorker.startPackagingFiles(project, files, affectedArtifacts.toArray(new Artifact[0]), compileAction);
    }
  }

  private static void logFiles(final List<VirtualFile> files, final String description) {
    // The guard keeps the path strings from being built when debug logging is off.
    if (LOG.isDebugEnabled()) {
      LOG.debug("Updating " + files.size() + " files, " + description);
      for (VirtualFile file : files) {
        LOG.debug(" " + file.getPath());
      }
    }
  }
}
