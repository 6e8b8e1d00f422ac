/*
 * Transfer task for server-browser actions that anchors its balloons to the server-browser tool
 * window and suppresses informational balloons, so only warnings and errors pop up there.
 * Everything else comes from TransferTask.ListBased and RemoteHostTask.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.ssh.interaction.ConnectionOwner;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.ui.DeploymentNotifier;
import com.jetbrains.plugins.webDeployment.ui.WebServerToolWindowFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ServerBrowserTask extends TransferTask.ListBased {
    protected ServerBrowserTask(@Nullable Project project,
                                @NotNull ConnectionOwner connectionOwner,
                                PublishConfig publishConfig,
                                Deployable server,
                                @NlsContexts.ProgressTitle String title,
                                @NotNull DeploymentRevisionTracker revisionTracker, boolean serverSideModification) {
        super(project, connectionOwner, serverSideModification, publishConfig, server, title, false, true, true, revisionTracker);
    }

    @Override
    protected DeploymentNotifier.ToolWindowIdProvider getBalloonAnchor() {
        return WebServerToolWindowFactory.SERVER_BROWSER_TOOLWINDOW_ID_PROVIDER;
    }

    @Override
    protected void showBalloon(final MessageType type, @NlsContexts.NotificationContent String message, boolean noCheck) {
        // INFO balloons are dropped; any other type goes to the base implementation, which posts
        // it on the event thread.
        if (type != MessageType.INFO) {
            super.showBalloon(type, message, noCheck);
        }
    }
}
