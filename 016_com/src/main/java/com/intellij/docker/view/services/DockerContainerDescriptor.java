/*
 * Adapts a Docker container item for the service view. The container id of the item's current
 * runtime serves as the view id. The presentation pairs an icon chosen from the runtime's
 * deployment status with the item's presentable name. Both are read from the item on each call, so
 * a runtime replaced in the item appears the next time they are called.
 */
package com.intellij.docker.view.services;

import com.intellij.execution.services.ServiceViewDescriptor;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.navigation.ItemPresentation;
import com.intellij.remoteServer.runtime.deployment.DeploymentStatus;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.SimpleTextAttributes;

import icons.DockerIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DockerContainerDescriptor implements ServiceViewDescriptor {
  private final DockerContainerItem myItem;

  DockerContainerDescriptor(@NotNull DockerContainerItem item) {
    myItem = item;
  }

  @Override
  public @Nullable String getId() {
    return myItem.getRuntime().getContainerId();
  }

  @Override
  public @NotNull ItemPresentation getPresentation() {
    PresentationData result = new PresentationData();
    final DeploymentStatus status = myItem.getRuntime().getStatus();
    result.setIcon(getStatusIcon(status));
    result.addText(myItem.getPresentableName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
    return result;
  }

  private static Icon getStatusIcon(final @Nullable DeploymentStatus stat) {
    // A null status gets the animated default icon. Only DEPLOYED is swapped for the
    // running-container icon, and every other status keeps its own icon.
    if (stat == null) return AnimatedIcon.Default.INSTANCE;
    if (stat == DeploymentStatus.DEPLOYED) return DockerIcons.SingleRunningContainer;
    return stat.getIcon();
  }
}
