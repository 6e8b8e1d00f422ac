/*
 * Holds a Docker server item and a replaceable application runtime for subclasses that appear in
 * the service view. refreshRuntime asks the server instance to look the runtime up again by the
 * subclass's unique id. When the lookup finds one, it swaps in the new runtime and broadcasts
 * SERVICE_CHANGED through the server item. When it finds none, the item is removed from its
 * server. Failures are only logged.
 */
package com.intellij.docker.view.services;

import com.intellij.docker.DockerServerRuntimeInstance;
import com.intellij.docker.agent.events.DockerEvent;
import com.intellij.docker.runtimes.DockerApplicationRuntime;
import com.intellij.execution.services.ServiceEventListener;
import com.intellij.execution.services.ServiceViewDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class DockerRuntimeItemBase {
  /**
   * One logger, keyed to DockerContainerItem, serves every subclass.
   */
  protected static final Logger LOG = Logger.getInstance(DockerContainerItem.class);
  private final DockerServerItem myServer;
  private DockerApplicationRuntime myRuntime;

  DockerRuntimeItemBase(@NotNull DockerServerItem server, @NotNull DockerApplicationRuntime runtime) {
    myServer = server;
    myRuntime = runtime;
  }

  protected abstract @Nullable DockerServiceGroup getGroup();

  protected abstract @NotNull ServiceViewDescriptor createViewDescriptor();

  abstract @NotNull String getUniqueId();

  protected final void replaceRuntime(@NotNull DockerApplicationRuntime newRuntime) {
    myRuntime = newRuntime;
  }

  protected final @NotNull DockerApplicationRuntime getRuntime() {
    return myRuntime;
  }

  protected final @NotNull DockerServerItem getServerItem() {
    return myServer;
  }

  final @NlsSafe String getPresentableName() {
    return StringUtil.notNullize(getRuntime().getPresentableName());
  }

  protected final void refreshRuntime(@NotNull DockerServerRuntimeInstance docker, @NotNull DockerEvent event, boolean containerNotImage) {
    // The callback runs on the default async executor once the lookup completes, not on the
    // calling thread.
    docker.findRuntimeLater(getUniqueId(), containerNotImage).thenAcceptAsync(newRuntime -> {
      if (newRuntime == null) {
        LOG.warn("Docker container event without existing container: " + event);
        getServerItem().forgetChild(this);
      }
      else {
        replaceRuntime(newRuntime);
        getServerItem().broadcast(ServiceEventListener.ServiceEvent.createEvent(ServiceEventListener.EventType.SERVICE_CHANGED, this, DockerNewServiceContributor.class));
      }
    }).exceptionally(ex -> logException(event, ex));
  }

  /**
   * Returning null fits exceptionally's function type for a Void future, so a failure completes
   * the chain normally after logging.
   */
  static @Nullable Void logException(@NotNull DockerEvent event, @NotNull Throwable ex) {
    LOG.warn("Failed to process event: " + event, ex);
    return null;
  }
}
