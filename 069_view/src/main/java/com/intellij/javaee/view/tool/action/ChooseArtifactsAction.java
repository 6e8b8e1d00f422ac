/*
 * Tree action that opens a dialog for choosing which artifacts deploy to the selected app server.
 * It refreshes the servers tree only when the dialog is confirmed. Servers without deployment
 * settings cannot use it.
 */
package com.intellij.javaee.view.tool.action;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.view.ServerArtifactsDialog;
import com.intellij.javaee.view.ServersBundle;
import com.intellij.javaee.view.tool.AppServerNode;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.remoteServer.impl.runtime.ui.ServersToolWindowContent;
import com.intellij.remoteServer.impl.runtime.ui.tree.actions.ServersTreeAction;

import org.jetbrains.annotations.NotNull;

public class ChooseArtifactsAction extends ServersTreeAction<AppServerNode> {
    public ChooseArtifactsAction() {
        super(
            ServersBundle.message("ServersToolWindowContent.action.artifacts.name"),
            ServersBundle.message("ServersToolWindowContent.action.artifacts.description"),
            AllIcons.Nodes.Artifact);
    }

    @Override
    protected Class<AppServerNode> getTargetNodeClass() {
        return AppServerNode.class;
    }

    @Override
    protected boolean isEnabled4(AppServerNode node) {
        // When a server's strategy has no deployment settings, the dialog has nothing to edit, so
        // the action stays disabled.
        return node.getCommonStrategy().getDeploymentSettings() != null;
    }

    @Override
    protected void doActionPerformed(@NotNull ServersToolWindowContent content, @NotNull AnActionEvent e, AppServerNode node) {
        ServerArtifactsDialog artifactsDialog = new ServerArtifactsDialog(content.getProject(), node.getCommonStrategy());
        // showAndGet returns true only on OK, so a cancelled dialog leaves the tree alone and a
        // confirmed one queues a rebuild that shows the changed artifacts.
        if (artifactsDialog.showAndGet()) {
            content.getBuilder().queueUpdate();
        }
    }
}
