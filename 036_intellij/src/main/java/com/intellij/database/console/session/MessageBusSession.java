/*
 * A session built from a request broker, a kernel and a state auditor. The constructor adds the
 * broker's auditors for transaction markers and work state, then starts the kernel, whose engine
 * visits each request type and runs it on a connection opened lazily. Clients sit in a
 * copy-on-write list, and attach, detach, rename and exchange are announced on the
 * application-wide session topic. StateImpl records each submitted request as a WorkImpl and
 * updates its state and outcome from audit callbacks. Disposing marks the session and its state
 * finalized, disposes every client, then the kernel, which disposes its engine.
 */
package com.intellij.database.console.session;

import com.intellij.database.DataBus;
import com.intellij.database.SimpleRequestBroker;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.console.AbstractEngine;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.console.client.DatabaseSessionClient;
import com.intellij.database.console.client.DatabaseSessionClientWithFile;
import com.intellij.database.console.client.VisibleDatabaseSessionClient;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.ConnectionRequestor;
import com.intellij.database.dataSource.connection.audit.AdvancedAuditService;
import com.intellij.database.dataSource.connection.audit.AuditService;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.datagrid.mutating.QueryData;
import com.intellij.database.datagrid.mutating.RowMutation;
import com.intellij.database.remote.jdbc.RemotePreparedStatement;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.RemoteStatement;
import com.intellij.database.run.TxMarkerAuditor;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.GuardedRef;
import com.intellij.execution.console.LanguageConsoleImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.sql.psi.SqlLanguage;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A database session: its clients send requests through its message bus, and its kernel runs them, one after
 * another, on the one connection it opens to the data source on the first request and keeps until a disconnect.
 */
public class MessageBusSession extends UserDataHolderBase implements DatabaseSession {
  private final Project myProject;
  private final LocalDataSource myDataSource;
  private final SimpleRequestBroker myBus;
  /**
   * The same broker, typed as the consuming side that getMessageBus hands out; the kernel receives
   * it typed as the producing side.
   */
  private final DataBus.Consuming myOwnBus;
  private final NaturalKernel myKernel;
  private final List<DatabaseSessionClient> myClients = new CopyOnWriteArrayList<>();
  private final StateImpl myState = new StateImpl();
  private final AuditService myAuditService = new AdvancedAuditService();
  private volatile @Nls String myTitle;
  /**
   * The transaction marker the next request carries; it starts from the data source's auto-commit
   * setting and is replaced by setAutoCommit or setCurrentTx.
   */
  private volatile DataRequest.TxMarker myCurrentTx;
  /**
   * -1 means no isolation level was set; the session itself only stores this value.
   */
  private volatile int myTxIsolation = -1;
  private volatile boolean myDisposed;
  /**
   * Made lazily under the session's lock in getView and disposed together with the session.
   */
  private DatabaseSessionLogView myView;

  public MessageBusSession(@NotNull Project project, @NotNull LocalDataSource dataSource, @NotNull NaturalKernel kernel, @Nls @NotNull String title) {
    myProject = project;
    myDataSource = dataSource;
    myTitle = title;
    // The initial marker follows the data source's auto-commit flag, so the first request runs in
    // that mode.
    myCurrentTx = DataRequest.getInitialTxMarker(dataSource.isAutoCommit());
    myBus = SimpleRequestBroker.newInstance(project, title);
    myOwnBus = myBus;
    myKernel = kernel;
    // Both auditors are added before kernel.start creates the engine, so no request can pass
    // through the bus without them.
    myBus.addAuditor(new TxMarkerAuditor(this));
    myBus.addAuditor(myState);
    kernel.start(this, myBus);
  }

  @Override
  public @NotNull LocalDataSource getTarget() {
    return myDataSource;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public @NotNull AuditService getAuditService() {
    return myAuditService;
  }

  @Override
  public DataBus.Consuming getMessageBus() {
    return myOwnBus;
  }

  @Override
  public @Nls @NotNull String getTitle() {
    return myTitle;
  }

  @Override
  public void setTitle(@Nls @NotNull String title) {
    myTitle = title;
    // The sync publisher calls every subscriber on the caller's thread before setTitle returns.
    publisher().renamed(this);
  }

  @Override
  public @NotNull String getDisplayName() {
    return myTitle;
  }

  @Override
  public boolean isInternal() {
    return false;
  }

  @Override
  public boolean isService() {
    return false;
  }

  @Override
  public boolean isConnected() {
    // True only after the engine has opened a connection and before a disconnect releases it.
    return myKernel.isConnected();
  }

  @Override
  public boolean isValid() {
    return !myDisposed;
  }

  @Override
  public boolean isIdle() {
    // Idle means every recorded request has finished; a session with no recorded work is idle too.
    return myState.isIdle();
  }

  @Override
  public @NotNull State getState() {
    return myState;
  }

  @Override
  public DatabaseSessionClient @NotNull [] getClients() {
    return myClients.toArray(new DatabaseSessionClient[0]);
  }

  @Override
  public DatabaseSessionClientWithFile @NotNull [] getClientsWithFile() {
    List<DatabaseSessionClientWithFile> result = new ArrayList<>();
    for (DatabaseSessionClient client : myClients) {
      // Only clients bound to a file are returned, in attach order.
      if (client instanceof DatabaseSessionClientWithFile withFile) result.add(withFile);
    }
    return result.toArray(new DatabaseSessionClientWithFile[0]);
  }

  @Override
  public void attach(@NotNull DatabaseSessionClient client) {
    // Attaching twice does nothing, so listeners hear one clientAttached per client.
    if (myClients.contains(client)) return;
    myClients.add(client);
    // Ephemeral or non-visible clients join silently, without a topic event.
    if (client instanceof VisibleDatabaseSessionClient visible && !client.isEphemeral()) publisher().clientAttached(visible);
  }

  @Override
  public void detach(@NotNull DatabaseSessionClient client) {
    // Detaching a client that is not attached does nothing and sends no event.
    if (!myClients.remove(client)) return;
    if (client instanceof VisibleDatabaseSessionClient visible && !client.isEphemeral()) publisher().clientDetached(visible);
  }

  /** The client leaves this session for another. */
  @Override
  public void exchange(@NotNull DatabaseSessionClient client, @NotNull DatabaseSession to) {
    // Unlike detach, no clientDetached is sent. The client is told it left with the session-switch
    // trigger, the target attaches it, and the move is announced once as clientReattached for any
    // visible client, ephemeral or not.
    myClients.remove(client);
    client.detached(DatabaseSessionClient.DetachTrigger.SESSION_SWITCH);
    to.attach(client);
    if (client instanceof VisibleDatabaseSessionClient visible) publisher().clientReattached(visible, this, to);
  }

  @Override
  public @NotNull DataRequest.TxMarker getCurrentTx() {
    return myCurrentTx;
  }

  @Override
  public void setCurrentTx(@NotNull DataRequest.TxMarker txMarker) {
    myCurrentTx = txMarker;
  }

  /** The next request runs in auto-commit mode or not; the kernel sets the connection's mode before it. */
  @Override
  public void setAutoCommit(boolean value) {
    // A new mode replaces whatever marker was held; the engine applies the mode when a request
    // carries AUTO_COMMIT or START_NEW.
    myCurrentTx = DataRequest.getInitialTxMarker(value);
  }

  @Override
  public int getTxIsolation() {
    return myTxIsolation;
  }

  @Override
  public void setTxIsolation(int txIsolation) {
    myTxIsolation = txIsolation;
  }

  /** The session's log, made on first use. */
  @Override
  public synchronized @NotNull DatabaseSessionLogView getView() {
    if (myView == null) {
      // The console takes the session title at the moment of creation.
      myView = new DatabaseSessionLogView(new LanguageConsoleImpl(myProject, myTitle, SqlLanguage.INSTANCE), this);
      // Registered as a child of the session, so disposing the session disposes the view and its
      // console.
      Disposer.register(this, myView);
    }
    return myView;
  }

  @Override
  public void dispose() {
    myDisposed = true;
    // Finalized is set before clients and kernel are torn down, so readers of the state see the
    // session as finished while that runs.
    myState.myFinalized = true;
    for (DatabaseSessionClient client : myClients) {
      // Iterating a copy-on-write list walks a snapshot, so a client that detaches itself while
      // being disposed does not disturb the loop.
      Disposer.dispose(client);
    }
    myClients.clear();
    // The kernel goes last, after every client is gone; it disposes its engine if start ran.
    Disposer.dispose(myKernel);
  }

  @Override
  public String toString() {
    // Gives the data source name, a dot, and the title, e.g. "pg.console 2"; the engine's toString
    // reuses it.
    return myDataSource.getName() + "." + myTitle;
  }

  private static @NotNull DatabaseSessionStateListener publisher() {
    // Looked up on every call, so events reach whoever subscribes to the topic at that moment.
    return ApplicationManager.getApplication().getMessageBus().syncPublisher(DatabaseSession.getTopic());
  }

  /**
   * The session's engine: the data source, credentials and quietness the session connects with. It runs the
   * requests on one connection, opened on the first request that needs it.
   */
  public static class NaturalKernel implements com.intellij.openapi.Disposable {
    private final Project myProject;
    private final @Nls String myTitle;
    private final LocalDataSource myDataSource;
    private final @Nullable DatabaseCredentials myCredentials;
    /**
     * When true, the connection is opened without asking for a password.
     */
    private final boolean mySilent;
    /**
     * Null until start, which the session's constructor calls once.
     */
    private Engine myEngine;

    public NaturalKernel(@NotNull Project project, @Nls @NotNull String title, @NotNull LocalDataSource dataSource,
                         @Nullable DatabaseCredentials credentials, boolean silent) {
      myProject = project;
      myTitle = title;
      myDataSource = dataSource;
      myCredentials = credentials;
      mySilent = silent;
    }

    void start(@NotNull MessageBusSession session, @NotNull DataBus.Producing bus) {
      // The engine gets the bus typed as the producer, so it can feed results and audit events
      // into it.
      myEngine = new Engine(this, session, bus);
    }

    boolean isConnected() {
      // False before start and whenever the engine holds no connection.
      return myEngine != null && myEngine.myConnection != null;
    }

    @Override
    public void dispose() {
      // There is nothing to dispose when start never ran.
      if (myEngine != null) Disposer.dispose(myEngine);
    }

    @Override
    public String toString() {
      return myTitle;
    }
  }

  private static final class Engine extends AbstractEngine {
    private final NaturalKernel myKernel;
    private final MessageBusSession mySession;
    /**
     * Written while requests run and read by isConnected from any thread; null means not yet
     * opened, or released by a disconnect.
     */
    private volatile GuardedRef<DatabaseConnection> myConnection;

    Engine(@NotNull NaturalKernel kernel, @NotNull MessageBusSession session, @NotNull DataBus.Producing bus) {
      super(kernel.myProject, bus);
      myKernel = kernel;
      mySession = session;
    }

    @Override
    protected @NotNull DataRequest.Context createRequestContext(@NotNull DataRequest request) {
      // Each request gets a context bound to its own transaction marker, and errors are routed
      // through the override below.
      return new DataRequest.TxContext(this, request, request.getTxMarker()) {
        @Override
        public void reportException(@NotNull Throwable e, @Nullable Object query) {
          List<DatabaseErrorHandler.Fix> fixes = new ArrayList<>();
          // The message is built for the session's data source, and any suggested fixes are
          // collected into the list as it is built.
          String message = JdbcEngine.getErrorMessage(e, myKernel.myDataSource, fixes::add);
          // The fixes are stored on this context under the FIXES key, so whoever handles the error
          // can offer them.
          DatabaseErrorHandler.FIXES.set(this, fixes);
          getDataAuditor().error(this, message, e);
        }
      };
    }

    /** The session's connection, opened now if it is not yet; in the mode the request's transaction asks. */
    private @NotNull DatabaseConnection connection(@NotNull DataRequest request) throws Exception {
      // Read once into a local because releaseConnection may clear the volatile field at any time.
      GuardedRef<DatabaseConnection> ref = myConnection;
      if (ref == null) {
        // The credentials store may be null; a password prompt is allowed only when the kernel is
        // not silent.
        ref = DatabaseConnectionManager.getInstance().build(myKernel.myProject, myKernel.myDataSource)
          .setCredentialsStore(myKernel.myCredentials)
          .setAskPassword(!myKernel.mySilent)
          .setRequestor(new ConnectionRequestor.Anonymous())
          .create();
        // A null reference from the builder becomes an SQLException naming the data source, so the
        // request fails instead of running without a connection.
        if (ref == null) throw new SQLException("No connection to " + myKernel.myDataSource.getName());
        myConnection = ref;
      }
      DatabaseConnection connection = ref.get();
      DataRequest.TxMarker marker = request.getTxMarker();
      // Only these two markers change the mode: AUTO_COMMIT turns auto-commit on and START_NEW
      // turns it off. Any other marker leaves the connection as it is, so an open transaction
      // continues.
      if (marker == DataRequest.AUTO_COMMIT || marker == DataRequest.START_NEW) {
        boolean autoCommit = marker == DataRequest.AUTO_COMMIT;
        if (connection.getAutoCommit() != autoCommit) connection.setAutoCommit(autoCommit);
      }
      return connection;
    }

    @Override
    public void visitRaw(DataRequest.RawRequest r) {
      submitRequest(r, () -> {
        // Raw requests get the connection directly and run their own code against it.
        r.processRaw(getRequestContext(), connection(r));
        return true;
      });
    }

    @Override
    public void visitQuery(DataRequest.QueryRequest r) {
      submitRequest(r, () -> {
        runQuery(r, connection(r));
        return true;
      });
    }

    /** Runs the query's text as one statement: each result's columns and rows go to the consumer, each count to the auditor. */
    private void runQuery(@NotNull DataRequest.QueryRequest r, @NotNull DatabaseConnection connection) throws Exception {
      DataRequest.Context context = getRequestContext();
      // A request that is itself a consumer receives its own results; other requests send theirs
      // to the engine's consumer.
      DataConsumer consumer = r instanceof DataConsumer own ? own : getDataConsumer();
      DataAuditor auditor = getDataAuditor();
      RemoteStatement statement = connection.getRemoteConnection().createStatement();
      // beforeStatement pairs with afterStatement in the finally block, so auditors see the end of
      // the statement even when execution throws.
      auditor.beforeStatement(context);
      try {
        // When reading from the head with a limit, the driver stops after the rows needed:
        // position 20 with limit 10 caps it at 30 rows. A negative position leaves the driver
        // uncapped.
        if (r.constraints.limit > 0 && r.constraints.absolutePosition >= 0) {
          statement.setMaxRows(r.constraints.absolutePosition + r.constraints.limit);
        }
        boolean isResultSet = statement.execute(r.query);
        // This is the usual JDBC walk over multiple results; the index counts only result sets,
        // not update counts.
        for (int resultSetIndex = 0; ; ) {
          if (isResultSet) {
            RemoteResultSet resultSet = statement.getResultSet();
            try {
              readResult(context, consumer, auditor, resultSet, resultSetIndex++, r.constraints, connection);
            }
            finally {
              resultSet.close();
            }
          }
          else {
            int count = statement.getUpdateCount();
            // No result set and a count of -1 is the JDBC signal that no results remain.
            if (count == -1) break;
            auditor.updateCountReceived(context, count);
          }
          isResultSet = statement.getMoreResults();
        }
      }
      finally {
        // The statement is closed before afterStatement is reported.
        statement.close();
        auditor.afterStatement(context);
      }
    }

    /**
     * Reads the result's rows that the constraints ask for: from the position (counted from the head, or from the tail
     * where negative), at most the limit; rows are numbered from the query's own offset.
     */
    private static void readResult(@NotNull DataRequest.Context context, @NotNull DataConsumer consumer, @NotNull DataAuditor auditor,
                                   @NotNull RemoteResultSet resultSet, int resultSetIndex, @NotNull DataRequest.Constraints constraints,
                                   @NotNull DatabaseConnection connection) throws Exception {
      DataConsumer.Column[] columns = JdbcEngine.getColumnDescriptors(resultSet, connection.getDbms());
      // A negative position counts from the tail, so every row must be read before the tail is
      // known.
      boolean fromHead = constraints.absolutePosition >= 0;
      int limit = constraints.limit;
      List<Object[]> read = new ArrayList<>();
      // From the head, reading stops once position plus limit rows are buffered: position 20 with
      // limit 10 stops at 30. Without a limit, or from the tail, the whole result is read into
      // memory.
      while ((!fromHead || limit <= 0 || read.size() < constraints.absolutePosition + limit) && resultSet.next()) {
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
          values[i] = resultSet.getObject(i + 1);
        }
        read.add(values);
      }
      // The value from getStartIdx, less one and clamped at 0, is the buffered index where sending
      // begins: 21 gives index 20.
      int start = Math.max(0, DataRequest.getStartIdx(constraints, read.size()) - 1);
      // Without a limit, everything from start is sent; with limit 10, start 20 and 30 buffered
      // rows, indexes 20 to 29 go out.
      int end = limit <= 0 ? read.size() : Math.min(read.size(), start + limit);
      // Row numbers continue the query's own offset: offset 100 with start 20 makes the first row
      // 121; a negative offset counts as 0.
      int firstRowNum = Math.max(0, constraints.queryOffset) + start + 1;
      // Columns go out before any row, so the consumer knows the shape and the first row number.
      consumer.setColumns(context, resultSetIndex, columns, firstRowNum);
      auditor.fetchStarted(context, resultSetIndex);
      List<DataConsumer.Row> rows = new ArrayList<>();
      for (int i = start; i < end; i++) {
        rows.add(DataConsumer.Row.create(firstRowNum + i - start, read.get(i)));
      }
      consumer.addRows(context, rows);
      // This is the last row number sent: first row 121 with 10 rows gives 130, and with no rows
      // it is firstRowNum - 1.
      consumer.afterLastRowAdded(context, firstRowNum - 1 + rows.size());
      // fetchFinished gets the count of rows sent, not of rows read.
      auditor.fetchFinished(context, resultSetIndex, rows.size());
    }

    /** A grid's pending changes: the deletes, updates and inserts of the request, in their order. */
    @Override
    public void visitComposite(DataRequest.CompositeRequest r) {
      submitRequest(r, () -> {
        DatabaseConnection connection = connection(r);
        // All statements run on one connection in list order; an exception in one stops the rest,
        // and earlier ones stay applied or not according to the connection's commit mode.
        for (DataRequest.DmlRequest dml : r.requests) runDml(dml, connection);
        return true;
      });
    }

    @Override
    public void visitDml(DataRequest.DmlRequest r) {
      submitRequest(r, () -> {
        runDml(r, connection(r));
        return true;
      });
    }

    /** Each changed row's statement, its values given as parameters; the count of rows it changed goes to the auditor. */
    private void runDml(@NotNull DataRequest.DmlRequest r, @NotNull DatabaseConnection connection) throws Exception {
      // Anything that is neither an insert nor an update is run as a delete.
      QueryData.Operation operation = r instanceof DataRequest.InsertRequest ? QueryData.Operation.INSERT :
                                      r instanceof DataRequest.UpdateRequest ? QueryData.Operation.UPDATE : QueryData.Operation.DELETE;
      for (RowMutation mutation : r.context.getMutations()) {
        // Each mutation produces its own statement, so each gets a fresh builder.
        DdlBuilder builder = DbImplUtil.createBuilderForUIExec(connection.getDbms(), r.context.getTable());
        List<Object> values = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        // The printer writes the SQL text into the builder and reports each bound value with its
        // SQL type, in placeholder order.
        JdbcEngine.StatementPrinter.print(builder, operation, r.context, mutation, (value, type) -> {
          values.add(value);
          types.add(type);
        });
        RemotePreparedStatement statement = connection.getRemoteConnection().prepareStatement(builder.getStatement());
        try {
          for (int i = 0; i < values.size(); i++) {
            // Values typed as NULL are set without a type argument; the others pass their recorded
            // SQL type to the driver.
            if (types.get(i) == java.sql.Types.NULL) statement.setObject(i + 1, values.get(i));
            else statement.setObject(i + 1, values.get(i), types.get(i));
          }
          // One update count is reported per row statement, so a three-row change sends three
          // counts.
          getDataAuditor().updateCountReceived(getRequestContext(), statement.executeUpdate());
        }
        finally {
          statement.close();
        }
      }
    }

    @Override
    public void visitTx(DataRequest.TxRequest r) {
      submitRequest(r, () -> {
        // A commit or rollback never opens a connection; without one, only the audit event is
        // sent.
        DatabaseConnection connection = myConnection == null ? null : myConnection.get();
        boolean commit = r.command == DataRequest.TxCommand.COMMIT;
        // In auto-commit mode there is nothing to end, so the driver is not called, but the event
        // is still reported.
        if (connection != null && !connection.getAutoCommit()) {
          if (commit) connection.commit();
          else connection.rollback();
        }
        // Any command other than COMMIT is reported as reverted.
        getDataAuditor().txCompleted(getRequestContext(), commit ? DataAuditor.TxEvent.COMPLETED : DataAuditor.TxEvent.REVERTED);
        return true;
      });
    }

    @Override
    public void visitSchemaSwitch(DataRequest.SchemaSwitchRequest r) {
      // Schema switches are accepted and completed without touching the connection.
      submitRequest(r, () -> true);
    }

    @Override
    public void visitDisconnect(DataRequest.Disconnect r) {
      submitRequest(r, () -> {
        releaseConnection();
        return true;
      });
    }

    @Override
    protected void releaseConnection() {
      GuardedRef<DatabaseConnection> ref = myConnection;
      // The field is cleared before closing, so a later request opens a fresh connection instead
      // of reusing the one being closed.
      myConnection = null;
      if (ref != null) ref.close();
    }

    @Override
    public String toString() {
      // Same text as the session's toString.
      return mySession.toString();
    }
  }

  /** The requests the session has run and runs: each one's state and outcome, as its bus tells them. */
  private static final class StateImpl extends DataAuditor.Adapter implements State {
    /**
     * Copy-on-write, so readers can iterate while audit callbacks append.
     */
    private final List<WorkImpl> myWork = new CopyOnWriteArrayList<>();
    /**
     * Set by the session's dispose.
     */
    private volatile boolean myFinalized;

    @Override
    public boolean isIdle() {
      for (WorkImpl work : myWork) {
        // A single unfinished request makes the session busy.
        if (work.myState != WorkState.FINISHED) return false;
      }
      return true;
    }

    @Override
    public boolean isEmpty() {
      return myWork.isEmpty();
    }

    /** When the first unfinished request was submitted; 0 when there is none. */
    @Override
    public long getStartTime() {
      for (WorkImpl work : myWork) {
        // Entries are kept in submission order, so the first unfinished one is the oldest.
        if (work.myState != WorkState.FINISHED) return work.mySubmitted;
      }
      return 0;
    }

    @Override
    public @NotNull List<Work> getWork() {
      // A snapshot copy; later submissions do not appear in it.
      return new ArrayList<>(myWork);
    }

    @Override
    public long getTimeSpentMs() {
      // Includes the time so far of requests that are still running.
      long sum = 0;
      for (WorkImpl work : myWork) {
        sum += work.getTimeSpentMs();
      }
      return sum;
    }

    @Override
    public boolean isFinalized() {
      return myFinalized;
    }

    @Override
    public @Nullable Work getWorkFor(@NotNull DataRequest.Owner owner) {
      // Scans from the newest, so an owner with several requests gets its latest one.
      for (int i = myWork.size() - 1; i >= 0; i--) {
        WorkImpl work = myWork.get(i);
        if (work.myRequest.owner == owner) return work;
      }
      return null;
    }

    @Override
    public @Nullable Work getWorkFor(@NotNull DataRequest request) {
      // Matches by identity, oldest first.
      for (WorkImpl work : myWork) {
        if (work.myRequest == request) return work;
      }
      return null;
    }

    @Override
    public @Nullable Work getMostRecentWork(@NotNull List<? extends DataRequest> requests) {
      // Scans newest first, so among the listed requests the one submitted last wins.
      for (int i = myWork.size() - 1; i >= 0; i--) {
        WorkImpl work = myWork.get(i);
        if (requests.contains(work.myRequest)) return work;
      }
      return null;
    }

    @Override
    public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
      // Every request submitted to the bus gets a record before it starts.
      myWork.add(new WorkImpl(request));
    }

    @Override
    public void requestStarted(@NotNull DataRequest.Context ctx) {
      WorkImpl work = (WorkImpl)getWorkFor(ctx.request);
      // Requests submitted before this auditor was added have no record and are ignored.
      if (work != null) {
        work.myState = WorkState.RUNNING;
        work.myStarted = System.currentTimeMillis();
      }
    }

    @Override
    public void warn(@NotNull DataRequest.Context ctx, @Nullable String text) {
      WorkImpl work = (WorkImpl)getWorkFor(ctx.request);
      // A warning never overrides an error, and a later warning replaces an earlier warning's
      // text.
      if (work != null && work.myType != WorkStatusType.ERROR) {
        work.myType = WorkStatusType.WARNING;
        work.myDescription = text;
      }
    }

    @Override
    public void error(@NotNull DataRequest.Context ctx, @Nullable String text, @Nullable Throwable t) {
      WorkImpl work = (WorkImpl)getWorkFor(ctx.request);
      if (work != null) {
        work.myType = WorkStatusType.ERROR;
        // The text is preferred, then the exception's message. An error always overrides an
        // earlier warning.
        work.myDescription = text != null ? text : t != null ? t.getMessage() : null;
      }
    }

    @Override
    public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
      WorkImpl work = (WorkImpl)getWorkFor(request);
      if (work == null) return;
      work.myFinished = System.currentTimeMillis();
      work.myState = WorkState.FINISHED;
      // Only a request that had no warning or error becomes SUCCESS; otherwise the earlier type
      // stays.
      if (work.myType == WorkStatusType.UNKNOWN) work.myType = WorkStatusType.SUCCESS;
    }
  }

  private static final class WorkImpl implements State.Work, State.WorkStatus {
    private final DataRequest myRequest;
    /**
     * Taken when the record is made, that is, at submission.
     */
    private final long mySubmitted = System.currentTimeMillis();
    private volatile long myStarted;
    private volatile long myFinished;
    private volatile State.WorkState myState = State.WorkState.SUBMITTED;
    private volatile State.WorkStatusType myType = State.WorkStatusType.UNKNOWN;
    private volatile String myDescription;

    WorkImpl(@NotNull DataRequest request) {
      myRequest = request;
    }

    @Override
    public long getTimeSpentMs() {
      // Zero until started; while running it counts up to now, e.g. started at 1000 with now at
      // 1500 gives 500.
      if (myStarted == 0) return 0;
      return (myFinished == 0 ? System.currentTimeMillis() : myFinished) - myStarted;
    }

    @Override
    public @NotNull DataRequest getRequest() {
      return myRequest;
    }

    @Override
    public @NotNull State.WorkState getState() {
      return myState;
    }

    @Override
    public @NotNull State.WorkStatus getStatus() {
      // The work serves as its own status object.
      return this;
    }

    @Override
    public @NotNull State.WorkStatusType getType() {
      return myType;
    }

    @Override
    public @Nullable String getDescription() {
      return myDescription;
    }

    @Override
    public @Nullable DataRequest.CoupledWithEditor.ErrorNavigator getErrorNavigator() {
      return null;
    }
  }
}
