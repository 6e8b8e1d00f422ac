/*
 * Defines an action that compares one local file with its deployed copy, starting from either the
 * remote host view or the project view. The update and actionPerformed methods pick a source for
 * the data. The remote path reads the selected server, the remote item and the connection from the
 * event. The project path finds the path mapping for the single selected local file. Each path
 * packs its result into RemoteData or LocalData, and a subclass turns that into a task that is
 * queued. The only state an instance holds is the title supplier for the remote host view.
 */
package com.jetbrains.plugins.webDeployment.actions;

import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.ExecutionContextBase;
import com.jetbrains.plugins.webDeployment.LocalVsRemoteTaskBase;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.ui.DiffRoot;
import com.jetbrains.plugins.webDeployment.ui.LocalMappingDiffRoot;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply the two task factories and the project-view title; this class decides when the
 * action applies and which factory runs.
 */
public abstract class LocalVsRemoteActionBase
  extends DumbAwareAction {
  private static final Logger LOG = Logger.getInstance(LocalVsRemoteActionBase.class);

  protected abstract LocalVsRemoteTaskBase      createTask(LocalData data);
  protected abstract LocalVsRemoteTaskBase      createTask(RemoteData data);
  protected abstract Supplier<@NlsActions.ActionText String> getProjectViewTitleSupplier(@NotNull final Deployable pseudoCfg);

  /**
   * Label shown when the action is enabled through the remote host view; the project-view label is
   * built per deployable instead.
   */
  private final Supplier<@NlsActions.ActionText String> myRemoteHostViewTitleSupplier;

  public LocalVsRemoteActionBase(@NotNull final Supplier<@NlsActions.ActionText String> remoteHostViewTitleSupplier) {
    myRemoteHostViewTitleSupplier = remoteHostViewTitleSupplier;
  }

  /**
   * The remote host view is tried first, so its title wins whenever both views could supply data.
   */
  @Override
  public void update(@NotNull final AnActionEvent e) {
    boolean enabled = false;

    // 1. remote host view
    RemoteData remoteData = getRemoteDataIfEnabledOnRemoteHostView(e);
    if(remoteData != null) {
      enabled = true;
      e.getPresentation().setText(myRemoteHostViewTitleSupplier);
    }
    else {
      final LocalData data = getDataIfEnabledOnProjectView(e, true);
      if(data != null) {
        enabled = true;
        e.getPresentation().setText(getProjectViewTitleSupplier(data.server));
      }
    }

    // In popup menus an inapplicable action is hidden, while in other places it stays visible but
    // greyed out.
    if(ActionPlaces.isPopupPlace(e.getPlace())) {
      e.getPresentation().setVisible(enabled);
    }else{
      e.getPresentation().setEnabled(enabled);
    }
  }

  @Nullable
  protected LocalData getDataIfEnabledOnProjectView(final AnActionEvent e, final boolean isFromUpdate) {
    final DataContext dataContext = e.getDataContext();
    final Project project = getValidProject(dataContext);
    if (project == null) return null;

    // A null result means no single selected file has a usable mapping, and the action then does
    // not apply in the project view.
    final Trinity<VirtualFile, WebServerConfig, DeploymentPathMapping> mappingTrinity =
      PublishActionUtil.findMappingForSingleFile(e, false, true);

    if (mappingTrinity != null) {
      return new LocalData(
        project,
        Deployable.create(mappingTrinity.getSecond(), project),
        Collections.singletonList(LocalMappingDiffRoot.create(mappingTrinity.getFirst(), mappingTrinity.getThird()))
      );
    }

    return null;
  }

  @Nullable
  static Project getValidProject(final DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    // The default project and disposed projects are treated the same as having no project, which
    // disables both views.
    if (project == null || project.isDefault() || project.isDisposed()) return null;

    return project;
  }

  public void actionPerformed(@NotNull final AnActionEvent event) {
    // The branch depends only on whether the event carries the server tree, not on the data checks
    // made in update.
    if (event.getData(WebDeploymentDataKeys.SERVER_TREE) != null) {
      actionPerformedOnRemoteHostView(event);
    }else {
      actionPerformedOnProjectView(event);
    }

  }

  protected void actionPerformedOnProjectView(final AnActionEvent event) {
    final LocalData data = getDataIfEnabledOnProjectView(event, false);
    if (data == null) return;

    createTask(data).queue();
  }

  @Nullable
  protected RemoteData getRemoteDataIfEnabledOnRemoteHostView(final AnActionEvent event) {
    final DataContext dataContext = event.getDataContext();
    final Project project = getValidProject(dataContext);
    if(project == null) return null;

    final Deployable server = event.getData(WebDeploymentDataKeys.DEPLOYABLE);
    if(server == null) return null;

    final FileObject[] deployedItems = event.getData(WebDeploymentDataKeys.REMOTE_ITEMS);
    // Exactly one remote item must be selected; an empty or multi-item selection disables the
    // action.
    if(deployedItems == null || deployedItems.length != 1) return null;

    final RemoteConnection connection = event.getData(WebDeploymentDataKeys.REMOTE_CONNECTION);
    // A connection is expected whenever a deployable and remote items are present in the event.
    LOG.assertTrue(connection != null);

    final FileObject root = deployedItems[0];
    // The nearest deploy-to-local mapping for the selected item is used, and without one there is
    // no local side to compare.
    final DeploymentPathMapping mapping = PublishConfig.getInstance(project).getNearestMappingDeploy2Local(root, false, server, true).getFirst();
    if(mapping == null) return null;
    // The remote name is mapped back to a local path; if no file exists there, the action does not
    // apply.
    final String localPath = mapping.mapToLocalPath(root.getName(), server);
    final VirtualFile vFile = LocalFileSystem.getInstance().findFileByPath(localPath);
    if(vFile == null) return null;

    return new RemoteData(
      project,
      server,
      Collections.singletonList(DiffRoot.create(vFile, root, mapping)), connection);
  }

  private void actionPerformedOnRemoteHostView(final AnActionEvent event) {
    final RemoteData remoteData = getRemoteDataIfEnabledOnRemoteHostView(event);
    if(remoteData == null) return;

    createTask(remoteData).queue();
  }

  /**
   * Refreshes the remote file through the context before handing back the same object, so callers
   * read its current state.
   */
  protected static FileObject getRemoteItem(
    final ExecutionContextBase context,
    final FileObject file
  ) throws FileSystemException {
    DeploymentPathUtils.refreshRemoteFile(file, context);
    return file;
  }

  /**
   * Derives the remote path from the local file through the mapping, then resolves it with the
   * execution context.
   */
  public static FileObject getRemoteItem(
    final ExecutionContextBase context,
    final DeploymentPathMapping mapping,
    final VirtualFile vFile,
    final Deployable server
  ) throws FileSystemException {
    return context.findRemoteFile(mapping.mapToDeployPath(vFile.getPath(), server), true);
  }

  /**
   * Immutable holder for the project, the deployable and the diff roots; in this class the list
   * always holds one root.
   */
  protected static class LocalData {
    @NotNull public final Project             project;
    @NotNull public final Deployable          server;
    @NotNull public final List<LocalMappingDiffRoot>    myDiffRoots;

    public LocalData(
      @NotNull final Project project,
      @NotNull final Deployable server,
      @NotNull final List<LocalMappingDiffRoot> diffRoots
    ) {
      this.project = project;
      this.server = server;
      this.myDiffRoots = diffRoots;
    }
  }

  /**
   * Like LocalData, but it also carries the connection from the remote view, and its single diff
   * root pairs the local file with the remote item.
   */
  protected static class RemoteData {
    @NotNull public final Project            project;
    @NotNull public final Deployable         server;
    @NotNull public final List<DiffRoot>     files;
    @NotNull public final RemoteConnection connection;

    public RemoteData(
      @NotNull final Project project,
      @NotNull final Deployable server,
      @NotNull final List<DiffRoot> files,
      @NotNull final RemoteConnection connection
    ) {
      this.project = project;
      this.server = server;
      this.files = files;
      this.connection = connection;
    }
  }
}
