/*
 * Keeps the images and containers of one Docker server for the project's Services view and keeps
 * them in step with Docker events. connect() opens the server connection asynchronously. Once
 * connected, it reads every application runtime, sorts each into a container list or an image
 * list, and broadcasts a structure change on the ServiceEventListener topic. Docker events from
 * the project message bus go by type to the matching list, which removes, adds or updates items
 * and broadcasts service events. The item is disposed with the project, which also ends its
 * message-bus subscription.
 */
package com.intellij.docker.view.services;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.DockerServerRuntimeInstance;
import com.intellij.docker.agent.events.DockerEvent;
import com.intellij.docker.runtimes.DockerApplicationRuntime;
import com.intellij.execution.services.ServiceEventListener;
import com.intellij.execution.services.ServiceEventListener.EventType;
import com.intellij.execution.services.ServiceEventListener.ServiceEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.runtime.ServerConnection;
import com.intellij.remoteServer.runtime.ServerConnectionManager;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.execution.services.ServiceEventListener.EventType.SERVICE_REMOVED;

/**
 * State for one RemoteServer. Connection state has no separate flag: it is read from whether
 * myContainers has been published.
 */
public class DockerServerItem implements Disposable {
  private static final Logger LOG = DockerRuntimeItemBase.LOG;

  private final Project myProject;
  private final RemoteServer<?> myDocker;
  @Deprecated
  private DockerServerContributor myContributor;
  /**
   * Volatile because event handlers on other threads read it as the connection flag. A reader that
   * sees it non-null also sees the myImages value written before it.
   */
  private volatile MyContainersList myContainers;
  private MyImagesList myImages;
  private MessageBusConnection myMessageBusConnection;

  public DockerServerItem(@NotNull Project project, @NotNull RemoteServer<?> docker) {
    myProject = project;
    myDocker = docker;
    // Registering with the project disposes this item when the project is disposed.
    Disposer.register(project, this);

    // The connection has this item as its parent. The subscription receives events from every
    // Docker server, and onDockerEvent filters them down to this one.
    myMessageBusConnection = project.getMessageBus().connect(this);
    myMessageBusConnection.subscribe(DockerServerRuntimeInstance.EVENTS_TOPIC, this::onDockerEvent);
  }

  @Override
  public void dispose() {
    myMessageBusConnection.disconnect();
    myMessageBusConnection = null;
  }

  void initContributor(@NotNull DockerServerContributor contributor) {
    // May be set only once; a second call fails the assertion when assertions are enabled.
    assert myContributor == null;
    myContributor = contributor;
  }

  protected @NotNull final Project getProject() {
    return myProject;
  }

  protected final boolean matchesServerRuntime(@NotNull DockerServerRuntimeInstance serverRuntime) {
    Object expectedConfig = myDocker.getConfiguration();
    DockerCloudConfiguration actualConfig = serverRuntime.getConfiguration();
    // Reference comparison: a runtime belongs to this server only if it holds the very same
    // configuration object, not just an equal one.
    return expectedConfig == actualConfig;
  }

  public boolean isConnected() {
    return myContainers != null;
  }

  public void connect() {
    if (isConnected()) return;

    // Connection errors and exceptions thrown by onServerConnected are logged rather than
    // rethrown. In that case the lists are never published, so isConnected stays false.
    promiseConnect(myDocker)
      .thenAccept(this::onServerConnected)
      .exceptionally(ex -> {
        LOG.error(ex);
        return null;
      });
  }

  private void onServerConnected(@NotNull DockerServerRuntimeInstance serverRuntime) {
    List<DockerApplicationRuntime> allRuntimes;
    try {
      // tryCast gives null for runtimes that are not DockerApplicationRuntime, and the filter
      // drops them.
      allRuntimes = serverRuntime.getApplications().stream()
        .map(it -> ObjectUtils.tryCast(it, DockerApplicationRuntime.class)).filter(Objects::nonNull)
        .collect(Collectors.toList());
    }
    catch (ServerRuntimeException e) {
      // The callback passed to thenAccept cannot throw a checked exception, so the failure is
      // wrapped and ends in connect's exceptionally handler.
      throw new CompletionException(e);
    }

    MyContainersList containers = new MyContainersList(this);
    MyImagesList images = new MyImagesList(this);
    containers.initFrom(allRuntimes);
    images.initFrom(allRuntimes);
    // Both lists are filled before they are published, and myImages is assigned before
    // myContainers, so isConnected becomes true only once both lists are complete.
    myImages = images;
    myContainers = containers;

    //noinspection deprecation
    broadcast(ServiceEvent.createEvent(EventType.SERVICE_STRUCTURE_CHANGED, myContributor, DockerNewServiceContributor.class));
  }

  public @NotNull List<DockerImageItem> getImages() {
    // Returns an empty list before connection, and afterwards a new list sorted by name.
    return myImages == null ? Collections.emptyList() : myImages.listChildren();
  }

  public @NotNull List<DockerContainerItem> getContainers() {
    return myContainers == null ? Collections.emptyList() : myContainers.listChildren();
  }

  final @NotNull RemoteServer<?> getDocker() {
    return myDocker;
  }

  void broadcast(@NotNull ServiceEvent serviceEvent) {
    // The sync publisher runs listeners on the calling thread before broadcast returns. For items
    // found by a delayed fetch, that is the thread running the async callback.
    ServiceEventListener notifier = getProject().getMessageBus().syncPublisher(ServiceEventListener.TOPIC);
    notifier.handle(serviceEvent);
  }

  private void onDockerEvent(@NotNull DockerServerRuntimeInstance docker, @NotNull DockerEvent event) {
    if (!matchesServerRuntime(docker)) return;
    if (!isConnected()) return;

    // Event types other than CONTAINER and IMAGE fall through the switch and are ignored.
    switch (event.getType()) {
      case CONTAINER:
        myContainers.handleEvent(docker, event);
        break;
      case IMAGE:
        myImages.handleEvent(docker, event);
        break;
    }
  }

  /**
   * Precondition: the lists exist only after connection. Other item kinds are ignored, and
   * removeChild also broadcasts SERVICE_REMOVED.
   */
  void forgetChild(@NotNull DockerRuntimeItemBase item) {
    if (item instanceof DockerImageItem) {
      myImages.removeChild((DockerImageItem)item);
    }
    else if (item instanceof DockerContainerItem) {
      myContainers.removeChild((DockerContainerItem)item);
    }
  }

  /**
   * Turns the callback-based connectIfNeeded into a future. The cast expects the Docker connection
   * to yield a DockerServerRuntimeInstance. An error message becomes a plain Exception.
   */
  private static CompletableFuture<DockerServerRuntimeInstance> promiseConnect(RemoteServer<?> docker) {
    CompletableFuture<DockerServerRuntimeInstance> promise = new CompletableFuture<>();

    ServerConnection<DockerDeploymentConfiguration> connection = ServerConnectionManager.getInstance().getOrCreateConnection(docker);
    connection.connectIfNeeded(new ServerConnector.ConnectionCallback<DockerDeploymentConfiguration>() {
      @Override
      public void connected(@NotNull ServerRuntimeInstance<DockerDeploymentConfiguration> serverRuntime) {
        promise.complete((DockerServerRuntimeInstance)serverRuntime);
      }

      @Override
      public void errorOccurred(@NotNull String errorMessage) {
        promise.completeExceptionally(new Exception(errorMessage));
      }
    });

    return promise;
  }

  /**
   * Children are keyed by getUniqueId. The map is concurrent because event handlers and scheduled
   * fetches change it while the view may be listing it.
   */
  private abstract static class ChildrenList<T extends DockerRuntimeItemBase> {
    private final ConcurrentMap<String, T> myMap;
    private final DockerServerItem myParent;

    ChildrenList(@NotNull DockerServerItem parent) {
      myMap = new ConcurrentHashMap<>();
      myParent = parent;
    }

    /**
     * Runtimes for which createItem returns null are skipped. A later runtime with the same id
     * replaces the earlier item.
     */
    void initFrom(@NotNull List<DockerApplicationRuntime> runtimes) {
      for (DockerApplicationRuntime next : runtimes) {
        T child = createItem(next);
        if (child != null) {
          myMap.put(child.getUniqueId(), child);
        }
      }
    }

    protected @NotNull DockerServerItem getServerItem() {
      return myParent;
    }

    protected abstract @NotNull
    CompletableFuture<DockerApplicationRuntime> fetchRuntimeLater(@NotNull DockerServerRuntimeInstance docker, @NotNull String id);

    protected abstract @Nullable T createItem(@NotNull DockerApplicationRuntime runtime);

    protected abstract void handleEvent(@NotNull DockerServerRuntimeInstance docker, @NotNull DockerEvent event);

    @NotNull List<T> listChildren() {
      final ArrayList<T> result = new ArrayList<>(myMap.values());
      // The view order is alphabetical by presentable name, whatever the insertion order. The sort
      // is stable, so equal names keep the map's iteration order.
      result.sort(Comparator.comparing(DockerRuntimeItemBase::getPresentableName));
      return result;
    }

    /**
     * A null item is allowed so that onChildDeleted can pass a failed lookup straight through. For
     * a non-null item the removal event is broadcast even if its id was not in the map.
     */
    void removeChild(@Nullable T item) {
      if (item != null) {
        myMap.remove(item.getUniqueId());
        myParent.broadcast(ServiceEvent.createEvent(SERVICE_REMOVED, item, DockerNewServiceContributor.class));
      }
    }

    protected void onChildDeleted(@NotNull DockerServerRuntimeInstance docker, @NotNull DockerEvent event) {
      T item = findItemForEvent(event);
      removeChild(item);
    }

    protected void onChildCreated(@NotNull DockerServerRuntimeInstance docker, @NotNull DockerEvent event) {
      String newId = event.getId();
      if (newId == null) {
        LOG.warn("Docker `create` event without id: " + event);
        return;
      }

      // Looks up the new runtime by id, then builds the item off the lookup thread. Failures go to
      // logException.
      Runnable fetchLater = () -> {
        fetchRuntimeLater(docker, newId)
          .thenAcceptAsync(newRuntime -> {
            if (newRuntime == null) {
              LOG.warn("Can't find runtime for create event: " + event);
            }
            else {
              T newItem = createItem(newRuntime);
              if (newItem != null) {
                // A put with an existing id replaces that item, and a service-added event is still
                // broadcast.
                myMap.put(newItem.getUniqueId(), newItem);
                myParent.broadcast(ServiceEvent.createServiceAddedEvent(newItem, DockerNewServiceContributor.class, myParent));
              }
            }
          })
          .exceptionally(ex -> DockerRuntimeItemBase.logException(event, ex));
      };

      // The lookup runs one second after the event on the application scheduled executor, not
      // inline in the event handler.
      AppExecutorUtil.getAppScheduledExecutorService().schedule(fetchLater, 1, TimeUnit.SECONDS);
    }

    protected @Nullable T findItemForEvent(@NotNull DockerEvent event) {
      String id = event.getId();

      // Assumes the event id equals the item's unique id. A null id or a missing entry logs a
      // warning and returns null.
      T item = id == null ? null : myMap.get(id);
      if (item == null) {
        LOG.warn("Can't find item for id: " + id + ", event: " + event);
      }

      return item;
    }

  }

  private static class MyContainersList extends ChildrenList<DockerContainerItem> {
    MyContainersList(@NotNull DockerServerItem parent) {
      super(parent);
    }

    @Override
    protected @NotNull CompletableFuture<DockerApplicationRuntime> fetchRuntimeLater(@NotNull DockerServerRuntimeInstance docker, @NotNull String id) {
      return docker.findRuntimeLater(id, true);
    }

    @Override
    protected @Nullable DockerContainerItem createItem(@NotNull DockerApplicationRuntime runtime) {
      // Only runtimes with a container id become container items; the rest are left to the image
      // list.
      if (runtime.getContainerId() == null) return null;
      else return new DockerContainerItem(getServerItem(), runtime);
    }

    @Override
    protected void handleEvent(@NotNull DockerServerRuntimeInstance docker, @NotNull DockerEvent event) {
      String status = event.getStatus();
      if (status == null) {
        LOG.warn("Docker event without status: " + event);
        return;
      }

      // "destroy" removes the item and "create" schedules a delayed fetch. Any other status
      // updates an existing item, and a warning is logged if none matches.
      switch (status) {
        case "destroy":
          onChildDeleted(docker, event);
          break;
        case "create":
          onChildCreated(docker, event);
          break;
        default:
          DockerContainerItem child = findItemForEvent(event);
          if (child != null) child.onContainerChanged(docker, event);
      }
    }
  }

  private static class MyImagesList extends ChildrenList<DockerImageItem> {
    MyImagesList(@NotNull DockerServerItem parent) {
      super(parent);
    }

    @Override
    protected @NotNull CompletableFuture<DockerApplicationRuntime> fetchRuntimeLater(@NotNull DockerServerRuntimeInstance docker, @NotNull String id) {
      return docker.findRuntimeLater(id, false);
    }

    @Override
    protected @Nullable DockerImageItem createItem(@NotNull DockerApplicationRuntime runtime) {
      // Requiring no container id keeps each runtime in at most one list. A runtime with neither
      // id ends up in neither list.
      if (runtime.getContainerId() == null && runtime.getImageId() != null) {
        return new DockerImageItem(getServerItem(), runtime);
      }
      else {
        return null;
      }
    }

    @Override
    protected void handleEvent(@NotNull DockerServerRuntimeInstance docker, @NotNull DockerEvent event) {
      String status = event.getStatus();
      if (status == null) {
        LOG.warn("Docker event without status: " + event);
        return;
      }

      // "delete" removes the item, while "pull", "load" and "import" add one through the delayed
      // fetch. Any other status updates an existing image.
      switch (status) {
        case "delete":
          onChildDeleted(docker, event);
          break;
        case "pull":
        case "load":
        case "import":
          onChildCreated(docker, event);
          break;
        default:
          DockerImageItem image = findItemForEvent(event);
          if (image != null) image.onImageChanged(docker, event);
      }
    }
  }
}
