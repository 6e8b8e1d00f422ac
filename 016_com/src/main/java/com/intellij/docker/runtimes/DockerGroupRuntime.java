/*
 * Group nodes that act as parents for the container and image runtimes of a server. Each group is
 * an application runtime with no parent of its own. Its status is built once from its name and
 * icon and returned unchanged. Child runtimes register and unregister through the
 * DockerParentRuntime callbacks. ContainersGroup and ImagesGroup differ only in the name and icon
 * they pass up.
 */
package com.intellij.docker.runtimes;

import com.intellij.remoteServer.runtime.deployment.DeploymentStatus;
import com.intellij.util.containers.ContainerUtil;

import icons.DockerIcons;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The two fixed nodes of a Docker server's services tree, under which its containers and its images are shown. */
public abstract class DockerGroupRuntime extends DockerApplicationRuntime implements DockerParentRuntime {
  /**
   * A lock-free copy-on-write list, so children can be added and removed from different threads.
   */
  private final List<DockerApplicationRuntime> myChildren = ContainerUtil.createLockFreeCopyOnWriteList();
  private final DeploymentStatus myStatus;

  protected DockerGroupRuntime(@NotNull DockerRuntimeContext context, @NotNull String name, @NotNull Icon icon) {
    // A null parent makes the group a top-level runtime.
    super(context, name, null);
    myStatus = new DeploymentStatus(icon, name, false);
  }

  @Override
  public @Nullable DeploymentStatus getStatus() {
    return myStatus;
  }

  @Override
  public @NotNull DockerApplicationRuntime asDockerRuntime() {
    return this;
  }

  @Override
  public void childAdded(@NotNull DockerApplicationRuntime child) {
    myChildren.add(child);
  }

  @Override
  public void childRemoved(@NotNull DockerApplicationRuntime child) {
    myChildren.remove(child);
  }

  public static class ContainersGroup extends DockerGroupRuntime {
    public ContainersGroup(@NotNull DockerRuntimeContext context) {
      super(context, "Containers", DockerIcons.ContainersList_2);
    }
  }

  public static class ImagesGroup extends DockerGroupRuntime {
    public ImagesGroup(@NotNull DockerRuntimeContext context) {
      super(context, "Images", DockerIcons.ImagesList_2);
    }
  }
}
