/*
 * Tree action that stops or disconnects the selected app server. Both enablement and the stop call
 * are delegated to the node, so the node alone decides which servers can be stopped.
 */
package com.intellij.javaee.view.tool.action;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.view.tool.AppServerNode;
import com.intellij.remoteServer.impl.runtime.ui.tree.actions.ServersTreeAction;

public class AppServerStopAction extends ServersTreeAction<AppServerNode> {
    public AppServerStopAction() {
        super("Stop/Disconnect", "Stop/disconnect from the selected server", AllIcons.Actions.Suspend);
    }

    @Override
    protected Class<AppServerNode> getTargetNodeClass() {
        return AppServerNode.class;
    }

    @Override
    protected boolean isEnabled4(AppServerNode node) {
        // The node reports whether stopping is possible in its current state.
        return node.isStopActionEnabled();
    }

    @Override
    protected void doActionPerformed(AppServerNode node) {
        node.stopServer();
    }
}
