package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.project.Project;
import com.intellij.ssh.interaction.ConnectionOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Component;

/**
 * The owners of the deployment's connections: they answer the SSH layer's prompts and show its messages over the
 * project's frame, or over the given component where there is no project.
 */
public final class ConnectionOwnerFactory {
  private ConnectionOwnerFactory() {
  }

  public static @NotNull ConnectionOwner createConnectionOwner(@Nullable Project project) {
    return com.intellij.ssh.interaction.ConnectionOwnerFactory.createConnectionOwnerWithDialogMessages(project);
  }

  public static @NotNull ConnectionOwner createConnectionOwner(@Nullable Project project, @Nullable Component component) {
    return com.intellij.ssh.interaction.ConnectionOwnerFactory.createConnectionOwnerWithDialogMessages(project, component);
  }
}
