/*
 * Parent runtime for one compose project that collects its service runtimes as children and
 * reports a single fixed status. Subclasses supply the project name, the compose files, the
 * runtime helper and the execution of compose CLI commands. Service runtimes enter and leave the
 * list through childAdded and childRemoved, and are looked up by service name. Navigation opens
 * the first compose file that exists in the local file system. This runtime and its service
 * runtimes share one compose notifier.
 */
package com.intellij.docker.runtimes;

import com.intellij.docker.compose.cli.AbstractDockerComposeCmdCliBuilder;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remoteServer.runtime.deployment.DeploymentStatus;
import com.intellij.remoteServer.util.CloudNotifier;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.containers.ContainerUtil;

import icons.DockerIcons;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnstableApiUsage")
public abstract class ComposeApplicationRuntime extends DockerApplicationRuntime implements DockerParentRuntime {

  /**
   * Shared notifier; ComposeServiceRuntime returns this same instance from its getCloudNotifier.
   */
  public static final CloudNotifier COMPOSE_NOTIFIER = new CloudNotifier("docker-compose");
  @Nls
  public static String NOTIFICATION_GROUP_TITLE() {
    return DockerBundle.message("ComposeApplicationRuntime.notification.group");
  }

  /**
   * A lock-free copy-on-write list lets findService and getAllServiceNames iterate while children
   * are added or removed on other threads, without any explicit locking.
   */
  private final List<ComposeServiceRuntime> myServiceRuntimes = ContainerUtil.createLockFreeCopyOnWriteList();
  /**
   * Created once with empty text and returned unchanged by getStatus for the whole life of the
   * runtime.
   */
  private final DeploymentStatus myStatus = new DeploymentStatus(DockerIcons.ContainersList_2, "", false);

  public ComposeApplicationRuntime(@NotNull DockerRuntimeContext context, @NotNull String applicationName) {
    super(context, applicationName, null);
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
    // The assert runs only when assertions are enabled; without them, a child of another type
    // fails at the cast on the next line instead.
    assert child instanceof ComposeServiceRuntime : "unexpected: " + child;
    ComposeServiceRuntime serviceRuntime = (ComposeServiceRuntime)child;
    myServiceRuntimes.add(serviceRuntime);
  }

  @Override
  public void childRemoved(@NotNull DockerApplicationRuntime child) {
    assert child instanceof ComposeServiceRuntime : "unexpected: " + child;
    ComposeServiceRuntime serviceRuntime = (ComposeServiceRuntime)child;
    myServiceRuntimes.remove(serviceRuntime);
  }

  public abstract @NotNull String getComposeProjectName();

  @Override
  public CloudNotifier getCloudNotifier() {
    return COMPOSE_NOTIFIER;
  }

  protected abstract @Nullable RemoteDockerRuntime getRuntimeHelper() throws ServerRuntimeException;

  /**
   * Turns a null helper into a ServerRuntimeException whose localized message names the compose
   * project, so callers never receive null.
   */
  public final @NotNull RemoteDockerRuntime requireRuntimeHelper() throws ServerRuntimeException {
    final RemoteDockerRuntime result = getRuntimeHelper();
    if (result == null) {
      throw new ServerRuntimeException(DockerBundle.message("ComposeApplicationRuntime.cant.find.configuration.for.compose.project", getComposeProjectName()));
    }
    return result;
  }

  public abstract @NotNull CompletableFuture<Void> executeCli(@NotNull AbstractDockerComposeCmdCliBuilder<?> builder)
    throws ServerRuntimeException;

  protected abstract @NotNull List<File> getComposeFiles();

  @Override
  protected @Nullable DockerRuntimeNavigatable computeRuntimeNavigatable(@NotNull Project project) {
    // Only the first compose file is used; an empty list gives null, and so does a file that the
    // local file system cannot find.
    File composeFileToOpen = ContainerUtil.getFirstItem(getComposeFiles());

    VirtualFile virtualFile = composeFileToOpen == null
                              ? null
                              : LocalFileSystem.getInstance().findFileByIoFile(composeFileToOpen);
    return virtualFile == null ? null : new DockerRuntimeVirtualFileNavigatable(project, virtualFile);
  }

  public final @NotNull List<Path> getComposeFilePaths() {
    return ContainerUtil.map(getComposeFiles(), File::toPath);
  }

  /**
   * A newly built service gets this runtime as its parent, but this method does not add it to
   * myServiceRuntimes itself; findService sees it only after childAdded is called with it.
   */
  public @NotNull ComposeServiceRuntime findOrCreateService(@NotNull @NlsSafe String serviceName) {
    ComposeServiceRuntime existingService = findService(serviceName);
    if (existingService != null) {
      return existingService;
    }
    return new ComposeServiceRuntime(this, serviceName);
  }

  public @Nullable ComposeServiceRuntime findService(@NotNull String serviceName) {
    // Matches by exact, case-sensitive service name equality and returns the first hit in list
    // order, or null.
    return ContainerUtil.find(myServiceRuntimes, service -> serviceName.equals(service.getServiceName()));
  }

  protected String[] getAllServiceNames() {
    // Returns a snapshot array in list order; later changes to the list do not affect it.
    return myServiceRuntimes.stream().map(ComposeServiceRuntime::getServiceName).toArray(String[]::new);
  }
}
