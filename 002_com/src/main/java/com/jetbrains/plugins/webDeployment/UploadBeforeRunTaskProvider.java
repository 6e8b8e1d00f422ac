/*
 * Adds an "upload to web server" step that can run before a run configuration starts, for
 * configurations that a registered filter allows. The task stores local root paths plus either a
 * server or a server group. Before launch, executeTask runs on the UI thread to resolve the roots
 * and the target servers, then queues one background transfer per server. A shared semaphore
 * counts the pending transfers and a shared Ref holds the outcome. The calling thread waits on the
 * semaphore and returns that outcome.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.concurrency.Semaphore;
import com.jetbrains.plugins.webDeployment.actions.PublishActionUtil;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerGroupingWrap;
import com.jetbrains.plugins.webDeployment.ui.DeploymentNotifier;
import com.jetbrains.plugins.webDeployment.ui.FileTransferToolWindow;
import com.jetbrains.plugins.webDeployment.ui.UploadBeforeRunTaskDialog;
import com.jetbrains.plugins.webDeployment.ui.config.ServerOrGroup;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UploadBeforeRunTaskProvider extends BeforeRunTaskProvider<UploadBeforeRunTask> implements DumbAware {
  private static final Logger LOG = Logger.getInstance(UploadBeforeRunTaskProvider.class);

  /**
   * Key returned by getId; it is the identifier under which this provider's tasks are handled.
   */
  public static final Key<UploadBeforeRunTask> ID = Key.create("FtpUpload");

  @Override
  public Key<UploadBeforeRunTask> getId() {
    return ID;
  }

  @Override
  public String getName() {
    return WDBundle.message("upload.before.run.step.title", WDBundle.message("web.server.capitalized"));
  }

  @Override
  public String getDescription(UploadBeforeRunTask task) {
    // The label falls back in order: group name, then a non-blank server name, then the generic
    // capitalized server label.
    ServerOrGroup serverOrGroup = task.getServerOrGroup();
    if (serverOrGroup.hasGroup()) {
      return WDBundle.message("upload.before.run.step.description", serverOrGroup.getGroupName());
    }
    else if (!StringUtil.isEmptyOrSpaces(serverOrGroup.getServerName())) {
      return WDBundle.message("upload.before.run.step.description", serverOrGroup.getServerName());
    }
    else return WDBundle.message("upload.before.run.step.description", WDBundle.message("web.server.capitalized"));
  }

  @Override
  public boolean isConfigurable() {
    return true;
  }

  @Nullable
  @Override
  public UploadBeforeRunTask createTask(@NotNull RunConfiguration runConfiguration) {
    // A task is offered as soon as any filter enables it. Null means this configuration gets no
    // upload step.
    for (UploadableRunConfigurationsFilter filter : UploadableRunConfigurationsFilter.EP_NAME.getExtensionList()) {
      if (filter.isUploadBeforeRunEnabled(runConfiguration)) {
        return new UploadBeforeRunTask();
      }
    }
    return null;
  }

  @Override
  public boolean configureTask(@NotNull RunConfiguration runConfiguration, @NotNull UploadBeforeRunTask task) {
    UploadBeforeRunTaskDialog d = new UploadBeforeRunTaskDialog(runConfiguration.getProject(), task);
    return d.showAndGet();
  }

  @Override
  public boolean canExecuteTask(@NotNull RunConfiguration configuration, @NotNull UploadBeforeRunTask task) {
    // The step runs only with at least one root and a chosen server or group. An empty task is
    // skipped rather than run and failed.
    if(task.getRoots().isEmpty()) {
      return false;
    }

    ServerOrGroup serverOrGroup = task.getServerOrGroup();
    return serverOrGroup.hasServer() || serverOrGroup.hasGroup();
  }

  @Override
  public boolean executeTask(@NotNull final DataContext context,
                             @NotNull final RunConfiguration configuration,
                             @NotNull final ExecutionEnvironment env,
                             @NotNull final UploadBeforeRunTask task) {
    // The semaphore counts transfers that are still running: every down() is matched by an up(),
    // and waitFor() returns once the count is back to zero. Result starts false, so any early
    // return inside the lambda makes the step report failure.
    final Semaphore done = new Semaphore();
    final Ref<Boolean> result = new Ref<>(false);
    try {
      // Resolution runs on the UI thread with NON_MODAL state, and this call blocks until the
      // lambda ends. Only the queued transfers outlive it.
      ApplicationManager.getApplication().invokeAndWait(() -> {
        final Project project = CommonDataKeys.PROJECT.getData(context);
        // Returning here leaves the semaphore untouched, so waitFor below returns at once and the
        // step yields false.
        if (project == null || project.isDisposed() || project.isDefault()) {
          return;
        }

        final PublishConfig publishConfig = PublishConfig.getInstance(project);
        Collection<VirtualFile> files = new ArrayList<>(task.getRoots().size());
        for (String path : task.getRoots()) {
          // Paths that no longer resolve, or whose files are invalid, are dropped without any
          // report.
          VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
          if (file != null && file.isValid()) {
            files.add(file);
          }
        }

        // Keeps only roots that are not nested in another root, so a directory and a file inside
        // it are scanned once, not twice.
        final Collection<VirtualFile> roots = new VfsUtilCore.DistinctVFilesRootsCollection(files);

        // Called before any transfer is queued, so whatever it writes is already in place when the
        // files are scanned.
        AutoUploadComponent.saveDocumentsSilently(project, roots);

        ServerOrGroup serverOrGroup = task.getServerOrGroup();
        if (serverOrGroup.hasGroup()) {
          Pair<WebServerGroupingWrap, WebServerConfig> serverConfigPair = GroupedServersConfigManager.getInstance(project).findByName(
            serverOrGroup.getGroupName());
          if (serverConfigPair == null || serverConfigPair.first == null) {
            report(project, null, WDBundle.message("group.not.exists", serverOrGroup.getGroupName()), true);
            return;
          }

          // Holds the count above zero while the loop queues each server's transfer, and releases
          // it in finally even if the loop throws.
          done.down();
          try {
            // Each transfer writes result on its own, so with a group the outcome is whichever
            // write comes last. For example, one invalid server plus one local server gives true:
            // the invalid one leaves result alone and the local one sets it.
            for (WebServerConfig server : serverConfigPair.first.getServers()) {
              uploadToServer(configuration, done, result, project, publishConfig, roots, server);
            }
          }
          finally {
            done.up();
          }
        }
        else {
          if (StringUtil.isEmpty(serverOrGroup.getServerId()) && StringUtil.isEmpty(serverOrGroup.getServerName())) {
            report(project, null, WDBundle.message("server.is.not.specified"), true);
            return;
          }

          // The lookup is by id, but the error message shows the stored name.
          WebServerConfig server = GroupedServersConfigManager.getInstance(project).findServer(serverOrGroup.getServerId());
          if (server == null) {
            report(project, null, WDBundle.message("server.not.exists", serverOrGroup.getServerName()), true);
            return;
          }

          uploadToServer(configuration, done, result, project, publishConfig, roots, server);
        }
      }, ModalityState.NON_MODAL);
    }
    catch (Exception e) {
      LOG.error(e);
      return false;
    }

    done.waitFor();
    return result.get();
  }

  /**
   * Either settles the outcome at once or queues one background transfer. Invalid servers return
   * without touching result or the semaphore, so they never block the wait.
   */
  private static void uploadToServer(@NotNull final RunConfiguration configuration,
                                     Semaphore done,
                                     Ref<Boolean> result,
                                     Project project,
                                     PublishConfig publishConfig,
                                     Collection<VirtualFile> roots,
                                     WebServerConfig server) {
    String errorMsg = server.validateFast();
    if (errorMsg != null) {
      report(project, server, WDBundle.message("server.invalid", server.getName(), errorMsg), true);
      return;
    }

    // With no transfer needed there is nothing to copy. This counts as success and is reported at
    // warning level, not as an error.
    if (!server.needsTransfer()) {
      report(project, server, WDBundle.message("server.is.local", server.getName()), false);
      result.set(true);
      return;
    }

    FileTransferToolWindow.printWithTimestamp(project,
                                              server,
                                              WDBundle.message("upload.on.run", server.getName(), configuration.getName()),
                                              ConsoleViewContentType.SYSTEM_OUTPUT, publishConfig.getTraceLevel());

    // Counted down before queueing. The matching up() is in run's finally, so waitFor cannot hang
    // even if doRun throws.
    done.down();
    new TransferTask.ListBased(project, ConnectionOwnerFactory.createConnectionOwner(project), true, publishConfig,
                               Deployable.create(server, project), WDBundle.message("upload.to", server.getName()),
                               true, true,
                               true, ProjectDeploymentRevisionTracker.getInstance(project)) {
      public void run(@NotNull ProgressIndicator indicator1) {
        try {
          // The transfer's own outcome overwrites any value set by an earlier server.
          result.set(doRun(indicator1));
        } finally {
          done.up();
        }
      }

      @NotNull
      @Override
      protected ResultWithErrors buildOperationsList(ExecutionContext context) throws FileSystemException {
        // The list of operations comes from scanning the de-duplicated roots captured from
        // executeTask.
        return PublishActionUtil.scanFiles(context, roots);
      }
    }.queue();
  }

  /**
   * Writes a timestamped line to the transfer tool window right away, then shows a balloon later
   * on the UI thread. An error flag picks error output and an ERROR balloon; otherwise it uses
   * system output and a WARNING balloon.
   */
  private static void report(Project project, @Nullable WebServerConfig server, @NlsContexts.NotificationContent String message,
                             boolean error) {
    FileTransferToolWindow.printWithTimestamp(project, server, message,
                                              error ? ConsoleViewContentType.ERROR_OUTPUT : ConsoleViewContentType.SYSTEM_OUTPUT);
    ApplicationManager.getApplication()
      .invokeLater(() -> DeploymentNotifier.notifyWithBalloon(null, message,
                                                              error ? NotificationType.ERROR : NotificationType.WARNING,
                                                              null, project,
                                                              FileTransferToolWindow.ID_PROVIDER));
  }
}
