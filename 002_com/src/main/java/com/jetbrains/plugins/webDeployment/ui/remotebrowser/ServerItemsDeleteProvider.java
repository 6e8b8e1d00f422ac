/*
 * Lets the user delete selected items from a remote server browser tree. canDeleteElement allows
 * the action only when there is a context component, a known server, and a non-empty selection
 * with no root node. deleteElement reads the same server and node keys and uses them without null
 * checks, so it relies on those conditions still holding. It asks for confirmation, collapses the
 * selection to distinct roots, and queues a ServerBrowserTask that builds one delete operation per
 * root when it runs.
 */
package com.jetbrains.plugins.webDeployment.ui.remotebrowser;

import com.intellij.ide.DeleteProvider;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.DistinctRootsCollections;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.ProjectDeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.ServerBrowserTask;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.TransferTask;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.actions.WebDeploymentDataKeys;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ServerItemsDeleteProvider implements DeleteProvider {
  /**
   * Allows deletion only when a component has focus, a server is known and the selection contains no root node.
   */
  @Override
  public boolean canDeleteElement(@NotNull final DataContext dataContext) {
    final Component component = PlatformDataKeys.CONTEXT_COMPONENT.getData(dataContext);
    if (component == null) {
      return false;
    }

    final Deployable server = WebDeploymentDataKeys.DEPLOYABLE.getData(dataContext);
    if (server == null) {
      return false;
    }

    final ServerTreeNode[] nodes = WebDeploymentDataKeys.SERVER_NODES.getData(dataContext);

    if (nodes == null || nodes.length == 0) {
      return false;
    }

    // One root node anywhere in the selection blocks the whole deletion, not just that node.
    for (final ServerTreeNode node : nodes) {
      if (node.isRoot()) {
        return false;
      }
    }

    return true;
  }

  @Override
  public void deleteElement(@NotNull final DataContext dataContext) {
    final Deployable server = WebDeploymentDataKeys.DEPLOYABLE.getData(dataContext);
    final Project project = CommonDataKeys.PROJECT.getData(dataContext);
    final ServerTreeNode[] nodes = WebDeploymentDataKeys.SERVER_NODES.getData(dataContext);

    final String message;
    // A single item gets a message naming its path, passing 2 for a directory and 1 for a file so
    // the bundle text can pick the wording; several items get a message with only their count.
    if (nodes.length == 1) {
      final String path = server.getPresentablePath(nodes[0].getPath());
      message = WDBundle.message("delete.item.warning", nodes[0].isDirectory() ? 2 : 1, path);
    }
    else {
      message = WDBundle.message("delete.items.warning", nodes.length);
    }

    // Any answer other than YES returns before a task is created, so nothing is sent to the
    // server.
    if (Messages.showYesNoDialog(project, message, WDBundle.message("delete.items.prompt", server.getName()), Messages.getWarningIcon())
        != Messages.YES) {
      return;
    }

    // Remove sub-items/duplicates
    final Collection<ServerTreeNode> roots = new DistinctRootsCollections.ServerTreeNodes(nodes, server.isCaseSensitive());

    // The task captures the collapsed roots and the server, so the later operation list reflects
    // the selection at confirmation time rather than when the task runs.
    final ServerBrowserTask deleteTask =
      new ServerBrowserTask(project,
                            ConnectionOwnerFactory.createConnectionOwner(project), PublishConfig.getInstance(project), server,
                            WDBundle.message("delete.remote.items.task.title"),
                            ProjectDeploymentRevisionTracker.getInstance(project), true) {

        @Override
        @NotNull
        protected TransferTask.ListBased.ResultWithErrors buildOperationsList(final ExecutionContext context) {
          final List<TransferOperation.Delete> result = new ArrayList<>();

          // Because the roots are collapsed, selecting a directory and a file inside it yields one
          // delete, for the directory; cancellation is checked before each root so a cancel stops
          // building the list early.
          for (final ServerTreeNode root : roots) {
            context.getProgressIndicator().checkCanceled();

            context.getProgressIndicator().setText(WDBundle.message("processing.0", server.getPresentablePath(root.getPath())));

            result.add(new TransferOperation.Delete(root.getPath(), root.isDirectory(), false));
          }

          // No errors or exclusions are gathered while building the list, so an empty holder is
          // returned with it.
          return new TransferTask.ListBased.ResultWithErrors(result, new DeploymentPathUtils.ErrorsAndExclusions());
        }
      };
    deleteTask.queue();
  }
}
