/*
 * Toggles whether items selected in a remote server browser are excluded from deployment, by
 * editing the server's list of excluded paths in the publish configuration. update looks only at
 * the first selected item: a mapped item offers exclusion, and an unmapped item that is already
 * excluded offers removal. actionPerformed flips the first item's state, and setSelected applies
 * that target state to the selected items. When anything changed, it publishes a config event and
 * refreshes the affected server tree subtrees in a background task.
 */
package com.jetbrains.plugins.webDeployment.actions;

import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.DistinctRootsCollections;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;
import com.jetbrains.plugins.webDeployment.actions.createproject.ServerTreeForm;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.ExcludedPath;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTree;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;

/**
 * DumbAware lets the action run while the IDE is still indexing.
 */
public class ToggleRemoteExclusionAction extends AnAction implements DumbAware {

  /**
   * The default text is the toolbar title; update swaps in exclude or remove wording only in popup
   * menus.
   */
  public ToggleRemoteExclusionAction(Icon icon) {
    super(WDBundle.messagePointer("excluded.from.download.action.title"), WDBundle.messagePointer("exclude.path.action.description"), icon);
  }

  public ToggleRemoteExclusionAction() {
    this(null);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    FileObject[] remoteFiles = e.getData(WebDeploymentDataKeys.REMOTE_ITEMS);
    Presentation presentation = e.getPresentation();
    String place = e.getPlace();
    // With no selected remote items the action is disabled, and hidden in popups.
    if (remoteFiles == null || remoteFiles.length == 0) {
      setEnabled(presentation, false, place);
      return;
    }
    Deployable serverConfig = e.getData(WebDeploymentDataKeys.DEPLOYABLE);
    if (serverConfig == null) {
      setEnabled(presentation, false, place);
      return;
    }
    PublishConfig config = e.getData(WebDeploymentDataKeys.PUBLISH_CONFIG);
    // Popup menus get state-specific text; toolbars keep the constructor's title.
    boolean popupPlace = ActionPlaces.isPopupPlace(place);
    if (config == null) {
      setEnabled(presentation, false, place);
    }
    else if (config.getNearestMappingDeploy2Local(remoteFiles[0], false, serverConfig).getFirst() != null) {
      if (popupPlace) {
        presentation.setText(WDBundle.messagePointer("exclude.path.action.title"));
        presentation.setDescription(WDBundle.messagePointer("exclude.path.action.description"));
      }
      setEnabled(presentation, true, place);
    }
    else if (isPathExcluded(remoteFiles[0], config, serverConfig)) {
      if (popupPlace) {
        presentation.setText(WDBundle.messagePointer("remove.path.from.excluded.action.title"));
        presentation.setDescription(WDBundle.messagePointer("remove.from.excluded.paths.action.description"));
      }
      setEnabled(presentation, true, place);
    }
    else {
      // Unmapped but not excluded: there is nothing to toggle, so the action is disabled.
      setEnabled(presentation, false, place);
    }
  }

  /**
   * In popups a disabled action is also hidden; elsewhere it stays visible but greyed out.
   */
  private static void setEnabled(Presentation presentation, boolean enabled, String place) {
    presentation.setEnabled(enabled);
    if (ActionPlaces.isPopupPlace(place)) presentation.setVisible(enabled);
  }

  /**
   * Local exclusions are skipped because only remote paths can cover a remote file.
   */
  private static boolean isPathExcluded(FileObject remoteFile, final PublishConfig publishConfig, final Deployable serverConfig) {
    if (publishConfig.isExcludedByName(serverConfig.getPresentablePath(remoteFile))) return true;
    for (ExcludedPath excludedPath : publishConfig.getExcludedPaths(serverConfig.getId())) {
      if (excludedPath.isLocal()) continue;
      if (excludedPath.isParentForRemotePath(remoteFile.getName(), false, serverConfig)) return true;
    }
    return false;
  }

  /**
   * The whole selection follows the first item's state, so a mixed selection is set to the
   * opposite of the first item.
   */
  public final void actionPerformed(@NotNull AnActionEvent e) {
    final boolean state = !isSelected(e);
    setSelected(e, state);
  }

  /**
   * Counts as excluded when the presentable path matches a name exclusion, or when there is no
   * mapping and the pair's second value is TRUE. A null or FALSE second value gives false.
   */
  private static boolean isSelected(final AnActionEvent event) {
    final Deployable serverConfig = event.getData(WebDeploymentDataKeys.DEPLOYABLE);
    final PublishConfig publishConfig = event.getData(WebDeploymentDataKeys.PUBLISH_CONFIG);
    if (serverConfig == null || publishConfig == null) return false;
    final FileObject[] files = event.getData(WebDeploymentDataKeys.REMOTE_ITEMS);
    if (files == null || files.length == 0) return false;

    if (publishConfig.isExcludedByName(serverConfig.getPresentablePath(files[0]))) return true;
    final Pair<DeploymentPathMapping, Boolean> mappingPair = publishConfig.getNearestMappingDeploy2Local(files[0], false, serverConfig);
    return mappingPair.getFirst() == null && Boolean.TRUE == mappingPair.getSecond();
  }

  /**
   * For access types that are not protocol based, the presentable path is reduced to its remainder
   * under the mounted folder. Protocol-based servers use the file name's own path.
   */
  private static WebServerConfig.RemotePath getRemotePathForMappings(final FileObject file, final Deployable serverConfig) {
    String remotePathPresentation;
    if (!serverConfig.getAccessType().isProtocolBased()) {
      remotePathPresentation =
        DeploymentPathUtils.getPathRemainder(serverConfig.getMountedFolder(), serverConfig.getPresentablePath(file), serverConfig.isCaseSensitive());
    }
    else {
      remotePathPresentation = file.getName().getPath();
    }
    return new WebServerConfig.RemotePath(remotePathPresentation);
  }

  private void setSelected(AnActionEvent event, boolean state) {
    FileObject[] files = event.getData(WebDeploymentDataKeys.REMOTE_ITEMS);
    final Iterable<FileObject> remoteItems;
    // Adding exclusions goes through DistinctRootsCollections with an ancestry test on VFS file
    // names, where a file counts as a descendant when the other item's name is its ancestor.
    if (state) {
      remoteItems = new DistinctRootsCollections.FileObjects(files) {
        @Override
        protected boolean isAncestor(@NotNull FileObject ancestor, @NotNull FileObject fileObject) {
          return fileObject.getName().isAncestor(ancestor.getName());
        }
      };
    }
    else {
      // Removing needs the raw selection, so a missing selection aborts before any change.
      if (files == null) return;
      remoteItems = Arrays.asList(files);
    }
    final Deployable serverConfig = event.getData(WebDeploymentDataKeys.DEPLOYABLE);
    final PublishConfig publishConfig = event.getData(WebDeploymentDataKeys.PUBLISH_CONFIG);
    if (publishConfig == null || serverConfig == null) return;
    boolean skippedSelectedByName = false;
    final Project project = event.getProject();

    // This list is changed in place and written back with setExcludedPaths after each item.
    final List<ExcludedPath> excludedPaths = publishConfig.getExcludedPaths(serverConfig.getId());
    List<String> pathsToRefresh = new ArrayList<>();
    for (FileObject path : remoteItems) {
      final Pair<DeploymentPathMapping, Boolean> mappingPair = publishConfig.getNearestMappingDeploy2Local(path, false, serverConfig);
      // Same test as isSelected, run per item; && binds tighter than ||, so the mapping check is
      // one operand.
      boolean isSelected = publishConfig.isExcludedByName(serverConfig.getPresentablePath(path)) ||
      mappingPair.getFirst() == null &&
                             Boolean.TRUE == mappingPair.getSecond();
      // Items already in the target state are left alone.
      if (isSelected == state) continue;
      if (state) {
        // false marks the new exclusion as remote rather than local.
        ExcludedPath newRemotePath = new ExcludedPath(getRemotePathForMappings(path, serverConfig).path, false);
        excludedPaths.add(newRemotePath);
        pathsToRefresh.add(serverConfig.getPresentablePath(path));
      }
      else {
        // Name-based exclusions can't be removed here; the flag only triggers an info message
        // after the loop.
        if (publishConfig.isExcludedByName(serverConfig.getPresentablePath(path))) {
          skippedSelectedByName = true;
        }
        // Among remote exclusions covering the item, the candidate replaces the current pick when
        // nearest.isParent(candidate) holds, so the innermost covering exclusion is kept.
        ExcludedPath nearest = null;
        for (ExcludedPath excludedPath : excludedPaths) {
          if (excludedPath.isLocal()) continue;
          if (excludedPath.isParentForRemotePath(path.getName(), false, serverConfig)) {
            if (nearest == null || nearest.isParent(excludedPath, serverConfig)) {
              nearest = excludedPath;
            }
          }
        }
        // Each item reaching this branch was judged excluded, so a covering path must exist unless
        // a name exclusion caused it.
        assert nearest != null || skippedSelectedByName;
        // An item excluded only by name has no path to remove.
        if (nearest == null) continue;
        // When the check with the true flag passes, the exclusion is dropped without asking.
        // Otherwise the item lies under a broader exclusion, and removing that one needs
        // confirmation.
        if (nearest.isParentForRemotePath(path.getName(), true, serverConfig)) {
          excludedPaths.remove(nearest);
          pathsToRefresh.add(serverConfig.getPresentablePath(path));
        }
        else {
          String shortPath = ServerTreeForm.getMountedServerRelativePath(serverConfig.getPresentablePath(path), serverConfig);
          String text = WDBundle.message("file.0.is.child.of.excluded.file.change.parent.settings.warning.message",
                                         shortPath, nearest.getPath());
          final int result;
          // The dialog is parented to a real project, else to the server tree component, else
          // shown with no parent.
          if (project != null && !project.isDefault()) {
            result = Messages.showOkCancelDialog(project, text,
                                                 WDBundle.message("remove.path.from.excluded.error.title"),
                                                 WDBundle.message("ok.remove"), Messages.getCancelButton(),
                                                 Messages.getQuestionIcon());
          }
          else {
            ServerTree tree = event.getData(WebDeploymentDataKeys.SERVER_TREE);
            if (tree != null) {
              result = Messages.showOkCancelDialog(tree, text,
                                                   WDBundle.message("remove.path.from.excluded.error.title"),
                                                   WDBundle.message("ok.remove"), Messages.getCancelButton(),
                                                   Messages.getQuestionIcon());
            }
            else {
              result = Messages.showOkCancelDialog(text,
                                                   WDBundle.message("remove.path.from.excluded.error.title"),
                                                   WDBundle.message("ok.remove"), Messages.getCancelButton(),
                                                   Messages.getQuestionIcon());
            }
          }
          // On cancel the covering exclusion stays and the item is skipped.
          if (result != Messages.OK) continue;
          excludedPaths.remove(nearest);
          // The whole subtree of the removed exclusion is refreshed. For mounted folders its
          // stored relative path is joined back onto the mounted folder.
          if (!serverConfig.getAccessType().isProtocolBased()) {
            pathsToRefresh.add(DeploymentPathUtils.join(serverConfig.getMountedFolder(), nearest.getPath(), File.separatorChar));
          } else {
            pathsToRefresh.add(nearest.getPath());
          }
        }
      }
      // Writing back inside the loop saves earlier changes even if a later item is skipped.
      publishConfig.setExcludedPaths(serverConfig.getId(), excludedPaths);
    }
    // Shown once after the loop, however many items were skipped.
    if (skippedSelectedByName) {
      Messages.showInfoMessage(WDBundle.message("some.paths.were.skipped.as.excluded.by.name.change.that.setting.in.settings.deployment.options"),
                               WDBundle.message("remove.path.from.excluded.error.title"));
    }
    // With no changes there is no event and no refresh.
    if (pathsToRefresh.isEmpty()) return;
    // Listeners learn of the new exclusions before the background refresh starts.
    ApplicationManager.getApplication().getMessageBus().syncPublisher(WebDeploymentTopics.DEPLOYMENT_CONFIG).excludedPathsChanged();
    PerformInBackgroundOption backgroundOption = new PerformInBackgroundOption() {
      @Override
      public boolean shouldStartInBackground() {
        return true;
      }
    };
    // The false argument makes the task non-cancellable, and the option starts it in the
    // background.
    ProgressManager.getInstance().run(new Task.Backgroundable(project, WDBundle.message("refreshing.remote.files"),
                                                              false, backgroundOption) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        indicator.setText(WDBundle.message("refreshing.remote.files"));
        indicator.setIndeterminate(true);
        List<WebServerConfig.RemotePath> serverPaths = new ArrayList<>(pathsToRefresh.size());
        for (String path : pathsToRefresh) {
          serverPaths.add(new WebServerConfig.RemotePath(path));
        }
        // get(0) can't fail, because the task only runs when pathsToRefresh is non-empty.
        ApplicationManager.getApplication().getMessageBus().syncPublisher(WebDeploymentTopics.SERVER_TREE).refreshSubtree(serverConfig, serverPaths,
                                                                                   false, false, serverPaths.get(0), this);
      }
    });
  }

  /**
   * Shows the action's text next to its icon in toolbars.
   */
  @Override
  public boolean displayTextInToolbar() {
    return true;
  }
}
