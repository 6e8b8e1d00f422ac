/*
 * Opens, prepares, tracks and releases JDBC database connections for a project and connection
 * point, and runs caller operations on them. A Builder collects settings, and each async, sync or
 * create call copies them into a new Executor. The Executor gets a connection from the test
 * interceptor if one is set, or from DatabaseConnectionEstablisher if not. It then refreshes data
 * source info, sets the session time zone and runs the init script, and finally adds the
 * connection to a shared set and announces it on TOPIC. Releasing removes the connection from that
 * set, closes it and announces the removal. Errors are turned into messages on an ErrorHandler and
 * then thrown as ProcessCanceledException.
 */
package com.intellij.database.dataSource;

import com.intellij.concurrency.ConcurrentCollectionFactory;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.console.ExecutionEnvironmentHelper;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.dataSource.connection.ConnectionRequestor;
import com.intellij.database.dataSource.connection.statements.BarrenStatement;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.RemoteDriver;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.GuardedRef;
import com.intellij.database.util.ObjectPath;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ssh.SshTransportException;
import com.intellij.util.Consumer;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ThrowableConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.Topic;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletionException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class DatabaseConnectionManager {
  private static final Logger LOG = Logger.getInstance(DatabaseConnectionManager.class);

  /**
   * When non-null, every Executor gets its connections from this interceptor instead of
   * DatabaseConnectionEstablisher; it is static, so it applies across all projects.
   */
  private static ConnectInterceptor ourInterceptor = null;
  public static final Topic<DatabaseConnectionManager.Listener> TOPIC = Topic.create("DatabaseConnectionManager.Listener", DatabaseConnectionManager.Listener.class);

  /**
   * Uses identity rather than equals, so two distinct connections that compare equal are both
   * tracked. It is concurrent because connections are added from async completion callbacks while
   * getActiveConnections and terminateConnections read it.
   */
  private final Set<DatabaseConnection> myConnections = ConcurrentCollectionFactory.createConcurrentSet(ContainerUtil.identityStrategy());

  public static @NotNull DatabaseConnectionManager getInstance() {
    return ApplicationManager.getApplication().getService(DatabaseConnectionManager.class);
  }

  /**
   * Callback run against a live connection; any exception it throws is reported through the
   * ErrorHandler and then surfaces as ProcessCanceledException.
   */
  public interface Operation<T> {
    T perform(@NotNull DatabaseConnection connection) throws Exception;
  }

  public interface ConnectInterceptor {
    AsyncTask<DatabaseConnection> establishConnection(@NotNull DatabaseConnectionPoint connectionPoint,
                                                      @NotNull ConsoleRunConfiguration runConfiguration,
                                                      @NotNull ConnectionRequestor requestor,
                                                      @NotNull Project project,
                                                      boolean askPassword);
  }

  public @NotNull Builder build(@NotNull Project project, @NotNull DatabaseConnectionPoint connectionPoint) {
    return new Builder(project, connectionPoint);
  }

  /**
   * Mutable settings for one connection request. Each terminal call (async, sync, create)
   * snapshots the current values into a fresh Executor, so setters called afterwards do not affect
   * a request already made.
   */
  public class Builder {
    private final Project myProject;
    private DatabaseConnectionPoint myConnectionPoint;
    /**
     * Defaults to true, so a password prompt is allowed unless the caller turns it off.
     */
    private boolean myAskPassword = true;
    private ConsoleRunConfiguration myRunConfiguration;
    private ConnectionRequestor myRequestor;
    private DatabaseCredentials myCredentialsStore;

    public Builder(@NotNull Project project, @NotNull DatabaseConnectionPoint connectionPoint) {
      myProject = project;
      myConnectionPoint = connectionPoint;
    }

    public @NotNull Project getProject() {
      return myProject;
    }

    public @NotNull DatabaseConnectionPoint getConnectionPoint() {
      return myConnectionPoint;
    }

    /**
     * A null destination leaves the connection point unchanged; otherwise the point is replaced by
     * one aimed at that destination.
     */
    public Builder setDestination(@Nullable ObjectPath destination) {
      if(destination != null) {
        myConnectionPoint = JdbcUrlParserUtil.connectedTo(myConnectionPoint, destination);
      }
      return this;
    }

    public boolean getAskPassword() { return myAskPassword; }

    public Builder setAskPassword(boolean askPassword) { myAskPassword = askPassword; return this; }

    public Builder setRunConfiguration(ConsoleRunConfiguration runConfiguration) { myRunConfiguration = runConfiguration; return this; }

    /**
     * With no explicit configuration, the driver manager's default is computed on every call from
     * the data source and the credentials store, which is still null if setCredentialsStore was
     * never called.
     */
    public @NotNull ConsoleRunConfiguration getRunConfiguration() {
      return myRunConfiguration == null ? JdbcDriverManager.getDriverManager(myProject)
        .getDefaultRunConfiguration(myConnectionPoint.getDataSource(), myCredentialsStore) : myRunConfiguration;
    }

    public Builder setCredentialsStore(DatabaseCredentials credentialsStore) { myCredentialsStore = credentialsStore; return this; }

    public @NotNull Builder setRequestor(@NotNull ConnectionRequestor requestor) {
      myRequestor = requestor;
      return this;
    }

    /**
     * May return null; establishConnection then substitutes an anonymous requestor.
     */
    public ConnectionRequestor getRequestor() { return myRequestor; }

    public @NotNull <T> AsyncTask<T> async(@NotNull Operation<T> user, @NotNull ErrorHandler errorHandler) {
      return new Executor(this).async(user, errorHandler);
    }

    public <T> T sync(@NotNull Operation<T> user, @NotNull ErrorHandler errorHandler) {
      return new Executor(this).sync(user, errorHandler);
    }

    /**
     * The returned ref holds a registered connection, and closing it is what releases the
     * connection; a null result means no connection was produced.
     */
    public @Nullable GuardedRef<DatabaseConnection> create() throws SQLException {
      return new Executor(this).create();
    }


  }

  private final class Executor {
    private final Project myProject;
    private final ConsoleRunConfiguration myRunConfiguration;
    private final DatabaseConnectionPoint myConnectionPoint;
    private final ConnectionRequestor myRequestor;
    private final boolean myAskPassword;

    /**
     * getRunConfiguration is called once here, so a default configuration is fixed for the whole
     * life of this Executor.
     */
    private Executor(@NotNull Builder b) {
      myProject = b.getProject();
      myConnectionPoint = b.getConnectionPoint();
      myRunConfiguration = b.getRunConfiguration();
      myAskPassword = b.getAskPassword();
      myRequestor = b.getRequestor();
    }

    public @NotNull <T> AsyncTask<T> async(@NotNull Operation<T> user, @NotNull ErrorHandler errorHandler) {
      JdbcDriverManager driverManager = JdbcDriverManager.getDriverManager(myProject);

      AsyncTask<DatabaseConnection> connectionFuture = supplyAsync();
      AsyncTask<DatabaseConnection> valueFuture =
        connectionFuture.handle().<DatabaseConnection>apply(null, (result) -> {
            Throwable e = result.second;
            if (e == null) return result.first;
            if (!AsyncUtil.isCancellation(e)) {
              handleConnectionError(e, errorHandler, myConnectionPoint.getDataSource());
            }
            throw new ProcessCanceledException();
          });

      // The finally block releases the connection even when the operation throws. A null
      // connection is passed on to perform, which reports it as a wrong driver.
      return valueFuture.apply(null, (connection) -> {
          try {
            return perform(connection, errorHandler, user);
          } finally {
            if (connection != null) release(driverManager, connection);
          }
      });
    }

    public <T> T sync(@NotNull Operation<T> user, @NotNull ErrorHandler errorHandler) {
      // Runs the blocking work in a way that cooperates with the current global progress
      // indicator. Closing the GuardedRef at the end of try-with-resources releases the
      // connection, whether or not perform succeeds.
      return AsyncUtil.withAsyncFriendly(ProgressIndicatorProvider.getGlobalProgressIndicator(), () -> {
        try (
          GuardedRef<DatabaseConnection> ref = createInner()
        ) {
          return perform(ref == null ? null : ref.get(), errorHandler, user);
        }
        catch (Throwable e) {
          // Exceptions from perform arrive here already converted; handleConnectionError rethrows
          // a ProcessCanceledException unchanged rather than reporting it.
          if (!AsyncUtil.isCancellation(e)) {
            handleConnectionError(e, errorHandler, myConnectionPoint.getDataSource());
          }
          throw new ProcessCanceledException();
        }
      });
    }

    @Nullable
    private GuardedRef<DatabaseConnection> create() throws SQLException {
      return AsyncUtil.withAsyncFriendly(ProgressIndicatorProvider.getGlobalProgressIndicator(), () -> createInner());
    }

    @Nullable
    private GuardedRef<DatabaseConnection> createInner() throws SQLException {
      AsyncTask<DatabaseConnection> connectionFuture = supplyAsync();
      JdbcDriverManager driverManager = JdbcDriverManager.getDriverManager(myProject);
      try {
        // Blocks the calling thread until the async establishment and preparation finish; failures
        // arrive wrapped, which the catch below unwraps.
        DatabaseConnection connection = connectionFuture.toFuture().get();
        // Closing the ref routes to release, which deregisters the connection, closes it and
        // notifies listeners.
        return connection == null ? null : new GuardedRef<DatabaseConnection>(connection) {
          @Override
          protected void close(@NotNull DatabaseConnection ref) {
            Executor.this.release(driverManager, ref);
          }
        };
      }
      catch (InterruptedException e) {
        // the connection may still arrive after the interruption; release it once it does
        connectionFuture.whenComplete(null, (connection, th) -> {
          try {
            if (connection != null) release(driverManager, connection);
          } catch (Throwable er) {
            LOG.warn(er);
          }
        });
        // Catching InterruptedException clears the thread's interrupt flag, so it is set again
        // here for callers further up.
        Thread.currentThread().interrupt();
        throw new ProcessCanceledException();
      }
      catch (Exception e) {
        // Failures are unwrapped to the underlying cause. An SQLException is rethrown as declared,
        // and anything else is rethrown unchecked, so the return null below only follows a
        // successful path that produced no connection.
        Throwable t = AsyncUtil.unwrap(e);
        if (t instanceof SQLException) {
          throw (SQLException) t;
        }
        ExceptionUtil.rethrowAllAsUnchecked(t);
      }
      return null;
    }

    private void release(@NotNull JdbcDriverManager driverManager, @NotNull DatabaseConnection ref) {
      DatabaseConnectionManager.this.releaseConnection(driverManager, ref);
    }

    /**
     * A null connection means the establisher produced nothing; this is reported as a wrong-driver
     * error instead of being passed to the operation.
     */
    private <T> @Nullable T perform(DatabaseConnection connection, ErrorHandler errorHandler, Operation<T> op) {
      if (connection == null) {
        errorHandler.addError(DatabaseBundle.message("message.wrong.driver.specified"), null);
        throw new ProcessCanceledException();
      }
      try {
        return op.perform(connection);
      }
      catch (Exception e) {
        if (!AsyncUtil.isCancellation(e)) {
          // The DBMS-specific error handler builds the message and may offer fixes through
          // errorHandler::addFix.
          errorHandler.addError(getSpecialMessage(e, myConnectionPoint.getDataSource(), errorHandler::addFix), null);
        }
        throw new ProcessCanceledException();
      }
    }

    private @NotNull AsyncTask<DatabaseConnection> supplyAsync() {
      // The indicator's indeterminate flag is saved so it can be restored after connecting;
      // checkCanceled throws at once if the user has already cancelled, before any connection
      // attempt.
      ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
      boolean wasIndeterminate = indicator != null && indicator.isIndeterminate();
      if (indicator != null) {
        indicator.checkCanceled();
        indicator.setText(DatabaseBundle.message("progress.text.connecting.to.database"));
        indicator.setIndeterminate(false);
      }
      try {
        // A connection is registered and announced only after it has been both established and
        // prepared. The progress flag is restored whether the task succeeded or failed.
        return establishConnectionAndPrepare().whenComplete(null, (connection, error) -> {
          if (connection != null) {
            myConnections.add(connection);
            connectionChanged(connection, true);
          }
          if (indicator != null) indicator.setIndeterminate(wasIndeterminate);
        });
      } catch (RuntimeException | Error e) {
        if (indicator != null) indicator.setIndeterminate(wasIndeterminate);
        throw e;
      }
    }

    private AsyncTask<DatabaseConnection> establishConnectionAndPrepare() {
      return AsyncTask.Frame.create(DatabaseBundle.message("progress.title.prepare.connection"))
                      .computeAsync(null, () -> {
                        return establishConnection().apply(null, (connection) -> {
                          if (connection != null) {
                            try {
                              prepareDatabaseConnection(connection);
                            }
                            catch (Throwable th) {
                              // releaseConnectionInner is used rather than releaseConnection
                              // because a connection that fails preparation was never added to
                              // myConnections or announced to listeners.
                              releaseConnectionInner(JdbcDriverManager.getDriverManager(myProject), connection);
                              throw new RuntimeException("Failed to prepare connection", th);
                            }
                          }
                          return connection;
                        });
                      });
    }

    /**
     * Runs in this order: data source info, time zone, init script. An exception from any step
     * skips the rest and causes the connection to be released by the caller above.
     */
    private void prepareDatabaseConnection(DatabaseConnection connection) throws SQLException {
      DataSourceInfo.refreshDatabaseInfo(myConnectionPoint.getDataSource(), connection);
      changeSessionTimeZone(connection);
      runInitializationScript(connection);
    }

    private void changeSessionTimeZone(@NotNull DatabaseConnection connection) {
      LocalDataSource dataSource = myConnectionPoint.getDataSource();
      ExecutionEnvironmentHelper.TimeZoneManager helper = ExecutionEnvironmentHelper.EP.forDbms(dataSource.getDbms()).getTimeZoneManager();
      String tz = getTimeZone(dataSource);
      // The time zone is set only when the DBMS helper supports changing it and the data source
      // has a non-blank zone; getTimeZone maps blank values to null.
      if (helper.canChange() && tz != null) {
        helper.changeTimeZone(connection, tz);
      }
    }

    private void runInitializationScript(DatabaseConnection connection) throws SQLException {
      String initScript = myConnectionPoint.getDataSource().getInitScript();
      if (StringUtil.isNotEmpty(initScript)) {
        // The script is split into separate statements using the data source's SQL language, then
        // executed one by one; the first failing statement throws SQLException and the rest are
        // skipped.
        List<String> queries = DbSqlUtil.getQueries(initScript, myProject, DbSqlUtil.getLanguage(myConnectionPoint.getDataSource()));
        BarrenStatement<String> barren = SmartStatements.poweredBy(connection).simple().barren();
        for (String query : queries) {
          barren.execute(query);
        }
      }
    }

    private AsyncTask<DatabaseConnection> establishConnection() {
      ConnectionRequestor requestor = myRequestor != null
                                      ? myRequestor : new ConnectionRequestor.Anonymous();

      if (ourInterceptor != null) {
        return ourInterceptor.establishConnection(myConnectionPoint, myRunConfiguration, requestor, myProject, myAskPassword);
      }
      else {
        return DatabaseConnectionEstablisher.establishConnection(myConnectionPoint, myRunConfiguration, requestor, myProject, myAskPassword);
      }
    }
  }

  private void connectionChanged(DatabaseConnection connection, boolean added) {
    Application app = ApplicationManager.getApplication();
    // Delivery is deferred to the application's invokeLater queue with ModalityState.any(), so
    // listeners still run while a modal dialog is open, but they hear of a change only after it
    // has happened.
    app.invokeLater(
      () -> app.getMessageBus().syncPublisher(TOPIC).connectionChanged(connection, added),
      ModalityState.any());
  }

  @TestOnly
  public static void setInterceptor(ConnectInterceptor interceptor) {
    // Installing an interceptor over an existing one trips the assertion; passing null always
    // clears it.
    assert ourInterceptor == null || interceptor == null : "Already have interceptor";
    ourInterceptor = interceptor;
  }

  public static @NlsSafe @NotNull String getSpecialMessage(@NotNull Throwable t,
                                                           @NotNull LocalDataSource dataSource,
                                                           @Nullable Consumer<? super DatabaseErrorHandler.Fix> fixes) {
    // The DBMS-specific handler receives both the original throwable and its root cause, for
    // example an SQLException buried under several wrappers.
    Throwable cause = ExceptionUtil.getRootCause(t);
    DatabaseErrorHandler handler = DatabaseErrorHandler.EP.forDbms(dataSource.getDbms());
    return handler.getErrorMessage(dataSource, t, cause, fixes);
  }

  /**
   * The driver is obtained from the default run configuration for these credentials and released
   * afterwards even if the consumer throws, though releaseDriver acts only for temporary data
   * sources.
   */
  public void useDriver(@NotNull Project project,
                        @NotNull LocalDataSource dataSource,
                        @NotNull DatabaseCredentials credentialsStore,
                        @NotNull ThrowableConsumer<? super RemoteDriver, ? extends Exception> user) throws Exception {
    JdbcDriverManager driverManager = JdbcDriverManager.getDriverManager(project);
    ConsoleRunConfiguration runConfiguration = driverManager.getDefaultRunConfiguration(dataSource, credentialsStore);
    RemoteDriver driver = driverManager.getDriver(dataSource, runConfiguration);
    try {
      user.consume(driver);
    }
    finally {
      releaseDriver(driverManager, dataSource, runConfiguration);
    }
  }

  /**
   * The connection is removed from the set before it is closed, and the finally block announces
   * the removal even if closing or driver release throws.
   */
  private void releaseConnection(JdbcDriverManager driverManager, @NotNull DatabaseConnection connection) {
    myConnections.remove(connection);
    try {
      releaseConnectionInner(driverManager, connection);
    }
    finally {
      connectionChanged(connection, false);
    }
  }

  private static void releaseConnectionInner(JdbcDriverManager driverManager, @NotNull DatabaseConnection connection) {
    // Assumes every tracked connection is a SimpleDatabaseConnection. release() hands back the
    // remote connection, which performSafe then closes.
    RemoteConnection remoteConnection = ((SimpleDatabaseConnection)connection).release();
    JdbcNativeUtil.performSafe(remoteConnection::close);
    releaseDriver(driverManager, connection.getConnectionPoint().getDataSource(), connection.getConfiguration());
  }

  private static void releaseDriver(JdbcDriverManager driverManager, LocalDataSource dataSource, ConsoleRunConfiguration runConfiguration) {
    // For non-temporary data sources, drivers stay with the driver manager; only temporary ones
    // have their driver released along with the connection.
    if (dataSource.isTemporary()) {
      driverManager.releaseDriver(dataSource, runConfiguration);
    }
  }

  @TestOnly
  public static AsyncTask<DatabaseConnection> establishConnection(@NotNull DatabaseConnectionPoint connectionPoint,
                                                                  @NotNull ConsoleRunConfiguration runConfiguration,
                                                                  @NotNull ConnectionRequestor requestor,
                                                                  @NotNull Project project,
                                                                  boolean askPassword) {
    return DatabaseConnectionEstablisher.establishConnection(connectionPoint, runConfiguration, requestor, project, askPassword);
  }

  public static void handleConnectionError(@NotNull Throwable e,
                                           @NotNull ErrorHandler errorHandler,
                                           @NotNull LocalDataSource dataSource) {
    // A cancellation is never reported: it is rethrown as is, so callers that pass every failure
    // through here still propagate cancel.
    if (e instanceof ProcessCanceledException) {
      throw (ProcessCanceledException)e;
    }
    // Only one level is unwrapped. A CompletionException around an SQLException, for example,
    // yields the DBMS-specific message, while a deeper wrapping falls through to the general
    // branches.
    if (e instanceof CompletionException) {
      e = e.getCause();
    }

    if (e instanceof SQLException) {
      errorHandler.addError(getSpecialMessage(e, dataSource, errorHandler::addFix), null);
    }
    else if (e instanceof UnsatisfiedLinkError) {
      errorHandler.addError(DatabaseBundle.message("message.text.native.library.cannot.be.loaded", e.getMessage()), e);
    }
    else if (ExceptionUtil.causedBy(e, SshTransportException.class) ||
             e.getClass().getName().equals("com.jcraft.jsch.JSchException")) {
      errorHandler.addError(DatabaseBundle.message("ssh.tunnel.creation.failed"), e);
    } else {
      String message = getSpecialMessage(e, dataSource, errorHandler::addFix);
      errorHandler.addError(message, null);
    }
  }

  public @NotNull List<DatabaseConnection> getActiveConnections() {
    // Returns a snapshot copy, so callers can iterate it while connections are added or released
    // concurrently.
    return new ArrayList<>(myConnections);
  }

  public void terminateConnections(@NotNull LocalDataSource dataSource, @Nullable ConsoleRunConfiguration runConfiguration) {
    // Matching uses identity on both the data source and the run configuration; a null
    // runConfiguration matches every configuration of that data source.
    List<DatabaseConnection> toTerminate = ContainerUtil.filter(
      myConnections,
      connection -> connection.getConnectionPoint().getDataSource() == dataSource &&
                    (runConfiguration == null || connection.getConfiguration() == runConfiguration));
    // cancelAll is called on each match, but matches are not removed from myConnections here; they
    // leave the set only when released.
    for (DatabaseConnection connection : toTerminate) {
      ((SimpleDatabaseConnection)connection).cancelAll();
    }
  }

  private static @Nullable String getTimeZone(LocalDataSource dataSource) {
    String timeZone = dataSource.getTimeZone();
    // Null, empty or whitespace-only zones all yield null, which changeSessionTimeZone treats as
    // "do not change".
    return StringUtil.isEmptyOrSpaces(timeZone) ? null : timeZone;
  }

  public interface Listener {
    /**
     * connected is true when a prepared connection has been registered and false when it has been
     * released; events arrive asynchronously through connectionChanged.
     */
    void connectionChanged(@NotNull DatabaseConnection connection, boolean connected);
  }
}
