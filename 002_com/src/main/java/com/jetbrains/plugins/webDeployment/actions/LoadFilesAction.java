/*
 * Base action for transfers started from a selection, leaving the direction and the wording to
 * subclasses through its abstract methods. update shows and labels the action. actionPerformed
 * first checks the server browser's data keys for remote items and their server; when both are
 * there, it passes them straight to execute. Otherwise it collects VCS changes (unless a subclass
 * turns them off) and selected local files. It sends them through load with the project's default
 * server or group, or with one the user picks from a popup.
 */
package com.jetbrains.plugins.webDeployment.actions;

import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.vcs.VcsDataKeys;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ChangeList;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerGroupingWrap;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.ui.DeploymentNotifier;
import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

/**
 * An upload or download of the selection: remote items chosen in the server browser go with their server ("here");
 * local files or changes go with the project's default server or group, or with one chosen from a list.
 */
public abstract class LoadFilesAction extends DumbAwareAction {
  /**
   * Subclasses return false to ignore VCS changes, so only selected files count in update and
   * actionPerformed.
   */
  protected boolean isHandleVcsChanges() {
    return true;
  }

  protected abstract @NotNull Supplier<String> getLoadHereMessage();

  protected abstract @NotNull Supplier<String> getLoadToServerMessage(WebServerGroupingWrap server);

  protected abstract @NotNull String getServerChooserTitle();

  /**
   * From the server browser, only remoteFiles and possibly connection are set. From a local
   * selection, remoteFiles and connection are null, and changes, changeLists and roots carry the
   * selection; any of these may be null.
   */
  protected abstract void execute(@NotNull Project project,
                                  PublishConfig config,
                                  @NotNull Deployable server,
                                  Change @Nullable [] changes,
                                  ChangeList @Nullable [] changeLists,
                                  FileObject @Nullable [] remoteFiles,
                                  @Nullable RemoteConnection connection,
                                  @Nullable Collection<VirtualFile> roots);

  @Override
  public void update(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) {
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }
    // Remote items count only together with their server. The action is then always on and
    // labelled for loading here, without checking which servers are configured.
    if (e.getData(WebDeploymentDataKeys.REMOTE_ITEMS) != null && e.getData(WebDeploymentDataKeys.DEPLOYABLE) != null) {
      e.getPresentation().setText(getLoadHereMessage().get());
      e.getPresentation().setEnabledAndVisible(true);
      return;
    }
    boolean hasSelection = getChanges(e) != null || e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY) != null;
    // The default server or group is looked up only when there is something to load, so its name
    // can appear in the label.
    WebServerGroupingWrap defaultServer = hasSelection ? PublishConfig.getInstance(project).findDefaultServerOrGroupAsWrap() : null;
    e.getPresentation().setText(defaultServer != null ? getLoadToServerMessage(defaultServer).get() : getServerChooserTitle() + "...");
    // Hidden unless there is a selection and hasServers(true) holds for the project.
    e.getPresentation().setEnabledAndVisible(hasSelection && GroupedServersConfigManager.getInstance(project).hasServers(true));
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    FileObject[] remoteItems = e.getData(WebDeploymentDataKeys.REMOTE_ITEMS);
    Deployable remoteServer = e.getData(WebDeploymentDataKeys.DEPLOYABLE);
    if (remoteItems != null && remoteServer != null) {
      // A publish config supplied by the context takes precedence over the project's own.
      PublishConfig config = e.getData(WebDeploymentDataKeys.PUBLISH_CONFIG);
      execute(project, config != null ? config : PublishConfig.getInstance(project), remoteServer, null, null, remoteItems,
              e.getData(WebDeploymentDataKeys.REMOTE_CONNECTION), null);
      return;
    }

    Change[] changes = getChanges(e);
    // Change lists are read only together with changes; without changes they are ignored.
    ChangeList[] changeLists = changes != null ? e.getData(VcsDataKeys.CHANGE_LISTS) : null;
    VirtualFile[] files = e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
    if (changes == null && files == null) return;
    // Files become the roots list; with only changes selected, roots stays null.
    List<VirtualFile> roots = files == null ? null : Arrays.asList(files);

    PublishConfig config = PublishConfig.getInstance(project);
    WebServerGroupingWrap defaultServer = config.findDefaultServerOrGroupAsWrap();
    if (defaultServer != null) {
      load(project, config, defaultServer, changes, changeLists, roots);
      return;
    }
    List<WebServerGroupingWrap> servers = GroupedServersConfigManager.getInstance(project).getGroupedServers();
    // With no default, the user picks from every grouped server, including ones that do not
    // transfer files; load skips those later.
    JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<>(getServerChooserTitle(), servers) {
      @Override
      public String getTextFor(WebServerGroupingWrap value) {
        return value.getName();
      }

      @Override
      public PopupStep onChosen(WebServerGroupingWrap selectedValue, boolean finalChoice) {
        // doFinalStep runs the load once the popup has closed.
        return doFinalStep(() -> load(project, config, selectedValue, changes, changeLists, roots));
      }
    }).showInBestPositionFor(e.getDataContext());
  }

  private @Nullable Change[] getChanges(@NotNull AnActionEvent e) {
    return isHandleVcsChanges() ? e.getData(VcsDataKeys.CHANGES) : null;
  }

  /** Runs the transfer with each server of the group (or the one server) that transfers files and whose settings hold. */
  private void load(@NotNull Project project, @NotNull PublishConfig config, @NotNull WebServerGroupingWrap serverOrGroup,
                    Change @Nullable [] changes, ChangeList @Nullable [] changeLists, @Nullable Collection<VirtualFile> roots) {
    // A group gives one execute per qualifying server. E.g. in a group of three where one server
    // has no transfer and one fails validation, a single transfer runs and one error balloon
    // appears.
    for (WebServerConfig server : serverOrGroup.getServers()) {
      if (!server.needsTransfer()) continue;
      // A non-null result is the error text. It is shown as a balloon, and the loop moves on to
      // the next server.
      String error = server.getFileTransferConfig().validateFast();
      if (error != null) {
        DeploymentNotifier.notifyWithBalloon(null, error, NotificationType.ERROR, null, project, null);
        continue;
      }
      execute(project, config, Deployable.create(server, project), changes, changeLists, null, null, roots);
    }
  }
}
