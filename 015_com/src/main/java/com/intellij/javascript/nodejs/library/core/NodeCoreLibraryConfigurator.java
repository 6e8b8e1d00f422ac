/*
 * Sets up a Node.js Core library for one Node version in a project. A background task recreates a
 * versioned folder under the JavaScript config directory. It fetches core module sources from the
 * interpreter while a types download runs at the same time, then records both versions in project
 * properties. It then refreshes the VFS, installs a sources snapshot in the core library manager,
 * and associates the library with the given roots in a write action. The public entry points check
 * that they are on the dispatch thread, and the recorded version keys are read back by
 * getConfiguredCoreLibraryVersion and removed by disable.
 */
package com.intellij.javascript.nodejs.library.core;

import com.intellij.execution.ExecutionException;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.javascript.nodejs.interpreter.NodeCommandLineConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.lang.javascript.library.JSLibraryMappings;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationGroupManager;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.SemVer;
import com.intellij.webcore.libraries.ScriptingLibraryMappings;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public final class NodeCoreLibraryConfigurator implements Disposable {
  static final Logger LOG = Logger.getInstance(NodeCoreLibraryConfigurator.class);
  private final Project myProject;
  private final NodeCoreLibraryManager myCoreLibraryManager;
  /**
   * Written only by the test hooks below; volatile so a value set on one thread is seen by others.
   */
  @SuppressWarnings("UnusedDeclaration")
  volatile List<VirtualFile> myTestCoreModuleFiles;
  /**
   * These two property keys hold the recorded state; the typings key is written as an empty string
   * when no typings version was obtained.
   */
  private static final String NODE_CORE_LIBRARY_CONFIGURED_VERSION = "javascript.nodejs.core.library.configured.version";
  private static final String NODE_CORE_LIBRARY_TYPINGS_VERSION = "javascript.nodejs.core.library.typings.version";

  public NodeCoreLibraryConfigurator(@NotNull Project project) {
    myProject = project;
    myCoreLibraryManager = NodeCoreLibraryManager.getInstance(project);
  }

  @NotNull
  public static NodeCoreLibraryConfigurator getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, NodeCoreLibraryConfigurator.class);
  }

  @Override
  public void dispose() {
  }

  @Nullable
  public NodeLibraryVersion getConfiguredCoreLibraryVersion() {
    return getConfiguredCoreLibraryVersion(myProject);
  }

  /**
   * Returns null when no Node version was recorded or it fails to parse; the typings version may
   * still come back null, which NodeLibraryVersion allows.
   */
  @Nullable
  public static NodeLibraryVersion getConfiguredCoreLibraryVersion(@NotNull Project project) {
    final PropertiesComponent propertiesComponent = PropertiesComponent.getInstance(project);
    final String nodeVersionStr = propertiesComponent.getValue(NODE_CORE_LIBRARY_CONFIGURED_VERSION);
    if (nodeVersionStr == null) {
      return null;
    }
    final String nodeTypingsVersionStr = propertiesComponent.getValue(NODE_CORE_LIBRARY_TYPINGS_VERSION);
    final SemVer nodeVersion = SemVer.parseFromText(nodeVersionStr);
    final SemVer nodeTypingsVersion = SemVer.parseFromText(nodeTypingsVersionStr);

    return nodeVersion == null ? null : new NodeLibraryVersion(nodeVersion, nodeTypingsVersion);
  }

  private void setCoreLibraryConfigured(@NotNull SemVer nodeVersion, @Nullable SemVer nodeTypingsVersion) {
    final PropertiesComponent propertiesComponent = PropertiesComponent.getInstance(myProject);
    propertiesComponent.setValue(NODE_CORE_LIBRARY_CONFIGURED_VERSION, nodeVersion.getRawVersion(), null);
    final String version = nodeTypingsVersion != null ? nodeTypingsVersion.getRawVersion() : "";
    propertiesComponent.setValue(NODE_CORE_LIBRARY_TYPINGS_VERSION, version, null);
  }

  /**
   * True exactly when NodeCommandLineConfigurator.find does not throw ExecutionException for this
   * interpreter; the found configurator itself is discarded.
   */
  public boolean isAvailable(@NotNull NodeJsInterpreter interpreter) {
    try {
      NodeCommandLineConfigurator.find(interpreter);
      return true;
    }
    catch (ExecutionException e) {
      return false;
    }
  }

  /**
   * Runs on the background task thread: it prepares the folder, fetches sources, records versions,
   * then chains refresh, snapshot and library update through later callbacks.
   */
  private void configure(@NotNull final ProgressIndicator indicator,
                         @NotNull final NodeJsInterpreter interpreter,
                         @NotNull SemVer version,
                         @NotNull List<VirtualFile> rootsToAssociateWith,
                         @Nullable Runnable onDone) {
    try {
      File nodeVersionDir = getNodeVersionDir(version);
      // The whole version folder is wiped first so sources from an earlier run for the same
      // version cannot remain mixed with the new ones.
      FileUtil.delete(nodeVersionDir);
      File coreModulesSrcDir = getCoreModulesSrcDir(version);
      FileUtil.createDirectory(coreModulesSrcDir);
      // The typings download starts before the blocking source fetch so both run concurrently;
      // get() below then waits for it.
      CompletableFuture<SemVer> typingsVersionFuture = NodeTypingsDownloadSession.start(version,
                                                                                        myProject,
                                                                                        indicator);
      NodeCoreSourcesFetchSession session = new NodeCoreSourcesFetchSession(myProject, interpreter, coreModulesSrcDir);
      session.fetchSourcesSync();
      SemVer typingsVersion = null;
      // A failed types download is not fatal: the user is notified, typingsVersion stays null and
      // configuration continues.
      try {
        typingsVersion = typingsVersionFuture.get();
      }
      catch (Exception e) {
        String title = JavaScriptBundle.message("notification.title.cannot.download.types.node");
        LOG.warn(title, e);
        @NlsSafe String message = ExceptionUtil.getMessage(e);
        notify(title, StringUtil.notNullize(message));
      }
      // Versions are recorded before the refresh, so getConfiguredCoreLibraryVersion reports them
      // even before the snapshot is installed.
      setCoreLibraryConfigured(version, typingsVersion);
      refresh(indicator, nodeVersionDir, () -> {
        ReadAction.run(() -> {
          // getSnapshot may return null if the folder is not found in the VFS, in which case a
          // null snapshot is set.
          NodeCoreSourcesSnapshot snapshot = getSnapshot(coreModulesSrcDir);
          myCoreLibraryManager.setSnapshot(snapshot);
        });
        scheduleLibrariesUpdate(indicator, rootsToAssociateWith, onDone);
      });
    }
    catch (@SuppressWarnings("ErrorNotRethrown") IOException | ExecutionException e) {
      @NlsSafe String message = ExceptionUtil.getMessage(e);
      notify(JavaScriptBundle.message("notification.title.cannot.enable.node.js.coding.assistance"), StringUtil.notNullize(message));
      LOG.warn("Cannot configure Node.js Core library", e);
      if (onDone != null) {
        ApplicationManager.getApplication().invokeLater(onDone);
      }
    }
  }

  /**
   * Shows an error notification in the "Node.js coding assistance" group for this project.
   */
  private void notify(@NotNull @NlsContexts.NotificationTitle String title, @NotNull @NlsContexts.NotificationContent String content) {
    NotificationGroup group = NotificationGroupManager.getInstance().getNotificationGroup("Node.js coding assistance");
    group.createNotification(title, content, NotificationType.ERROR, null).notify(myProject);
  }

  /**
   * Looks the folder up through the local VFS, so it depends on the refresh in refresh() having
   * made the new folder known; otherwise it logs and returns null.
   */
  @Nullable
  static NodeCoreSourcesSnapshot getSnapshot(@NotNull File coreModulesSrcDir) {
    VirtualFile coreModulesSrcVirtualDir = LocalFileSystem.getInstance().findFileByIoFile(coreModulesSrcDir);
    if (coreModulesSrcVirtualDir != null) {
      return new NodeCoreSourcesSnapshot(coreModulesSrcVirtualDir);
    }
    LOG.warn("Cannot find " + coreModulesSrcDir);
    return null;
  }

  /**
   * On the write thread, with the indicator's modality, it synchronously and recursively refreshes
   * the version folder; finishRunnable is then moved to a pooled thread so snapshot building does
   * not block the write thread.
   */
  private static void refresh(@NotNull ProgressIndicator indicator,
                              @NotNull File nodeVersionDir,
                              @NotNull Runnable finishRunnable) {
    ApplicationManager.getApplication().invokeLaterOnWriteThread(() -> {
      VfsUtil.markDirtyAndRefresh(false, true, true, nodeVersionDir);
      ApplicationManager.getApplication().executeOnPooledThread(finishRunnable);
    }, indicator.getModalityState());
  }

  /**
   * Runs on the write thread under a write action: the library manager commits once, the roots are
   * associated with the library by name, and a second commit carries the change description.
   */
  private void scheduleLibrariesUpdate(@NotNull ProgressIndicator indicator,
                                       @NotNull List<VirtualFile> rootsToAssociateWith,
                                       @Nullable Runnable onDone) {
    ApplicationManager.getApplication().invokeLaterOnWriteThread(() -> {
      ApplicationManager.getApplication().runWriteAction(
        (Runnable)() -> {
          JSLibraryManager.getInstance(myProject).commitChanges(false);
          associateWith(rootsToAssociateWith);
          JSLibraryManager.getInstance(myProject).commitChanges(true, "adding 'Node.js Core' library");
        });
      if (onDone != null) {
        // onDone is posted with the indicator's modality state.
        ApplicationManager.getApplication().invokeLater(onDone, indicator.getModalityState());
      }
    }, indicator.getModalityState());
  }

  /**
   * A null root stands for the whole project, as configureAndAssociateWithProject passes a
   * singleton null list.
   */
  private void associateWith(@NotNull List<VirtualFile> rootsToAssociateWith) {
    ScriptingLibraryMappings libraryMappings = JSLibraryMappings.getInstance(myProject);
    for (VirtualFile root : rootsToAssociateWith) {
      libraryMappings.associate(root, "Node.js Core", true);
      LOG.info("Library 'Node.js Core' have been associated with " + (root == null ? "project" : root.getPath()));
    }
  }

  /**
   * Uses the raw version text, e.g. version 14.17.0 gives <config JavaScript dir>/nodejs/14.17.0,
   * the folder that configure deletes and refreshes.
   */
  @NotNull
  static File getNodeVersionDir(@NotNull SemVer version) {
    return new File(JSUtils.getConfigJavaScriptDirPath() + File.separatorChar + "nodejs" + File.separatorChar + version.getRawVersion());
  }

  /**
   * Core module sources go one level below the version folder, e.g.
   * .../nodejs/14.17.0/core-modules.
   */
  @NotNull
  public static File getCoreModulesSrcDir(@NotNull SemVer nodeVersion) {
    return new File(getNodeVersionDir(nodeVersion), "core-modules");
  }

  /**
   * The snapshot is rooted at the parent folder of the first file, so the files are expected to
   * share one folder; an empty argument clears the snapshot instead, and the commit publishes the
   * change.
   */
  @TestOnly
  public void setCoreModulesForTests(VirtualFile @NotNull ... testCoreModuleFiles) {
    myTestCoreModuleFiles = Arrays.asList(testCoreModuleFiles);
    if (myTestCoreModuleFiles.isEmpty()) {
      myCoreLibraryManager.setSnapshot(null);
    }
    else {
      VirtualFile parentDir = Objects.requireNonNull(ContainerUtil.getFirstItem(myTestCoreModuleFiles)).getParent();
      myCoreLibraryManager.setSnapshot(new NodeCoreSourcesSnapshot(parentDir));
    }
    JSLibraryManager.getInstance(myProject).commitChanges();
  }

  /**
   * Clears both the test file list and the snapshot, then commits.
   */
  @TestOnly
  public void removeAllCoreModulesForTests() {
    myTestCoreModuleFiles = null;
    myCoreLibraryManager.setSnapshot(null);
    JSLibraryManager.getInstance(myProject).commitChanges();
  }

  /**
   * The single null entry makes associateWith bind the library at project level.
   */
  public void configureAndAssociateWithProject(@NotNull NodeJsInterpreter interpreter, @NotNull SemVer version, @Nullable Runnable onDone) {
    configureAndAssociateWith(interpreter, version, Collections.singletonList(null), onDone);
  }

  public void configureAndAssociateWith(@NotNull NodeJsInterpreter interpreter,
                                        @NotNull SemVer version,
                                        @NotNull List<VirtualFile> rootsToAssociateWith,
                                        @Nullable Runnable onDone) {
    // Must be called on the dispatch thread; the task is cancellable and always runs in the
    // background with an indeterminate indicator.
    ApplicationManager.getApplication().assertIsDispatchThread();
    new Task.Backgroundable(myProject,
                            JavaScriptBundle.message("progress.title.configuring.node.js.coding.assistance"),
                            true,
                            PerformInBackgroundOption.ALWAYS_BACKGROUND) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        indicator.setIndeterminate(true);
        configure(indicator, interpreter, version, rootsToAssociateWith, onDone);
      }
    }.queue();
  }

  /**
   * Does nothing unless a version was recorded; otherwise removes both property keys and commits
   * the library manager inside one write action.
   */
  public void disable() {
    ApplicationManager.getApplication().assertIsDispatchThread();
    NodeLibraryVersion version = getConfiguredCoreLibraryVersion();
    if (version != null) {
      ApplicationManager.getApplication().runWriteAction(
        (Runnable)() -> {
          PropertiesComponent propertiesComponent = PropertiesComponent.getInstance(myProject);
          propertiesComponent.unsetValue(NODE_CORE_LIBRARY_CONFIGURED_VERSION);
          propertiesComponent.unsetValue(NODE_CORE_LIBRARY_TYPINGS_VERSION);
          JSLibraryManager.getInstance(myProject).commitChanges();
        });
    }
  }

  /**
   * Immutable pair of the Node version and the typings version; the typings part is null when no
   * typings version was recorded or parsed.
   */
  public static class NodeLibraryVersion {
    private final SemVer myNodeVersion;
    private final SemVer myNodeTypingsVersion;

    public NodeLibraryVersion(@NotNull SemVer nodeVersion, @Nullable SemVer nodeTypingsVersion) {
      myNodeVersion = nodeVersion;
      myNodeTypingsVersion = nodeTypingsVersion;
    }

    @NotNull
    public SemVer getNodeVersion() {
      return myNodeVersion;
    }

    @Nullable
    public SemVer getNodeTypingsVersion() {
      return myNodeTypingsVersion;
    }
  }
}
