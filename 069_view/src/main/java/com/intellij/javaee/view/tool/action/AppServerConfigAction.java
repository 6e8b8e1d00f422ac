/*
 * Tool-window action that opens the selected app server node's run configuration for editing,
 * handing the whole job to the node.
 */
package com.intellij.javaee.view.tool.action;

import com.intellij.javaee.view.tool.AppServerNode;
import com.intellij.remoteServer.impl.runtime.ui.tree.actions.EditConfigurationActionBase;

public class AppServerConfigAction extends EditConfigurationActionBase<AppServerNode> {
    public AppServerConfigAction() {
        super("Edit the selected server run configuration");
    }

    @Override
    protected Class<AppServerNode> getTargetNodeClass() {
        return AppServerNode.class;
    }

    @Override
    protected void doActionPerformed(AppServerNode node) {
        // The node does the editing, and this action adds no checks of its own.
        node.editConfiguration();
    }
}
