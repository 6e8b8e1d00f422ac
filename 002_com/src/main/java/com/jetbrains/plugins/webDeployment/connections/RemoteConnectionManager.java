/*
 * Application-wide service that hands out remote file-transfer connections from shared pools and
 * lazily builds the commons-vfs filesystem manager. openConnection finds or creates a
 * RemoteConnectionPool keyed by root URI plus filesystem options, all under LOCK. It ties the
 * pool's removal and closing to the connection owner and to the project's server configuration
 * manager, then asks the pool for a connection outside the lock. Configuration change events pass
 * the current server list to every pool on a pooled thread. Unloading this plugin is refused while
 * any registered blocking element remains.
 */
package com.jetbrains.plugins.webDeployment.connections;

import com.intellij.ide.plugins.CannotUnloadPluginException;
import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ClassLoaderUtil;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.ssh.ForceDisconnectListener;
import com.intellij.ssh.SshBackendLibrary;
import com.intellij.ssh.interaction.ConnectionOwner;
import com.intellij.util.EventDispatcher;
import com.intellij.util.messages.MessageBusConnection;
import com.jetbrains.plugins.webDeployment.DeploymentConfigChangeListener;
import com.jetbrains.plugins.webDeployment.LegacyConnectionOwnerUtil;
import com.jetbrains.plugins.webDeployment.LogWrapper;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;
import com.jetbrains.plugins.webDeployment.config.Connectable;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManagerImpl;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.security.Security;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Pair;

import org.apache.commons.vfs2.CacheStrategy;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.cache.SoftRefFilesCache;
import org.apache.commons.vfs2.impl.DefaultFileSystemManager;
import org.apache.commons.vfs2.impl.StandardFileSystemManager;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteConnectionManager implements DeploymentConfigChangeListener, Disposable {
  /**
   * Used by the constructor as the value of the commons-net FTP default system type property, only
   * when that property has not already been set.
   */
  @NonNls
  public static final String DEFAULT_IDE_FTP_SYSTEM_TYPE = "UNIX default system type provided by IDE";

  private static final Logger LOG = Logger.getInstance(RemoteConnectionManager.class);

  public static RemoteConnectionManager getInstance(){
    return ApplicationManager.getApplication().getService(RemoteConnectionManager.class);
  }

  /**
   * Held by running deployment tasks; while it is non-empty the unload check throws. A concurrent
   * queue lets tasks add and remove from any thread without taking LOCK; remove drops one
   * occurrence, so an element registered twice needs two unregister calls.
   */
  private final Collection<Object> myBlockingPluginUnloadElements = new ConcurrentLinkedQueue<>();

  /**
   * Key for myPools: ordered by URI first, then by the options' own ordering. Only compareTo is
   * defined, which is all the TreeMap uses, so two requests share a pool only when both parts
   * compare equal.
   */
  private static final class ConnectionKey implements Comparable<ConnectionKey> {
    private final String myUri;
    private final FileSystemOptions myFileSystemOptions;

    private ConnectionKey(String uri, FileSystemOptions fileSystemOptions) {
      myUri = uri;
      myFileSystemOptions = fileSystemOptions;
    }

    @Override
    public int compareTo(ConnectionKey o) {
      int i = myUri.compareTo(o.myUri);
      if (i == 0) {
        i = myFileSystemOptions.compareTo(o.myFileSystemOptions);
      }
      return i;
    }
  }

  /**
   * Guards myPools only; myFilesystemManager is guarded by the instance monitor instead, as used
   * by dispose and getManager.
   */
  private final Object LOCK = new Object();

  /**
   * A plain TreeMap is not thread-safe, so every read and write goes through LOCK.
   */
  private final Map<ConnectionKey, RemoteConnectionPool> myPools = new TreeMap<>();

  /**
   * Created on first getManager call and cleared by dispose.
   */
  private DeploymentFileSystemManager myFilesystemManager;

  public RemoteConnectionManager() {
    Application app = ApplicationManager.getApplication();
    // connect(this) ends the subscription when this service is disposed.
    MessageBusConnection connect = app.getMessageBus().connect(this);
    connect.subscribe(WebDeploymentTopics.DEPLOYMENT_CONFIG, this);

    // Setting it only when absent keeps any value supplied to the JVM.
    if (System.getProperty("org.apache.commons.net.ftp.systemType.default") == null) {
      System.setProperty("org.apache.commons.net.ftp.systemType.default", DEFAULT_IDE_FTP_SYSTEM_TYPE);
    }

    // This connection is tied to the service's lifetime, like the DEPLOYMENT_CONFIG subscription
    // above.
    MessageBusConnection appConnection = ApplicationManager.getApplication().getMessageBus().connect(this);
    appConnection.subscribe(DynamicPluginListener.TOPIC, new DynamicPluginListener() {
      @Override
      public void checkUnloadPlugin(@NotNull final IdeaPluginDescriptor pluginDescriptor) throws CannotUnloadPluginException {
        final PluginId pluginId = pluginDescriptor.getPluginId();
        // Only an unload of this plugin's own ID is checked; unloads of other plugins pass
        // through.
        if (pluginId != null &&
            "com.jetbrains.plugins.webDeployment".equals(pluginId.getIdString())) {
          // refuse to unload this plugin while deployment tasks hold blocking elements

          if (!myBlockingPluginUnloadElements.isEmpty()) {
            // Throwing from checkUnloadPlugin vetoes the unload.
            throw new CannotUnloadPluginException("Plugin is not unload-safe because of deployment tasks are currently running");
          }
        }
      }
    });

    // At construction myPools is still empty, so this first config pass fetches servers but has no
    // pools to notify.
    updateProvider();
    deploymentConfigChanged();
  }

  public RemoteConnection openConnection(@NotNull ConnectionOwner connectionOwner,
                                         @NotNull String title,
                                         @NotNull final Connectable connectable,
                                         @NotNull final FileTransferConfig.Origin origin,
                                         @Nullable final EventDispatcher<ForceDisconnectListener> forceDisconnectDispatcher,
                                         @Nullable final ProgressIndicator pi) throws FileSystemException {

    // Adapts the new owner type to the legacy interface and delegates to the deprecated overload
    // below.
    return openConnection(LegacyConnectionOwnerUtil.adapt(connectionOwner), title, connectable, origin, forceDisconnectDispatcher, pi);
  }

  /**
   * @deprecated Use {@link RemoteConnectionManager#openConnection(ConnectionOwner, String, Connectable, FileTransferConfig.Origin, EventDispatcher, ProgressIndicator)}
   */
  @Deprecated
  public RemoteConnection openConnection(@NotNull com.jetbrains.plugins.webDeployment.ConnectionOwner connectionOwner,
                                         @NotNull String title,
                                         @NotNull final Connectable connectable,
                                         @NotNull final FileTransferConfig.Origin origin,
                                         @Nullable final EventDispatcher<ForceDisconnectListener> forceDisconnectDispatcher,
                                         @Nullable final ProgressIndicator pi) throws FileSystemException {

    // The options are built before taking LOCK, so whatever getConnectionOptions does never runs
    // while the map is locked.
    final ConnectionKey key = new ConnectionKey(connectable.getRootUri(),
                                                connectable.getConnectionOptions(connectionOwner, title, origin, forceDisconnectDispatcher, pi));

    final RemoteConnectionPool pool;
    synchronized (LOCK) {
      RemoteConnectionPool oldPool = myPools.get(key);

      if (oldPool == null) {
        try {
          // Checked before the pool is created or stored, so a disposed owner fails with
          // FileSystemException and myPools is left unchanged.
          connectionOwner.checkDisposed();
        }
        catch (IllegalStateException e) {
          throw new FileSystemException(e);
        }
        final RemoteConnectionPool poolToCreateConnections = new RemoteConnectionPool(connectable,
                                                                                      connectionOwner,
                                                                                      title,
                                                                                      origin,
                                                                                      forceDisconnectDispatcher);
        myPools.put(key, poolToCreateConnections);

        // Removes under LOCK but closes outside it, so a slow close does not block openConnection
        // for other keys. The same disposable is registered with two parents; the null check skips
        // closing when the key has already been removed.
        Disposable disposable = new Disposable() {
          @Override
          public void dispose() {
            final RemoteConnectionPool pool;
            synchronized (LOCK) {
              pool = myPools.remove(key);
            }
            if (pool != null) {
              pool.close();
            }
          }
        };

        connectionOwner.registerDisposable(disposable);

        // also close the pool when the project's server configuration manager is disposed
        Project project = connectionOwner.getProjectForDialogCreation();
        // A second parent: the pool is also dropped when this project's
        // GroupedServersConfigManager is disposed, whichever parent goes first.
        Disposer.register(GroupedServersConfigManager.getInstance(project), disposable);

        pool = poolToCreateConnections;
      }
      else {
        pool = oldPool;
      }
    }

    // Runs outside LOCK, so connecting to one server does not stall requests for other keys. The
    // dispatcher and indicator of this call are passed even when an earlier caller created the
    // pool.
    return pool.createConnection(forceDisconnectDispatcher, pi);
  }

  /**
   * this will be invoked on each web configuration update,
   * even if this update doesn't affect any ssh related information
   */
  @Override
  public void deploymentConfigChanged() {
    // Runs on a pooled thread because it gathers servers from all open projects on every config
    // update.
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      @NotNull List<@NotNull Pair<@NotNull WebServerConfig, @Nullable Project>> newServers =
        GroupedServersConfigManagerImpl.getServersWithProjectsFromAllOpenProjects(false);

      RemoteConnectionPool[] pools;
      synchronized (LOCK) {
        // Snapshot under LOCK, then notify without it; pools added after the snapshot are not
        // notified in this pass.
        pools = myPools.values().toArray(new RemoteConnectionPool[0]);
      }

      for (RemoteConnectionPool pool : pools) {
        pool.notifyServersUpdated(newServers);
      }
    });
  }

  private static void updateProvider() {
    // The BouncyCastle provider is left untouched when SSHJ is chosen, either for web deployment
    // or globally.
    if (SftpUtil.getSshBackendLibraryForWebDeployment() == SshBackendLibrary.SSHJ || SshBackendLibrary.get() == SshBackendLibrary.SSHJ) {
      return;
    }

    boolean enabled = Registry.get("deployment.BouncyCastleJCE").asBoolean();
    BouncyCastleProvider provider = new BouncyCastleProvider();
    LOG.debug("Extended JCE " + (enabled ? "on" : "off"));
    if (enabled) {
      // Position 1 gives the provider top priority; per the JDK, the return value is -1 if a
      // provider with that name is already installed.
      int i = Security.insertProviderAt(provider, 1);
      LOG.debug("BouncyCastleJCE installed at " + i + ", providers " + Arrays.toString(Security.getProviders()));
    } else {
      // Removes by name; the JDK does nothing if no provider with that name is installed.
      Security.removeProvider(provider.getName());
    }
  }

  @Override
  public void dispose() {
    DeploymentFileSystemManager manager;
    // Swapped out under the same monitor getManager uses and closed outside it; a later getManager
    // call builds a fresh manager.
    synchronized (this) {
      manager = myFilesystemManager;
      myFilesystemManager = null;
    }
    if (manager != null) {
      manager.close();
    }
  }

  /**
   * Lazy, synchronized initialisation: concurrent first callers get the same manager, and a failed
   * init leaves the field null.
   */
  public synchronized @NotNull DeploymentFileSystemManager getManager() {
    if (myFilesystemManager == null) {
      DeploymentFileSystemManager manager = new DeploymentFileSystemManager() {
        @Override
        public void init() throws FileSystemException {
                    /*You must provide either a configuration file or programmatically create FileSystemOptions.
                    This parameter configures the FS manager, not the individual FS.
                    You cannot pass the location of a configuration file via FileSystemOptions since these options are for the FS
                    but not the FS manager. */
          setConfiguration(PublishUtils.class.getResource("commons-vfs-providers.xml"));
          // DISABLE_FILESYSTEM_CACHE picks ON_RESOLVE, otherwise MANUAL.
          setCacheStrategy(PublishUtils.DISABLE_FILESYSTEM_CACHE ? CacheStrategy.ON_RESOLVE : CacheStrategy.MANUAL);
          setFilesCache(new SoftRefFilesCache() {
            // Returning false keeps filesystems open when the files cache is cleared.
            protected boolean shouldCloseFilesystemOnClear(final Map files) {
              return false;
            }
          });
          // Configuration, cache strategy and files cache must be set before super.init(), which
          // reads them.
          super.init();
        }
      };
      try {
        // Runs init with this plugin's class loader so the classes named in the providers XML
        // resolve through it rather than through the caller's context loader.
        ClassLoaderUtil.runWithClassLoader(RemoteConnectionManager.class.getClassLoader(), () -> manager.init());
      }
      catch (FileSystemException e) {
        // Leaves myFilesystemManager unset, so a later call retries init.
        throw new IllegalStateException("Failed to initialize filesystem manager", e);
      }
      // The logger is attached only after init succeeded.
      manager.setLogger(new LogWrapper(LOG));
      // Stored only after init and logger setup, so other callers never see a half-built manager.
      myFilesystemManager = manager;
    }
    return myFilesystemManager;
  }

  /**
   * Each call should be paired with unregisterBlockingPluginUnloadElement once the task ends;
   * until then the plugin cannot be unloaded.
   */
  public void registerBlockingPluginUnloadElement(@NotNull Object element) {
    myBlockingPluginUnloadElements.add(element);
  }

  public void unregisterBlockingPluginUnloadElement(@NotNull Object element) {
    myBlockingPluginUnloadElements.remove(element);
  }
}
