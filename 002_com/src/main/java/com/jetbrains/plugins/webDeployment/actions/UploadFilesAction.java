/*
 * Uploads local files to a deployment server, taking the files from one of three sources:
 * version-control changes, local roots, or remote files whose local counterparts are found through
 * path mappings. execute picks the source, builds the console message, and saves documents for the
 * affected files. It then runs a list-based transfer task whose buildOperationsList checks the
 * sources in the same order: changes first, then roots, then remoteFiles. The task reuses a
 * connection if one was passed in, and logs statistics when the upload begins and when it
 * finishes. getLocalRoots turns remote files into the local files they map to.
 */
package com.jetbrains.plugins.webDeployment.actions;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.internal.statistic.IdeActivity;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ChangeList;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.AutoUploadComponent;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.DistinctRootsCollections;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.ProjectDeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.TransferTask;
import com.jetbrains.plugins.webDeployment.UploadCheckinHandlerFactory;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.Mappable;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerGroupingWrap;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.statistic.DeploymentActivitiesUsageTriggerCollector;
import com.jetbrains.plugins.webDeployment.ui.FileTransferToolWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UploadFilesAction extends LoadFilesAction {
  private static final Logger LOG = Logger.getInstance(UploadFilesAction.class);

  /**
   * The three overrides supply the upload-specific action titles and server-chooser title used by
   * the shared load action.
   */
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  protected Supplier<String> getLoadHereMessage() {
    return WDBundle.messagePointer("action.title.upload.here");
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  protected Supplier<String> getLoadToServerMessage(WebServerGroupingWrap server) {
    return WDBundle.messagePointer("action.title.upload.to", server.getName());
  }

  @Override
  @NotNull
  @Nls(capitalization = Nls.Capitalization.Title)
  protected String getServerChooserTitle() {
    return WDBundle.message("choose.server.to.upload.to");
  }

  @Override
  protected void execute(@NotNull final Project project,
                         final PublishConfig config,
                         @NotNull final Deployable server,
                         @Nullable final Change[] changes,
                         @Nullable final ChangeList[] changeLists,
                         @Nullable final FileObject[] remoteFiles,
                         @Nullable final RemoteConnection connection,
                         @Nullable final Collection<com.intellij.openapi.vfs.VirtualFile> roots) {
    // The message is computed once and used both as the task's operation name and as the line
    // printed to the transfer tool window.
    final String operation;
    if (changes != null) {
      // The changelist wording is used only when exactly one changelist is given and every change
      // in it is selected; for example, a list of 3 changes with 3 selected names the list, but 2
      // selected falls to the generic wording.
      if (changeLists != null && changeLists.length == 1 && (changeLists[0].getChanges().size() == changes.length)) {
        operation = WDBundle.message("upload.changelist.to", changeLists[0].getName(), StringUtil.notNullize(server.getName()));
      } else {
        // Picks the plural form for the message: 1 change gives 1, and any other count, including
        // 0, gives 2.
        int appr = changes.length == 1 ? 1 : 2;
        operation = WDBundle.message("upload.changes.to", changes.length, appr, StringUtil.notNullize(server.getName()));
      }
      // Documents are saved before the task is built, so the scan sees the current content of the
      // files being uploaded.
      AutoUploadComponent.saveDocumentsSilently(project, changes);
    } else if (roots != null) {
      operation = WDBundle.message("upload.to", StringUtil.notNullize(server.getName()));
      AutoUploadComponent.saveDocumentsSilently(project, roots);
    } else {
      operation = WDBundle.message("upload.to", StringUtil.notNullize(server.getName()));
      // With neither changes nor roots, the local files are derived from the remote selection
      // through the deployment mappings.
      AutoUploadComponent.saveDocumentsSilently(project, getLocalRoots(config, remoteFiles, server));
    }

    final TransferTask transferTask =
      new TransferTask.ListBased(project, ConnectionOwnerFactory.createConnectionOwner(project),
                                 true, config, server, operation, true, true, true,
                                 ProjectDeploymentRevisionTracker.getInstance(project)) {
        // Set in beforeTaskStarted and passed to the finish logger in onFinished, so the two
        // statistics calls share one activity.
        private IdeActivity myActivity;

        @Override
        @NotNull
        protected ResultWithErrors buildOperationsList(final ExecutionContext context) throws FileSystemException {
          // Same priority as execute: changes win over roots, and roots win over remote files.
          if (changes != null) {
            return UploadCheckinHandlerFactory.doScanFiles(context, Arrays.asList(changes));
          }
          else if (roots != null) {
            return PublishActionUtil.scanFiles(context, roots);
          }

          // Reaching here means both changes and roots are null, so remoteFiles is required; the
          // assertion logs an error if it is null.
          LOG.assertTrue(remoteFiles != null);
          final DistinctRootsCollections.FileObjects uploadRoots = new DistinctRootsCollections.FileObjects(remoteFiles);

          final List<TransferOperation> result = new ArrayList<>();
          final DeploymentPathUtils.ErrorsAndExclusions errors = new DeploymentPathUtils.ErrorsAndExclusions();
          // Each root is refreshed before it is processed; operations collect into the one shared
          // result list, and each root's errors are merged into one set.
          for (FileObject o: uploadRoots) {
            DeploymentPathUtils.refreshRemoteFile(o, context);
            final DeploymentPathUtils.ErrorsAndExclusions e = DeploymentPathUtils.processIncoming(o, context, result);
            errors.addAll(e);
          }
          // Operations and errors are returned together, so the task receives whatever was found
          // along with the failures.
          return new ResultWithErrors(result, errors);
        }

        @Override
        protected RemoteConnection getExistingConnection() {
          // Returns the caller's connection, which may be null.
          return connection;
        }

        @Override
        protected void beforeTaskStarted() {
          myActivity = DeploymentActivitiesUsageTriggerCollector.logUploadBegan(project);
        }

        @Override
        public void onFinished() {
          DeploymentActivitiesUsageTriggerCollector.logUploadFinished(myActivity);
        }
      };
    // The operation line is printed before the task is handed to ProgressManager to run.
    FileTransferToolWindow.printWithTimestamp(project, server, operation,
                                              ConsoleViewContentType.SYSTEM_OUTPUT, config.getTraceLevel());
    ProgressManager.getInstance().run(transferTask);
  }

  /**
   * For each remote root, the nearest deploy-to-local mapping is used if there is one; otherwise
   * every child mapping under that root is tried. Roots without any mapping add nothing, so the
   * result can be empty.
   */
  public static Collection<com.intellij.openapi.vfs.VirtualFile> getLocalRoots(final PublishConfig config,
                                                                               final FileObject[] remoteFiles, final Deployable server) {
    final Collection<com.intellij.openapi.vfs.VirtualFile> result = new ArrayList<>();

    final DistinctRootsCollections.FileObjects remoteRoots = new DistinctRootsCollections.FileObjects(remoteFiles);
    for (FileObject remoteRoot : remoteRoots) {
      final FileName remoteRootName = remoteRoot.getName();
      final DeploymentPathMapping nearestMapping =
        config.getNearestMappingDeploy2Local(remoteRootName, false, server).getFirst();
      if (nearestMapping != null) {
        processMapping(result, remoteRootName, server, nearestMapping);
        // A root covered by a nearest mapping skips the child-mapping lookup.
        continue;
      }
      // The pair's first element is cast to a typed collection, which is why the unchecked warning
      // is suppressed.
      @SuppressWarnings("unchecked")
      final Collection<DeploymentPathMapping> childMappings =
        (Collection<DeploymentPathMapping>)config.getChildMappingsDeploy2Local(remoteRootName, server).getFirst();
      for (DeploymentPathMapping childMapping : childMappings) {
        processMapping(result, remoteRootName, server, childMapping);
      }
    }

    return result;
  }

  private static void processMapping(@NotNull Collection<com.intellij.openapi.vfs.VirtualFile> result,
                                     @NotNull FileName remoteRootName,
                                     @NotNull Mappable server,
                                     @NotNull DeploymentPathMapping parentMapping) {
    // The remote name is translated into a local path through the given mapping.
    String localRelativePath = parentMapping.mapToLocalPath(remoteRootName, server);
    com.intellij.openapi.vfs.VirtualFile localRoot = LocalFileSystem.getInstance().findFileByPath(localRelativePath);
    // Paths with no existing or valid local file are skipped silently rather than reported.
    if (localRoot != null && localRoot.isValid()) {
      result.add(localRoot);
    }
  }
}
