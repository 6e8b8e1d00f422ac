/*
 * Defines every kind of request sent on behalf of an owner to a data source: queries, calls, DML,
 * transaction commands, schema switches, cancels and disconnects. It also defines the owner,
 * transaction-marker, context and paging-constraint types these requests carry. Static factories
 * build most requests, and each constructor fixes the owner and search path and either fixes the
 * transaction marker or reads it lazily from an OwnerEx's current transaction on first use.
 * Processing code dispatches on the request kind through accept and a Visitor, whose default
 * methods fall back from specific visits to general ones. While a request runs, a Context wraps it
 * with its producer and marker and tracks the statements in flight.
 */
package com.intellij.database.datagrid;

import com.intellij.database.DataBus;
import com.intellij.database.SimpleRequestBroker;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.connection.DatabaseDepartment;
import com.intellij.database.dataSource.connection.statements.CallableStatementData;
import com.intellij.database.datagrid.mutating.DmlMutationContext;
import com.intellij.database.datagrid.mutating.RowQueryData;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.model.DasTable;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntIntHashMap;
import gnu.trove.TIntObjectHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;

/**
 * A logical request to an external data model. Ex. a relational database accessed via JDBC.
 */
public abstract class DataRequest extends UserDataHolderBase {
  /**
   * Shared markers with no owner; only IN_PROGRESS reports a transaction in progress, since the
   * other three pass false and a null owner.
   */
  public static final TxMarker NONE = newTxMarker("NONE", null);
  public static final TxMarker AUTO_COMMIT = newTxMarker("AUTO_COMMIT", null);
  public static final TxMarker START_NEW = newTxMarker("START_NEW", null);
  public static final TxMarker IN_PROGRESS = newTxMarker("IN_PROGRESS", null, true);

  public final Owner owner;
  public final SearchPath path;

  /**
   * Created per request and only exposed through getPromise; nothing in this class resolves or
   * rejects it.
   */
  private final AsyncPromise<Void> promise = new AsyncPromise<>();
  /**
   * Wrapped in a lazy value so constructors without an explicit marker can defer reading the
   * owner's current transaction until getTxMarker is first called; after that first call the
   * result stays cached.
   */
  private final NotNullLazyValue<TxMarker> myMarker;

  @SuppressWarnings("unused")
  public @NotNull AsyncPromise<Void> getPromise() {
    return promise;
  }

  public @NotNull TxMarker getTxMarker() {
    return myMarker.getValue();
  }

  /**
   * The base answer is true, and no request type in this file overrides it.
   */
  public boolean isAsyncFriendly() {
    return true;
  }

  public static @NotNull Owner newOwner() {
    //noinspection DialogTitleCapitalization
    final @NlsSafe String title = "Owner:" + Objects.requireNonNull(ReflectionUtil.findCallerClass(2)).getSimpleName();
    // The title is fixed at creation from the simple name of the class that called newOwner, so
    // two owners made by one class share a display name; requireNonNull throws if no caller class
    // is found. dispose does nothing.
    return new Owner() {
      @Override
      public void dispose() {
      }

      @Override
      public @NotNull String getDisplayName() {
        return title;
      }
    };
  }

  public static @NotNull OwnerEx newOwnerEx(@NotNull Project project) {
    //noinspection DialogTitleCapitalization
    final @NlsSafe String title = "OwnerEx:" + Objects.requireNonNull(ReflectionUtil.findCallerClass(2)).getSimpleName();

    // Each OwnerEx gets its own bus from a new broker, filtered for this owner. getCurrentTx is
    // fixed at NONE, so lazily marked requests built for it resolve to NONE, and setAutoCommit
    // always throws UnsupportedOperationException.
    return new OwnerEx() {
      final DataBus.Consuming messageBus = SimpleRequestBroker.newInstance(project, title).filterFor(this);

      @Override
      public DataBus.Consuming getMessageBus() {
        return messageBus;
      }

      @Override
      public @NotNull TxMarker getCurrentTx() {
        return NONE;
      }

      @Override
      public void setAutoCommit(boolean value) {
        throw new UnsupportedOperationException();
      }

      @Override
      public @NotNull String getDisplayName() {
        return title;
      }

      @Override
      public void dispose() {
      }

      @Override
      @NlsSafe
      public String toString() {
        return getDisplayName();
      }
    };
  }

  /**
   * true gives AUTO_COMMIT and false gives START_NEW; neither of these reports a transaction in
   * progress.
   */
  public static @NotNull TxMarker getInitialTxMarker(boolean autoCommit) {
    return autoCommit ? AUTO_COMMIT : START_NEW;
  }

  public static @NotNull TxMarker newTxMarker(@NotNull String title, @Nullable Owner owner) {
    return newTxMarker(title, owner, false);
  }

  /**
   * isTransactionInProgress is true when an owner is attached or txInProgress is set, so
   * newTxMarker("x", someOwner) reports true even with the flag false. toString returns the title,
   * which is how Context.toString prints the marker.
   */
  public static @NotNull TxMarker newTxMarker(@NotNull String title, @Nullable Owner owner, final boolean txInProgress) {
    return new TxMarker() {
      @Override
      public Owner getOwner() {
        return owner;
      }

      @Override
      public @NotNull String toString() {
        return title;
      }

      @Override
      public boolean isTransactionInProgress() {
        return owner != null || txInProgress;
      }
    };
  }

  /**
   * Uses the explicit-path constructor, so the given path, even null, replaces any path the owner
   * would supply; the marker is still read lazily from the owner.
   */
  public static @NotNull DataRequest newCallRequest(@NotNull OwnerEx owner, @NotNull List<CallRequest.Statement> statements, @Nullable SearchPath path) {
    return new CallRequest(owner, statements, path);
  }

  public static @NotNull DataRequest newLimitlessRequest(@NotNull OwnerEx owner, @NotNull String query) {
    // Differs from newRequest only in its constraints: it passes page size -1 and result set
    // number -1, instead of the settings page size and 0.
    return new QueryRequest(owner, query, newConstraints(0, -1, 0, -1), null);
  }

  public static @NotNull DataRequest newRequest(@NotNull OwnerEx owner, @NotNull String query) {
    return new QueryRequest(owner, query, newConstraints(), null);
  }

  public static @NotNull DataRequest newRequest(@NotNull OwnerEx owner, @NotNull String query,
                                                int offset, int queryOffset, int pageSize, int resultSetNumber) {
    // newConstraints takes pageSize before queryOffset, so the arguments are reordered in this
    // call; swapping them here would page by the wrong value.
    return new QueryRequest(owner, query, newConstraints(offset, pageSize, queryOffset, resultSetNumber), null);
  }

  public static @NotNull DataRequest newRequest(@NotNull Owner owner, @NotNull TxMarker marker, @NotNull String query, @NotNull Constraints constraints) {
    // The only QueryRequest factory here with a fixed marker and caller-built constraints; the
    // owner may be a plain Owner rather than an OwnerEx.
    return new QueryRequest(owner, marker, query, constraints, null);
  }

  public static @NotNull DmlRequest newInsertRequest(@NotNull OwnerEx owner, @NotNull DmlMutationContext context) {
    return new InsertRequest(owner, context);
  }

  public static @NotNull DmlRequest newUpdateRequest(@NotNull OwnerEx owner, @NotNull DmlMutationContext context) {
    return new UpdateRequest(owner, context);
  }

  public static @NotNull DmlRequest newDeleteRequest(@NotNull OwnerEx owner, @NotNull DmlMutationContext context) {
    return new DeleteRequest(owner, context);
  }

  public static DataRequest newCompositeRequest(@NotNull OwnerEx owner, @NotNull List<DmlRequest> requests) {
    return new CompositeRequest(owner, requests);
  }

  /**
   * Commit and rollback requests take their marker lazily from the owner's current transaction
   * when first asked.
   */
  public static @NotNull DataRequest newTxCommit(@NotNull OwnerEx owner) {
    return new TxRequest(owner, TxCommand.COMMIT);
  }

  public static @NotNull DataRequest newTxRollback(@NotNull OwnerEx owner) {
    return new TxRequest(owner, TxCommand.ROLLBACK);
  }

  public static @NotNull DataRequest newSchemaSwitchRequest(@NotNull OwnerEx owner, @NotNull SearchPath schema, boolean forced) {
    return new SchemaSwitchRequest(owner, schema, forced);
  }

  public static @NotNull Context newContext(@NotNull OwnerEx owner, @Nullable DataProducer producer, String query) {
    // The context carries a plain newRequest for the query and the NONE marker. Its
    // reportException ignores every exception, so errors passed to it are not surfaced anywhere.
    return new Context(producer, newRequest(owner, query), NONE) {
      @Override
      public void reportException(final @NotNull Throwable e, Object query) {
      }
    };
  }

  public static Constraints newConstraints() {
    // Starts at offset 0, query offset 0 and result set 0, and reads the page size from DbImplUtil
    // on each call.
    return newConstraints(0, DbImplUtil.getPageSize(), 0, 0);
  }

  public static Constraints newConstraints(int offset, int pageSize, int queryOffset, int resultSetNumber) {
    // The setting is read on each call, so constraints created later pick up a changed value while
    // existing ones keep theirs.
    int maxLobLength = DatabaseSettings.getSettings().getMaxLobLength();
    return newConstraints(offset, pageSize, queryOffset, resultSetNumber, maxLobLength);
  }

  public static Constraints newConstraints(int offset,
                                           int pageSize,
                                           int queryOffset,
                                           int resultSetNumber,
                                           int maxLobLength) {
    // Starts with no filter text and an empty, unmodifiable sort-order list.
    return new Constraints(offset, pageSize, queryOffset, "", resultSetNumber, Collections.emptyList(), maxLobLength);
  }

  protected DataRequest(@NotNull Owner owner, @NotNull TxMarker marker) {
    this.owner = owner;
    // The marker is fixed here, so the owner's current transaction is never consulted; the path
    // still comes from a CustomSearchPathOwner, otherwise null.
    this.myMarker = NotNullLazyValue.createConstantValue(marker);
    this.path = owner instanceof CustomSearchPathOwner ? ((CustomSearchPathOwner)owner).getSearchPath() : null;
  }

  protected DataRequest(@NotNull Owner owner) {
    // Takes the path from the owner when it is a CustomSearchPathOwner, then defers the marker
    // exactly like the constructor below.
    this(owner, owner instanceof CustomSearchPathOwner ? ((CustomSearchPathOwner)owner).getSearchPath() : null);
  }

  protected DataRequest(@NotNull Owner owner, @Nullable SearchPath path) {
    this.owner = owner;
    // Evaluated on the first getTxMarker call, not at construction; an owner that is not an
    // OwnerEx always yields NONE.
    this.myMarker = NotNullLazyValue.createValue(() -> owner instanceof OwnerEx ? ((OwnerEx)owner).getCurrentTx() : NONE);
    this.path = path;
  }

  /**
   * Base dispatch for request types that do not override accept.
   */
  public void accept(Visitor visitor) {
    visitor.visitRequest(this);
  }


  public static int getStartIdx(final @NotNull Constraints constraints, int count) {
    // Returns a 1-based start index. A non-negative position shifts by one, so 5 gives 6. A
    // negative one is measured back from count: with count 100, -2 gives 100 and -1 gives 101.
    return constraints.absolutePosition >= 0 ? constraints.absolutePosition + 1 : count + constraints.absolutePosition + 2;
  }

  //region Derivatives
  public static class Disconnect extends DataRequest {
    public Disconnect(@NotNull Owner owner) {
      super(owner);
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitDisconnect(this);
    }
  }

  public static class SchemaSwitchRequest extends DataRequest {
    /**
     * The path to switch to. It is separate from the inherited path field, which holds the owner's
     * own search path or null.
     */
    public final SearchPath pathToSwitch;
    public final boolean forced;

    protected SchemaSwitchRequest(@NotNull OwnerEx owner, @NotNull SearchPath path, boolean forced) {
      super(owner);
      pathToSwitch = path;
      this.forced = forced;
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitSchemaSwitch(this);
    }
  }

  public static class Cancel extends DataRequest {
    public Cancel(@NotNull OwnerEx owner) {
      super(owner);
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitCancel(this);
    }
  }

  public static class TxRequest extends DataRequest {
    public final TxCommand command;

    /**
     * Fixed-marker form for callers that name the transaction themselves; the OwnerEx form below
     * reads it lazily from the owner instead.
     */
    protected TxRequest(Owner owner, TxMarker marker, TxCommand command) {
      super(owner, marker);
      this.command = command;
    }

    protected TxRequest(OwnerEx owner, TxCommand command) {
      super(owner);
      this.command = command;
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitTx(this);
    }
  }

  public static class CallRequest extends DataRequest {
    public static class Statement {
      public final String statement;

      public final List<CallableStatementData.SimpleOutParameter<?>> outParameters;
      public final TIntObjectHashMap inParameters;

      /**
       * The shorter constructors default to a fresh, mutable out-parameter list and an empty
       * in-parameter map. The final constructor stores the list and map as given, without copying
       * them.
       */
      public Statement(@NotNull String statement) {
        this(statement, new ArrayList<>());
      }

      public Statement(@NotNull String statement, @NotNull List<CallableStatementData.SimpleOutParameter<?>> outParameters) {
        this(statement, outParameters, new TIntObjectHashMap());
      }

      /**
       * @deprecated use {@link #Statement(String, List, TIntObjectHashMap)} instead.
       */
      @Deprecated
      public Statement(@NotNull String statement, @NotNull TIntIntHashMap outParameters, @NotNull TIntObjectHashMap inParameters) {
        this(statement, buildParameters(outParameters), inParameters);
      }

      public Statement(@NotNull String statement,
                       @NotNull List<CallableStatementData.SimpleOutParameter<?>> outParameters,
                       @NotNull TIntObjectHashMap inParameters) {
        this.statement = statement;
        this.outParameters = outParameters;
        this.inParameters = inParameters;
      }

      private static @NotNull List<CallableStatementData.SimpleOutParameter<?>> buildParameters(@NotNull TIntIntHashMap outParameters) {
        List<CallableStatementData.SimpleOutParameter<?>> metadataList = new ArrayList<>();
        // Builds one out parameter per key from the key and its mapped int, in the order keys()
        // returns them, which need not be ascending.
        for (int index : outParameters.keys()) {
          metadataList.add(new CallableStatementData.SimpleOutParameter<>(index, outParameters.get(index)));
        }
        return metadataList;
      }
    }

    public final List<Statement> queries;

    protected CallRequest(@NotNull OwnerEx owner, @NotNull List<Statement> statements, @Nullable SearchPath path) {
      super(owner, path);
      queries = statements;
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitCall(this);
    }
  }

  public abstract static class RawQueryRequest extends IsolatedQueryRequest {
    /**
     * Passes null params. The setColumns and afterLastRowAdded overrides below do nothing, so
     * column setup and end-of-rows calls are dropped unless a subclass overrides them.
     */
    protected RawQueryRequest(Owner owner, String query, Constraints constraints) {
      super(owner, query, constraints, null);
    }

    @Override
    public void setColumns(@NotNull Context context, int rsid, DataConsumer.Column @NotNull [] columns, int firstRowNum) {
    }

    @Override
    public void afterLastRowAdded(@NotNull Context context, int total) {
    }
  }

  public static class QueryRequest extends DataRequest {
    public final String query;
    public final Constraints constraints;
    public final Object params;

    /**
     * The marker is read lazily from the owner, and the path comes from the owner when it is a
     * CustomSearchPathOwner.
     */
    protected QueryRequest(@NotNull Owner owner, @NotNull String query, @NotNull Constraints constraints, @Nullable Object params) {
      super(owner);
      this.query = query;
      this.constraints = constraints;
      this.params = params;
    }

    protected QueryRequest(@NotNull Owner owner, @NotNull TxMarker marker,
                           @NotNull String query, @NotNull Constraints constraints,
                           @Nullable Object params) {
      super(owner, marker);
      this.query = query;
      this.constraints = constraints;
      this.params = params;
    }

    /**
     * RawQueryRequest and ConditionQueryRequest inherit this method, so visitors see them through
     * visitQuery.
     */
    @Override
    public void accept(Visitor visitor) {
      visitor.visitQuery(this);
    }

    @Override
    public String toString() {
      // Prints as the query text, then "@", then the owner's display name.
      return query + "@" + owner.getDisplayName();
    }
  }

  public abstract static class ConditionQueryRequest extends RawQueryRequest {
    public final RowQueryData rowQueryData;
    public final DasTable table;

    protected ConditionQueryRequest(@NotNull OwnerEx owner,
                                    @NotNull RowQueryData rowQueryData,
                                    @NotNull Constraints constraints,
                                    @Nullable DasTable rowTable) {
      // The query text is taken from the row query data, so query and rowQueryData.getSql() agree
      // at construction; table may be null.
      super(owner, rowQueryData.getSql(), constraints);
      this.rowQueryData = rowQueryData;
      table = rowTable;
    }
  }

  public static class UpdateRequest extends DmlRequest {
    UpdateRequest(OwnerEx owner, DmlMutationContext context) {
      super(owner, context);
    }

    /**
     * Calls visitUpdate, whose default forwards to visitDml; the insert and delete requests follow
     * the same pattern.
     */
    @Override
    public void accept(Visitor visitor) {
      visitor.visitUpdate(this);
    }
  }

  public static class InsertRequest extends DmlRequest {
    InsertRequest(OwnerEx owner, DmlMutationContext context) {
      super(owner, context);
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitInsert(this);
    }
  }

  public static class DeleteRequest extends DmlRequest {
    DeleteRequest(OwnerEx owner, DmlMutationContext context) {
      super(owner, context);
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitDelete(this);
    }
  }

  public static class CompositeRequest extends DataRequest {
    public final List<DmlRequest> requests;

    CompositeRequest(OwnerEx owner, List<DmlRequest> requests) {
      super(owner);
      // The list is copied and then wrapped as immutable, so later changes to the caller's list do
      // not reach the request, and the request's list cannot be changed.
      this.requests = ContainerUtil.immutableList(new ArrayList<>(requests));
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitComposite(this);
    }
  }

  public abstract static class DmlRequest extends DataRequest {
    public final DmlMutationContext context;

    DmlRequest(OwnerEx owner, DmlMutationContext context) {
      super(owner);
      this.context = context;
    }

    @Override
    public void accept(Visitor visitor) {
      // Reached only by DmlRequest subclasses that lack their own accept; the three in this file
      // each override it.
      visitor.visitDml(this);
    }
  }
//endregion

  //region Main API
  public enum TxCommand {
    COMMIT,
    ROLLBACK
  }

  public interface TxMarker {
    @Nullable
    Owner getOwner();

    /**
     * Redeclared so implementations must provide a non-null text form; the factory markers return
     * their title.
     */
    @Override
    @NotNull String toString();

    boolean isTransactionInProgress();
  }

  public interface CrossSessionOwner extends CustomSearchPathOwner {
    @NotNull
    Disposable getTxDisposable();

    @NotNull
    Owner getParentOwner();
  }

  public interface Owner extends Disposable {
    @Nls
    @NotNull String getDisplayName();

    /** Whether the owner still sends requests; one that cannot tell says yes. */
    default boolean isValid() {
      return true;
    }
  }

  public interface OwnerEx extends Owner {
    DataBus.Consuming getMessageBus();

    @NotNull TxMarker getCurrentTx();

    void setAutoCommit(boolean value);

    /**
     * By default only the same instance counts as a child, so an owner is always its own child.
     */
    default boolean isChildOf(@NotNull Owner owner) {
      return this == owner;
    }

    default boolean isEphemeral() {
      return false;
    }
  }

  public interface CustomSearchPathOwner extends OwnerEx {
    @Nullable SearchPath getSearchPath();
    /**
     * The default returns true; implementations may override it.
     */
    default boolean cleanup() {
      return true;
    }
  }

  public interface DepartmentHolder {
    @NotNull DatabaseDepartment getDepartment();
  }

  public static abstract class Context extends UserDataHolderBase {
    public final DataProducer producer;
    public final DataRequest request;
    public final TxMarker txMarker;

    /**
     * A thread-safe deque of running statements; getStatementContext and getQuery look only at its
     * head element, through peek.
     */
    public final ConcurrentLinkedDeque<StatementContext> statementContext = new ConcurrentLinkedDeque<>();

    @Override
    public String toString() {
      return request + " in " + txMarker;
    }

    public Context(@Nullable DataProducer producer, @NotNull DataRequest request, @NotNull TxMarker txMarker) {
      this.producer = producer;
      this.request = request;
      this.txMarker = txMarker;
    }

    public @Nullable StatementContext getStatementContext() {
      return statementContext.peek();
    }

    /**
     * Falls back from the head statement's SQL to the text of a QueryRequest, and then to an empty
     * string for any other request kind.
     */
    public @NlsSafe @NotNull String getQuery() {
      StatementContext context = statementContext.peek();
      if (context != null) return context.getSql();
      if (request instanceof QueryRequest) return ((QueryRequest)request).query;
      return "";
    }

    public abstract void reportException(@NotNull final Throwable e, @Nullable Object query);

    /**
     * The base context reports no search path.
     */
    public @Nullable SearchPath getSearchPath() {
      return null;
    }
  }

  public static abstract class TxContext extends Context {
    /**
     * Sentinel meaning no isolation level has been set, so -2 cannot be recorded as a real level.
     * The field is volatile, so a level set on one thread is visible to the thread that later
     * calls updateIsolation.
     */
    private static final int UNDEFINED = -2;
    private volatile int myIsolation = UNDEFINED;

    public TxContext(@Nullable DataProducer producer, @NotNull DataRequest request, @NotNull TxMarker txMarker) {
      super(producer, request, txMarker);
    }

    public void setIsolation(int isolation) {
      myIsolation = isolation;
    }

    public void updateIsolation(@NotNull TxIsolationOwner owner) {
      // Leaves the owner untouched until setIsolation has stored a value other than UNDEFINED.
      if (myIsolation != UNDEFINED) {
        owner.setTxIsolation(myIsolation);
      }
    }
  }


  public interface StatementContext {
    @NotNull String getSql();

  }

  public interface TxIsolationOwner extends OwnerEx {
    int getTxIsolation();

    void setTxIsolation(int txIsolation);
  }

  public static class Constraints {
    // non-negative values count from the head, negative ones from the tail
    public final int absolutePosition;

    public final int limit;
    public final int queryOffset;

    public final String filter;
    public final List<RowSortOrder<String>> orders;

    public final int resultSetNumber;
    public final int maxLobLength;

    /**
     * The offset argument is stored as absolutePosition. All values are stored as given, with no
     * range checks.
     */
    public Constraints(int offset,
                       int limit,
                       int queryOffset,
                       String filter,
                       int resultSetNumber,
                       List<RowSortOrder<String>> orders,
                       int maxLobLength) {
      this.absolutePosition = offset;
      this.limit = limit;
      this.queryOffset = queryOffset;
      this.filter = filter;
      this.resultSetNumber = resultSetNumber;
      this.orders = orders;
      this.maxLobLength = maxLobLength;
    }
  }

  public abstract static class Visitor {
    /**
     * Every visit method falls back to this no-op. Insert, update and delete pass through visitDml
     * first, so overriding visitDml covers all three unless a more specific method is also
     * overridden.
     */
    public void visitRequest(DataRequest r) {
    }

    public void visitCancel(Cancel r) {
      visitRequest(r);
    }

    public void visitTx(TxRequest r) {
      visitRequest(r);
    }

    public void visitDml(DmlRequest r) {
      visitRequest(r);
    }

    public void visitInsert(InsertRequest r) {
      visitDml(r);
    }

    public void visitUpdate(UpdateRequest r) {
      visitDml(r);
    }

    public void visitDelete(DeleteRequest r) {
      visitDml(r);
    }

    public void visitComposite(CompositeRequest r) {
      visitRequest(r);
    }

    public void visitRaw(RawRequest r) {
      visitRequest(r);
    }

    public void visitQuery(QueryRequest r) {
      visitRequest(r);
    }

    public void visitCall(CallRequest r) {
      visitRequest(r);
    }

    public void visitSchemaSwitch(SchemaSwitchRequest r) {
      visitRequest(r);
    }

    public void visitDisconnect(Disconnect r) {
      visitRequest(r);
    }
  }

  /**
   * Dispatched through visitRaw. processRaw receives the running context and a connection, and may
   * throw any exception.
   */
  public abstract static class RawRequest extends DataRequest {
    protected RawRequest(OwnerEx owner) {
      super(owner);
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitRaw(this);
    }

    public abstract void processRaw(Context context, DatabaseConnection connection) throws Exception;
  }

  /**
   * A query request that is also a DataConsumer, so one object carries the query and receives its
   * results.
   */
  public abstract static class IsolatedQueryRequest extends QueryRequest implements DataConsumer {
    protected IsolatedQueryRequest(@NotNull Owner owner, @NotNull String query, @NotNull Constraints constraints, @Nullable Object params) {
      super(owner, query, constraints, params);
    }
  }

  /**
   * Links a request to an optional editor and text range, and receives its errors and warnings.
   * onError may return null instead of an ErrorNavigator.
   */
  public interface CoupledWithEditor {
    @Nullable Editor getEditor();

    @Nullable TextRange getRange();

    @Nullable ErrorNavigator onError(@Nullable String message, @Nullable Throwable t, @Nullable List<DatabaseErrorHandler.Fix> additionalFixes);

    @NotNull DataRequest getRequest();

    void onWarning(@Nullable String message, @Nullable Runnable navigation, @NotNull JdbcEngine.ExecutionConcession concession);

    interface ErrorNavigator {
      void navigate();

      boolean canNavigate();
    }
  }
  //endregion
}
