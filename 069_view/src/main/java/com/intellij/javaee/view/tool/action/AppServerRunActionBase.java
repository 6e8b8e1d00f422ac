/*
 * Abstract start action for app server tree nodes. A subclass supplies only an Executor. That same
 * executor decides whether the action is enabled and then starts the server, so both steps agree
 * on the run mode.
 */
package com.intellij.javaee.view.tool.action;

import com.intellij.execution.Executor;
import com.intellij.javaee.view.tool.AppServerNode;
import com.intellij.remoteServer.impl.runtime.ui.tree.actions.ServersTreeAction;

import javax.swing.Icon;

public abstract class AppServerRunActionBase extends ServersTreeAction<AppServerNode> {
    protected AppServerRunActionBase(String text, String description, Icon icon) {
        super(text, description, icon);
    }

    @Override
    protected Class<AppServerNode> getTargetNodeClass() {
        return AppServerNode.class;
    }

    @Override
    protected boolean isEnabled4(AppServerNode node) {
        return node.isStartActionEnabled(getExecutor());
    }

    @Override
    protected void doActionPerformed(AppServerNode node) {
        node.startServer(getExecutor());
    }

    /**
     * The enable check and the start step each call this, and returning different executors would
     * let the action be enabled for one mode yet start another.
     */
    protected abstract Executor getExecutor();
}
