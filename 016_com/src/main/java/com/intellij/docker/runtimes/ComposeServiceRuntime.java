/*
 * Runtime for one compose service that sits between its compose project runtime and that service's
 * containers. Container runtimes register through childAdded into a name-sorted map guarded by its
 * own monitor, and the service status is summarised from their statuses. Start, stop and scale
 * each build a compose CLI command from the parent's compose files and this service's name, then
 * hand it to the parent for execution. Navigation looks for the service definition in the compose
 * files, or falls back to the parent's file when no helper is available.
 */
package com.intellij.docker.runtimes;

import com.intellij.docker.DockerCloudType;
import com.intellij.docker.compose.ComposeNavigatableHelper;
import com.intellij.docker.compose.cli.DockerComposeCliUtil;
import com.intellij.docker.compose.cli.DockerComposeStartCliBuilder;
import com.intellij.docker.compose.cli.DockerComposeStopCliBuilder;
import com.intellij.docker.compose.cli.DockerComposeUpCliBuilder;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.ide.util.PsiNavigationSupport;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.remoteServer.runtime.deployment.DeploymentStatus;
import com.intellij.remoteServer.util.CloudNotifier;
import com.intellij.remoteServer.util.ServerRuntimeException;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnstableApiUsage")
public class ComposeServiceRuntime extends DockerApplicationRuntime implements DockerParentRuntime {

  private final DeploymentStatus myStatus;
  private final String myServiceName;
  /**
   * Keyed by container application name, so getContainers returns containers sorted by name, and a
   * child with the same name replaces the earlier entry. TreeMap is not thread-safe, so every
   * access synchronizes on this map.
   */
  private final Map<String, DockerApplicationRuntime> myContainers = new TreeMap<>();

  public ComposeServiceRuntime(@NotNull ComposeApplicationRuntime parentRuntime, @NotNull @Nls String serviceName) {
    // Builds the unique name from the parent's application name, a colon and the service name; for
    // example, "app" and "web" give "app:web".
    this(parentRuntime, serviceName,
         parentRuntime.getApplicationName() + ":" + serviceName);
  }

  protected ComposeServiceRuntime(@NotNull DockerParentRuntime parentRuntime,
                                  @NotNull @Nls String serviceName,
                                  @NotNull String uniqueName) {
    // The runtime context comes from the parent, so a service shares its project's context.
    super(parentRuntime.asDockerRuntime().getRuntimeContext(), uniqueName, parentRuntime);
    myServiceName = serviceName;
    // The status shows the service name next to the Docker cloud type icon.
    myStatus = new DeploymentStatus(DockerCloudType.getInstance().getIcon(), serviceName, false);
  }

  @Override
  public @NotNull DockerApplicationRuntime asDockerRuntime() {
    return this;
  }

  @Override
  public @Nullable DeploymentStatus getStatus() {
    return myStatus;
  }

  @Override
  public void childAdded(@NotNull DockerApplicationRuntime child) {
    synchronized (myContainers) {
      myContainers.put(child.getApplicationName(), child);
    }
  }

  @Override
  public void childRemoved(@NotNull DockerApplicationRuntime child) {
    synchronized (myContainers) {
      myContainers.remove(child.getApplicationName());
    }
  }


  /**
   * Makes this service the parent of the container.
   */
  void addContainer(@NotNull DockerApplicationRuntime container) {
    container.setParent(this);
  }

  /**
   * Returns null when there are no containers or none reports a status. Otherwise it returns
   * DEPLOYED if any status equals DEPLOYED, and STOPPED if not; for example, one deployed and one
   * stopped container give DEPLOYED.
   */
  public @Nullable DockerRuntimesManagerService.ComposeServiceStatus getContainerStatus() {
    List<DeploymentStatus> containers;
    synchronized (myContainers) {
      if (myContainers.isEmpty()) {
        return null;
      }
      // Statuses are copied while holding the lock and compared after releasing it, so the lock is
      // held only for the copy.
      containers =
        myContainers.values().stream().map(DockerApplicationRuntime::getStatus).filter(Objects::nonNull).collect(Collectors.toList());
    }

    if (containers.isEmpty()) {
      return null;
    }

    return containers.stream().anyMatch(DeploymentStatus.DEPLOYED::equals)
           ? DockerRuntimesManagerService.ComposeServiceStatus.DEPLOYED
           : DockerRuntimesManagerService.ComposeServiceStatus.STOPPED;
  }

  public final @NotNull String getServiceName() {
    return myServiceName;
  }

  @Override
  public @NotNull ComposeApplicationRuntime getParent() {
    // Callers of the protected constructor must pass a ComposeApplicationRuntime as parent; any
    // other parent fails this cast.
    ComposeApplicationRuntime parent = (ComposeApplicationRuntime)super.getParent();
    assert parent != null;
    return parent;
  }

  /**
   * Calls the parent's protected getRuntimeHelper directly and throws with a fixed English message
   * when it returns null.
   */
  private @NotNull RemoteDockerRuntime requireRuntimeHelper() throws ServerRuntimeException {
    ComposeApplicationRuntime parent = getParent();
    RemoteDockerRuntime helper = parent.getRuntimeHelper();
    if (helper == null) {
      throw new ServerRuntimeException("Can't find configuration for compose project `" + parent.getComposeProjectName() + "`");
    }
    return helper;
  }

  public void scaleService(int number) throws ServerRuntimeException {
    // Negative counts are clamped to zero; for example, -2 scales the service to 0.
    number = Math.max(number, 0);
    ComposeApplicationRuntime parent = getParent();
    // Builds a detached up command limited to this service, with its replica count set to the
    // clamped number.
    DockerComposeUpCliBuilder upBuilder =
      DockerComposeCliUtil.buildUpCommand(requireRuntimeHelper())
        .withFiles(parent.getComposeFilePaths())
        .withDetached(true)
        .withServices(myServiceName)
        .withServiceScaled(myServiceName, number);

    // The returned future is dropped, so the method returns once the command is handed off, and
    // command failures surface only through that future.
    parent.executeCli(upBuilder);
  }

  public void startService() throws ServerRuntimeException {
    ComposeApplicationRuntime parent = getParent();
    DockerComposeStartCliBuilder startBuilder =
      DockerComposeCliUtil.buildStartCommand(requireRuntimeHelper())
        .withFiles(parent.getComposeFilePaths())
        .withServices(myServiceName);

    parent.executeCli(startBuilder);
  }

  public void stopService() throws ServerRuntimeException {
    ComposeApplicationRuntime parent = getParent();
    DockerComposeStopCliBuilder stopBuilder =
      DockerComposeCliUtil.buildStopCommand(requireRuntimeHelper())
        .withFiles(parent.getComposeFilePaths())
        .withServices(myServiceName);

    parent.executeCli(stopBuilder);
  }

  @Override
  protected @Nullable DockerRuntimeNavigatable computeRuntimeNavigatable(@NotNull Project project) {
    ComposeNavigatableHelper helper = ComposeNavigatableHelper.getInstance();

    // Without a helper, navigation falls back to the parent's first compose file.
    if (helper == null) return getParent().computeRuntimeNavigatable(project);

    // reduce keeps the last non-null match, so when several compose files define the service, the
    // element from the file latest in the list is used.
    PsiElement composeService = getParent().getComposeFiles().stream()
      .map(file -> helper.findComposeService(project, file, getServiceName()))
      .filter(Objects::nonNull)
      .reduce((prev, next) -> next).orElse(null);
    return composeService == null
           ? null
           : new DockerRuntimeNavigatable() {
             @Override
             public @NotNull Navigatable getNavigatable() {
               return toNavigatable(composeService);
             }

             @Override
             public @Nullable VirtualFile getVirtualFile() {
               return PsiUtilCore.getVirtualFile(composeService);
             }
           };
  }

  /**
   * Returns the element itself when it is navigable. Otherwise it builds a navigatable to the
   * element's text offset in its containing file, or returns null when that file has no virtual
   * file.
   */
  private static Navigatable toNavigatable(@NotNull PsiElement psi) {
    if (psi instanceof Navigatable) return (Navigatable)psi;
    return Optional.of(psi.getContainingFile())
      .map(PsiFile::getVirtualFile)
      .map(vFile -> PsiNavigationSupport.getInstance().createNavigatable(psi.getProject(), vFile, psi.getTextOffset()))
      .orElse(null);
  }

  @Override
  public CloudNotifier getCloudNotifier() {
    return ComposeApplicationRuntime.COMPOSE_NOTIFIER;
  }

  @Override
  public String toString() {
    // For example, prints "@1b6d3586 id: app:web, [SRV]", where the hex part is the hash code.
    return "@" + Integer.toHexString(hashCode()) + " id: " + getApplicationName() + ", [SRV]";
  }

  /**
   * Returns a snapshot array sorted by container name, taken under the map lock.
   */
  public DockerApplicationRuntime[] getContainers() {
    synchronized (myContainers) {
      return myContainers.values().toArray(DockerApplicationRuntime[]::new);
    }
  }
}
