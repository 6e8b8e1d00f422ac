package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.ssh.interaction.ConnectionOwner;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A task that compares local files with their deployed copies over a connection to the server; the compare actions
 * queue one for the project view's or the remote host view's selection.
 */
public abstract class LocalVsRemoteTaskBase extends RemoteHostTask {
  protected LocalVsRemoteTaskBase(@Nullable Project project,
                                  @NotNull ConnectionOwner connectionOwner,
                                  @NotNull Deployable server, @NotNull PublishConfig publishConfig,
                                  @NotNull @NlsContexts.ProgressTitle String title,
                                  @NotNull DeploymentRevisionTracker revisionTracker, @NotNull DeploymentMode mode) {
    super(project, connectionOwner, server, publishConfig, title, true, revisionTracker, mode);
  }
}
