/*
 * Manages remote JDBC driver processes for one project's local data sources, and keeps at most one
 * SSH tunnel per data source in a concurrent map. A RemoteConsoleProcessSupport subclass starts,
 * acquires and stops the processes. Tunnels are created when a run profile state or an in-process
 * factory is prepared. Each acquire checks the tunnel and rebuilds it if its session has dropped.
 * A tunnel is torn down once its data source has no active configuration left, or when all
 * processes are stopped. Process changes raise the modification count and notify listeners later
 * on the application's event thread, and a data-source model subscription releases drivers whose
 * data source was replaced or removed.
 */
package com.intellij.database.console;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.DatabaseSshTunnelEstablisher;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.remote.jdbc.RemoteDriver;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.util.DbImplUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ssh.SshSession;
import com.intellij.ssh.SshTransportException;
import com.intellij.util.EventDispatcher;
import com.intellij.util.Functions;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class JdbcDriverManagerImpl extends JdbcDriverManager {
  private static final Logger LOG = Logger.getInstance(JdbcDriverManagerImpl.class);


  /**
   * Holds the listeners added through addModificationTrackerListener; they are notified only from
   * fireModificationCountChanged.
   */
  private final EventDispatcher<ModificationTrackerListener<JdbcDriverManager>> myDispatcher =
    DataSourceUiUtil.eventDispatcher(ModificationTrackerListener.class);
  private final RemoteConsoleProcessSupport<LocalDataSource, RemoteDriver> mySupport;
  private final Project myProject;
  /**
   * Maps each data source to its live SSH session and its local forwarded port; getLocalPort reads
   * the port, and entries are always removed from the map before their session is disconnected.
   */
  private final Map<LocalDataSource, Pair<SshSession, Integer>> myTunnelMap = new ConcurrentHashMap<>();

  public JdbcDriverManagerImpl(Project project) {
    myProject = project;
    mySupport = new RemoteConsoleProcessSupport<LocalDataSource, RemoteDriver>(RemoteDriver.class) {
      @Override
      protected void fireModificationCountChanged() {
        // The count is raised at once so trackers see the change immediately, while listener
        // notification is deferred with invokeLater to the event thread.
        incModificationCount();
        ApplicationManager.getApplication().invokeLater(
          () -> myDispatcher.getMulticaster().modificationCountChanged(JdbcDriverManagerImpl.this));
      }

      @Override
      protected ConsoleRunConfiguration.RunContext createRunContext(@NotNull LocalDataSource target) {
        return new JdbcConsoleRunContext(target);
      }

      @Override
      protected String getName(@NotNull LocalDataSource dataSource) {
        return dataSource.getName();
      }

      @Override
      protected void logText(@NotNull ConsoleRunConfiguration configuration, @NotNull ProcessEvent event, @NotNull Key outputType) {
        // Event text may be null, so notNullize turns it into an empty string before trim; stderr
        // output is logged at warn level and everything else at info.
        String text = StringUtil.notNullize(event.getText());
        if (outputType == ProcessOutputTypes.STDERR) {
          LOG.warn(text.trim());
        }
        else {
          LOG.info(text.trim());
        }
      }

      @Override
      protected RunProfileState getRunProfileState(@NotNull LocalDataSource target,
                                                   @NotNull ConsoleRunConfiguration configuration,
                                                   @NotNull Executor executor) throws ExecutionException {
        // The base state is built first, so if it throws no tunnel is opened; the tunnel then
        // exists before the returned state is run.
        RunProfileState result = super.getRunProfileState(target, configuration, executor);
        createTunnel(target);
        return result;
      }

      @Override
      public RemoteDriver acquire(@NotNull LocalDataSource dataSource, @NotNull ConsoleRunConfiguration configuration)
        throws Exception {
        // The tunnel is checked after the base class returns the driver, so a dropped SSH session
        // is replaced before the caller uses the driver.
        RemoteDriver driver = super.acquire(dataSource, configuration);
        validateSshTunnel(dataSource);
        return driver;
      }

      @NotNull
      @Override
      protected ThrowableComputable<RemoteDriver, Exception> acquireInProcessFactory(
        LocalDataSource target, ConsoleRunConfiguration configuration) throws Exception {
        // The in-process path needs the same tunnel as the remote-process path, so it also opens
        // one before returning the factory.
        ThrowableComputable<@Nullable RemoteDriver, Exception> res = super.acquireInProcessFactory(target, configuration);
        createTunnel(target);
        return res;
      }

      private void validateSshTunnel(@NotNull LocalDataSource dataSource) throws ExecutionException {
        // With no recorded tunnel, or with a still-connected session, nothing happens; otherwise
        // the dead entry is removed and disconnected, and a fresh tunnel is created, which can
        // throw ExecutionException.
        Pair<SshSession, Integer> tunnel = myTunnelMap.get(dataSource);
        if (tunnel == null) return;
        if (tunnel.first.isConnected()) return;
        LOG.warn("The tunnel is dead");
        destroyTunnel(dataSource);
        LOG.warn("Long live the tunnel!");
        createTunnel(dataSource);
      }

      @Override
      public void stopAll(boolean waitFor) {
        super.stopAll(waitFor);
        // The sessions are copied out and the map is cleared before anything is disconnected, so
        // nothing can look up a tunnel that is being torn down.
        List<SshSession> sessions = ContainerUtil.map(new ArrayList<>(myTunnelMap.values()), Functions.pairFirst());
        myTunnelMap.clear();
        for (SshSession session : sessions) {
          destroyTunnelImpl(session);
        }
      }
    };
    // On every data-source model change, each active configuration whose data source no longer
    // resolves to the very same LocalDataSource object has its driver released with a null
    // configuration.
    myProject.getMessageBus().connect().subscribe(DbPsiFacade.TOPIC, (DbPsiFacade.Listener)facade -> {
      for (Pair<LocalDataSource, ConsoleRunConfiguration> pair : mySupport.getActiveConfigurations()) {
        DbDataSource dataSource = facade.findDataSource(pair.first.getUniqueId());
        // Reference identity is compared, so an equal but newly created instance still counts as
        // changed and its driver is released.
        if (DbImplUtil.getMaybeLocalDataSource(dataSource) != pair.first) {
          releaseDriver(pair.first, null);
        }
      }
    });
    // Ties the support object's disposal to the project's lifetime.
    Disposer.register(myProject, mySupport);
  }

  @Override
  public ModificationTracker getModificationTracker() {
    // This manager is itself the tracker whose count fireModificationCountChanged raises.
    return this;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public ConsoleRunConfiguration getDefaultRunConfiguration(@NotNull LocalDataSource dataSource,
                                                            @Nullable DatabaseCredentials credentialsStore) {
    return chooseRunConfiguration(myProject, dataSource, credentialsStore);
  }

  @Override
  public List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull LocalDataSource dataSource) {
    return mySupport.getActiveConfigurations(dataSource);
  }

  @Override
  public RemoteDriver getDriver(@NotNull LocalDataSource dataSource, @NotNull ConsoleRunConfiguration configuration)
    throws Exception {
    // Goes through the overridden acquire, so the SSH tunnel check runs on every call.
    return mySupport.acquire(dataSource, configuration);
  }

  @NotNull
  @Override
  public Future<?> releaseDriver(@NotNull LocalDataSource dataSource, @Nullable ConsoleRunConfiguration configuration) {
    // Runs on a pooled thread and returns its Future. Open connections are terminated first, then
    // the process release is awaited, and failures in either step are swallowed so that the
    // credential session is still finished and the tunnel step still runs.
    return ApplicationManager.getApplication().executeOnPooledThread(() -> {
      terminateConnections(dataSource, configuration);
      try {
        mySupport.release(dataSource, configuration).get();
      }
      catch (Exception ignore) {
      }
      (configuration == null ? DatabaseCredentials.getInstance() : configuration.CREDENTIALS).handleSessionFinished(dataSource);
      // The tunnel is only dropped when no active configuration remains, so other consoles on the
      // same data source keep their forwarded port.
      if (getActiveConfigurations(dataSource).isEmpty()) {
        destroyTunnel(dataSource);
      }
    });
  }

  @TestOnly
  public void killRemote(@NotNull LocalDataSource dataSource, @Nullable ConsoleRunConfiguration configuration)
    throws Exception {
    // Only releases the process and waits for it; connections, credentials and tunnels are left as
    // they are.
    mySupport.release(dataSource, configuration).get();
  }

  @Override
  public void addModificationTrackerListener(ModificationTrackerListener<JdbcDriverManager> listener, Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  @Nullable
  @Override
  public Integer getLocalPort(@NotNull LocalDataSource source) {
    Pair<SshSession, Integer> pair = myTunnelMap.get(source);
    // A data source with no tunnel has no pair, and Pair.getSecond then yields null.
    return Pair.getSecond(pair);
  }

  private static ConsoleRunConfiguration chooseRunConfiguration(Project project,
                                                                LocalDataSource dataSource,
                                                                DatabaseCredentials credentialsStore) {
    // A non-temporary data source reuses its first active configuration and ignores
    // credentialsStore. A temporary one, or one with nothing active, gets a new configuration
    // filled from the data source, whose credentials are replaced by credentialsStore when it is
    // given.
    JdbcDriverManager driverManager = getDriverManager(project);
    boolean isTemporary = dataSource.isTemporary();
    if (!isTemporary) {
      List<ConsoleRunConfiguration> active = driverManager.getActiveConfigurations(dataSource);
      if (!active.isEmpty()) {
        return active.get(0);
      }
    }
    ConsoleRunConfiguration configuration = ConsoleRunConfiguration.newConfiguration(project);
    configuration.setOptionsFromDataSource(dataSource);
    if (credentialsStore != null) {
      configuration.CREDENTIALS = credentialsStore;
    }
    return configuration;
  }

  private void createTunnel(@NotNull LocalDataSource dataSource) throws ExecutionException {
    try {
      Pair<SshSession, Integer> pair = DatabaseSshTunnelEstablisher.createTunnelSync(myProject, dataSource);
      // A null result stores nothing, so later lookups treat the data source as having no tunnel.
      ContainerUtil.putIfNotNull(dataSource, pair, myTunnelMap);
    }
    catch (SshTransportException e) {
      // Both SSH transport failures and unsupported operations are wrapped in ExecutionException
      // with the same message.
      throw new ExecutionException(DatabaseBundle.message("dialog.message.ssh", e.getMessage()), e);
    }
    catch (UnsupportedOperationException e) {
      throw new ExecutionException(DatabaseBundle.message("dialog.message.ssh", e.getMessage()), e);
    }
  }

  private static void terminateConnections(
    @NotNull LocalDataSource dataSource, @Nullable ConsoleRunConfiguration configuration) {
    try {
      // Failures are swallowed so that releaseDriver still goes on to release the process.
      DatabaseConnectionManager.getInstance().terminateConnections(dataSource, configuration);
    }
    catch (Exception ignore) {
    }
  }

  private void destroyTunnel(LocalDataSource dataSource) {
    // ConcurrentHashMap.remove hands the pair to a single caller, so two concurrent calls cannot
    // both disconnect the same session.
    Pair<SshSession, Integer> pair = myTunnelMap.remove(dataSource);
    if (pair == null) return;
    destroyTunnelImpl(pair.first);
  }

  private static void destroyTunnelImpl(SshSession session) {
    // Null sessions are skipped, and disconnect errors are ignored so that stopAll still reaches
    // the remaining sessions.
    if (session == null) return;
    try {
      session.disconnect();
    }
    catch (Exception ignore) {
    }
  }
}
