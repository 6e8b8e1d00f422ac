/*
 * Runs database introspection for a local data source and works out from the user's selection
 * which databases and namespaces to load. IntrospectionSession.run calls the subclass's perform
 * for a first connection. Over that connection it creates one introspector and loads session
 * state, the namespace list and server objects. It then groups the databases to load by the
 * connection path they need. Databases reachable through the current connection are handled at
 * once, and each other group gets its own reconnect, unless the URL binds a database that cannot
 * be rebound, in which case those databases are reported as ignored. A DatabaseProcessor chosen at
 * construction does either a full load or a validity check of the selected elements, and the
 * introspection scope is written back to the data source whenever it changes.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dataSource.srcStorage.DbSrcModelStorage;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.introspection.DBIntrospector;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMateNamespace;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMateNamespace;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.GuardedRef;
import com.intellij.database.util.IntrospectionScopeUpdater;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThrowableConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.DatabaseBundle.message;
import static com.intellij.database.DatabaseNotifications.DATABASE_VIEW_GROUP;
import static com.intellij.database.dataSource.AsyncUtil.addUnhandledError;
import static com.intellij.database.dataSource.DataSourceSchemaMapping.matchesExact;
import static com.intellij.database.dataSource.DataSourceUiUtil.performAutoSyncTask;
import static com.intellij.database.dataSource.DataSourceUiUtil.setNamespacesVisible;
import static com.intellij.database.dataSource.url.JdbcUrlParserUtil.outOfBounds;
import static com.intellij.database.model.ObjectName.create;
import static com.intellij.database.util.DbSqlUtil.isQuoted;
import static com.intellij.util.containers.ContainerUtil.isEmpty;

public class DatabaseModelLoader {
  private static final Logger LOG = Logger.getInstance(DatabaseModelLoader.class);

  /**
   * The arguments are passed to DataSourceSchemaMapping.matches in the reverse order, with the
   * scope first.
   */
  public static boolean matches(@NotNull DasObject o, @NotNull TreePattern scope) {
    return DataSourceSchemaMapping.matches(scope, o);
  }

  /**
   * Shared empty result that callers read as "no namespace restriction", so the common
   * unrestricted case needs no new array.
   */
  private static final BasicNamespace[] NO_NAMESPACES = new BasicNamespace[0];

  // an empty result means no restriction on namespaces
  private static BasicNamespace @NotNull [] getNamespacesToIntrospect(@NotNull LoaderContext context,
                                                                      @NotNull BasicModModel model,
                                                                      @NotNull TreePattern selectedScope) {
    // A schema-list-only load or a whole-data-source selection never narrows introspection to
    // particular namespaces.
    if (context.isSchemaListOnly()) return NO_NAMESPACES;
    if (context.isEverythingSelected()) {
      return NO_NAMESPACES;
    }
    // dbRoot is true when databases sit at the root of this DBMS's namespace tree, and it tells
    // isAllSchemas which pattern level to inspect.
    boolean dbRoot = DbImplUtil.getMetaModel(context.getDbms()).getRootNamespaceKinds().contains(ObjectKind.DATABASE);
    boolean allSchemas = isAllSchemas(dbRoot, selectedScope);
    if (allSchemas) return NO_NAMESPACES;

    // Walks the model tree but enters only namespaces inside the data source's introspection scope
    // and does not go below schemas, so this yields the databases and schemas now in scope.
    JBIterable<BasicNamespace> visibleNamespaces = model.traverser()
      .expandAndFilter(o -> DataSourceSchemaMapping
        .isIntrospected(context.getDataSource().getIntrospectionScope(), o))
      .expand(o -> !DbImplUtil.isSchema(o))
      .filter(BasicNamespace.class);
    // Counts the leaf namespaces in scope: every schema plus each database that has no children,
    // the same units the filter below can match.
    int nonLimitedCount = visibleNamespaces
      .filter(n -> DbImplUtil.isSchema(n) || (n.getKind() == ObjectKind.DATABASE && !n.hasChildren()))
      .size();
    List<BasicNamespace> matched = visibleNamespaces
      .filter(namespace -> {
        if (DbImplUtil.isSchema(namespace)) {
          final BasicElement parent;
          // A schema is chosen if the selection matches it directly, or if the selection exactly
          // names its parent, for example the whole database that holds it.
          if (matches(namespace, selectedScope)) {
            return true;
          }
          else if ((parent = namespace.getParent()) != null && matchesExact(selectedScope, ObjectPaths.of(parent))) {
            return true;
          }
        }
        // A database without children has no schemas to match, so the database itself is tested
        // against the selection.
        if (namespace.getKind() == ObjectKind.DATABASE && !namespace.hasChildren() && matches(namespace, selectedScope)) {
          return true;
        }
        else {
          return false;
        }
      }).toList();
    // matched is drawn from the same leaves, so equal counts mean every leaf was selected and no
    // restriction is needed. With 3 visible schemas and all 3 selected, the result is
    // NO_NAMESPACES; with 2 selected, those two are returned.
    if (nonLimitedCount == matched.size()) {
      return NO_NAMESPACES;
    }
    return matched.toArray(new BasicNamespace[0]);
  }

  @NotNull
  private static TreePattern getSelectedScope(@NotNull LoaderContext context) {
    // A selected element adds a pattern for its schema, or for its database when it has no schema;
    // elements with neither are dropped.
    JBIterable<TreePattern> fromDasObjects =
      JBIterable.from(context.getSelection())
        .filter(BasicElement.class)
        .filterMap(o -> {
          BasicElement nsp = o.getSchema();
          if (nsp == null) nsp = o.getDatabase();
          return nsp == null ? null : TreePatternUtils.create(ObjectPaths.of(nsp));
        });
    // String items in the selection are parsed as pattern text for the current DBMS; items of any
    // other type add nothing.
    JBIterable<TreePattern> fromStringPatterns = JBIterable.from(context.getSelection())
      .filter(String.class)
      .transform(item -> TreePatternUtils.importPattern(context.getDbms(), (String)item));
    return TreePatternUtils.union(fromStringPatterns.append(fromDasObjects));
  }

  /**
   * Returns true only when the group for the root namespace kind has a negativeChild and, if
   * databases are the root, the SCHEMA group under that child has one too;
   * getNamespacesToIntrospect then drops the restriction.
   */
  private static boolean isAllSchemas(boolean dbRoot, @NotNull TreePattern s) {
    TreePatternNode.Group rg = s.root.getGroup(dbRoot ? ObjectKind.DATABASE : ObjectKind.SCHEMA);
    if (rg == null || rg.negativeChild == null) return false;
    if (!dbRoot) return true;
    TreePatternNode.Group scG = rg.negativeChild.getGroup(ObjectKind.SCHEMA);
    return scG != null && scG.negativeChild != null;
  }

  private static Set<BasicDatabase> getDatabases(LoaderContext context, TreePattern selectionScope) {
    // An empty set makes getDatabasesForIntrospection fall back to the stored introspection scope.
    if (context.isEverythingSelected()) {
      return Collections.emptySet();
    }
    DasModel model = context.getDataSource().getModel();
    // Adds the databases owning schemas that the scope updater is about to add. Their paths are
    // de-duplicated and then resolved against the current model, so databases the model does not
    // hold are skipped.
    JBIterable<BasicDatabase> newDbs = JBIterable.from(context.getScopeUpdater().getSchemasToAdd())
      .transform(item -> item.findParent(ObjectKind.DATABASE, false)).unique()
      .flatten(item -> QNameUtil.findByPath(model, item).filter(BasicDatabase.class));
    return scopeToDatabases(model, selectionScope).append(newDbs).toSet();
  }

  private static Set<BasicDatabase> getDatabasesFromScope(LoaderContext context) {
    LocalDataSource source = context.getDataSource();
    TreePattern scope = source.getIntrospectionScope();
    // An empty stored scope yields no databases, so the later processing runs without a database
    // filter.
    if (scope.isEmpty()) return Collections.emptySet();
    DasModel model = source.getModel();
    JBIterable<BasicDatabase> dbs = scopeToDatabases(model, scope);
    return dbs.toSet();
  }

  @NotNull
  private static JBIterable<BasicDatabase> scopeToDatabases(DasModel model, TreePattern scope) {
    JBIterable<BasicDatabase> dbs = model.getModelRoots().filter(BasicDatabase.class);
    TreePatternNode.Group dbGroup = scope.root.getGroup(ObjectKind.DATABASE);
    // A pattern with no DATABASE group selects no database, rather than all of them.
    if (dbGroup == null) return JBIterable.empty();
    // Because && binds tighter than ||, a database is kept if it is current and the group matches
    // the quoted name "@", or if the group matches its own name with its quoting. Both tests use
    // the database's casing rules.
    return dbs.filter(db -> {
      Casing casing = db.getCasing(ObjectKind.DATABASE, db);
      return db.isCurrent() && dbGroup.matchedChildren(ObjectName.quoted("@"), casing, null) ||
             dbGroup.matchedChildren(create(db.getName(), isQuoted(db)), casing, null);
    });
  }

  @NotNull
  private static DBIntrospectionOptions getIntrospectionOptions(LocalDataSource dataSource) {
    DBIntrospectionOptions.SourceLoading withSources = dataSource.getSourceLoading();
    return new DBIntrospectionOptions(withSources, dataSource.getIntrospectionScope());
  }

  /**
   * Subclasses supply connections through perform; the rest of the session reuses one introspector
   * across all of them. It must be driven through run on a thread other than the event dispatch
   * thread.
   */
  public abstract static class IntrospectionSession {

    /**
     * Key in the data source's additional JDBC properties; the value "true" suppresses the
     * database-mismatch warning, and the warning's "ignore" link sets it.
     */
    public static final String SINGLE_DB_WARNING = "ignore.single.db.warning";

    private final LoaderContext myContext;
    private final ProgressIndicator myIndicator;
    private final ModalityState myModality;
    private final DatabaseProcessor myProcessor;
    private final TreePattern mySelectedScope;

    /**
     * Created once, on the first connection, by initIntrospector and reused for every later
     * connection through attachToDB and detachFromDB.
     */
    private DBIntrospector myIntrospector;
    /**
     * Write session on the model's source storage; introspect closes it when it finishes, whether
     * or not it succeeded.
     */
    private GuardedRef<?> mySrcSession;
    /**
     * True when the model had no roots when the first connection was prepared; it selects the
     * first-time wording of progress texts and allows the default scope to be adopted.
     */
    private boolean myFirstTime;

    /**
     * Set by introspectDatabaseList; while true, each processDatabases call replaces the scope
     * with the introspector's default again.
     */
    private boolean myUpdateScopeFromIntrospector;
    /**
     * Limits the mismatch warning to once per session and starts as true when the user has chosen
     * to ignore it.
     */
    private boolean mySingleModeReported;

    public IntrospectionSession(@NotNull LoaderContext context, @NotNull ProgressIndicator indicator, @NotNull ModalityState modality) {
      myContext = context;
      myIndicator = indicator;
      myModality = modality;
      mySingleModeReported = "true".equals(myContext
                                             .getDataSource()
                                             .getAdditionalJdbcProperties().get(SINGLE_DB_WARNING));
      // The processor is fixed for the session: an outdated check only validates selected elements
      // and never replaces the model.
      myProcessor = context.isOutdatedCheck() ? new OutdatedProcessor() : new IntrospectionProcessor();
      // Computed once from the selection, since every scope decision in the session compares
      // against it.
      mySelectedScope = getSelectedScope(myContext);
    }

    /**
     * introspect calls this first with the initial connection path, which may be null, and
     * reconnect false. It then calls it once per other database path with reconnect true, and the
     * action runs against the connection obtained.
     */
    public abstract void perform(@Nullable ObjectPath path,
                                 boolean reconnect,
                                 @NotNull ThrowableConsumer<@NotNull DatabaseConnection, Exception> action)
      throws SQLException;

    public void run() throws SQLException {
      if (ApplicationManager.getApplication().isDispatchThread()) {
        throw new AssertionError("Introspection should not be run in EDT");
      }
      // A cancellation is logged at debug level and ends the run quietly. An SQLException is
      // logged and rethrown out of the batch lambda so it reaches run's caller.
      if (!myContext.loadNothing()) {
        myContext.getDataSource().performBatch(() ->{
          try {
            introspect();
          } catch (ProcessCanceledException pce) {
            LOG.debug("Introspection was canceled");
          } catch (SQLException e) {
            LOG.debug(e.getMessage(), e);
            ExceptionUtil.rethrow(e);
          }
        });
      }
    }

    /**
     * Changes both the stored scope and the introspector options, keeping their source and
     * validation settings, so later introspector calls in this session see the new scope.
     */
    protected void setScope(TreePattern introspectionScope) {
      myContext.getDataSource().setIntrospectionScope(introspectionScope);
      DBIntrospectionOptions options = myIntrospector.getOptions();
      myIntrospector.setOptions(options.copy(options.getSources(),
                                       introspectionScope,
                                       options.getSkipModelContentValidation()));
    }

    private void introspect() throws SQLException, ProcessCanceledException {
      myIndicator.checkCanceled();
      try {
        // The linked-set map keeps paths in insertion order, so reconnects follow the order in
        // which distributeDatabaseTasks listed the databases; the null key stands for the current
        // connection.
        MultiMap<ObjectPath, BasicDatabase> tasks = MultiMap.createLinkedSet();
        LocalDataSource dataSource = myContext.getDataSource();
        // When the URL binds a database that cannot be rebound, no other database can be reached,
        // and the loop below reports those databases instead of reconnecting.
        boolean noReconnect = JdbcUrlParserUtil.isDatabaseBounded(dataSource) && !JdbcUrlParserUtil.isReboundable(dataSource);
        ObjectPath initial = getInitialConnectionPath();
        perform(initial, false, connection -> withFacade(connection, facade -> {
          try {
            prepareIntrospection(facade);
            checkSingleDbModeNecessity(initial, connection.getConnectionPoint(), myIntrospector.getCurrentDatabase());
            // Read after the introspector is initialised but before any namespace is introspected,
            // so it reflects the model the session started with.
            myFirstTime = myIntrospector.getModel().getModelRoots().isEmpty();
            myProcessor.processFirstDatabase();
            distributeDatabaseTasks(myIntrospector.getCurrentDatabase(), tasks);
            if (tasks.isEmpty()) {
              myProcessor.processDatabases(Collections.emptyList());
            }
            else {
              // Taking the null key out leaves only databases that need a reconnect; an empty map
              // still gets one processDatabases call without a database filter.
              Collection<BasicDatabase> databases = tasks.remove(null);
              if (!isEmpty(databases)) {
                myProcessor.processDatabases(databases);
              }
            }
          }
          finally {
            if (myIntrospector != null) {
              // Detaching in finally frees the first connection even on failure, while keeping the
              // introspector for the reconnects that follow.
              myIntrospector.detachFromDB();
            }
          }
        }));
        for (Map.Entry<ObjectPath, Collection<BasicDatabase>> task : tasks.entrySet()) {
          if (task.getKey() == null || task.getValue().isEmpty()) continue;
          if (!noReconnect) {
            try {
              reconnectAndIntrospectDatabases(task.getKey(), task.getValue());
            }
            catch (ProcessCanceledException ignored) {
              myIndicator.checkCanceled();
            }
          }
          else {
            // All other databases are listed in a single notification, and the loop stops after
            // the first group that would need a reconnect.
            reportSingleDbModeInconsistent(tasks.keySet());
            break;
          }
        }

        String extra = myContext.isSchemaListOnly() ? message("progress.text.schemas.only") : "";
        myIndicator.setText(message("progress.text.finishing.introspection", myContext.getDbms().getName(), extra));
      } finally {
        if (mySrcSession != null) mySrcSession.close();
      }
    }

    private void checkSingleDbModeNecessity(ObjectPath initialPath, DatabaseConnectionPoint point, String currentDb) {
      if (mySingleModeReported || currentDb == null) return;
      if (!JdbcUrlParserUtil.isDatabaseBounded(point) || !JdbcUrlParserUtil.isReboundable(point)) return;
      // The expected database is the one chosen for the initial connection or, when none was
      // chosen, the database bound in the URL. They are compared case-insensitively, so a bound
      // "Main" with current "MAIN" raises no warning, while current "other" does.
      String db = initialPath == null ? JdbcUrlParserUtil.getBoundParameter(point) : initialPath.name;
      if (db == null || db.equalsIgnoreCase(currentDb)) return;
      DATABASE_VIEW_GROUP
        .createNotification(
          myContext.getDataSource().getName(),
          message("notification.content.connection.to.expected.but.connected.to", db, currentDb),
          NotificationType.WARNING,
          (notification, event) -> {
            // The link descriptions "ignore" and "enable" either persist the suppression flag or
            // switch single-database mode on; other events are ignored.
            if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
            if (event.getDescription().equals("ignore")) {
              myContext.getDataSource().getAdditionalJdbcProperties().put(SINGLE_DB_WARNING, "true");
            }
            else if (event.getDescription().equals("enable")) {
              setSingleDbMode(true);
            }
          })
        .notify(myContext.getProject());
      mySingleModeReported = true;
    }

    private void reportSingleDbModeInconsistent(Set<ObjectPath> set) {
      // Null keys stand for the current connection and are left out, so only the databases that
      // were skipped are named.
      String ignored = StringUtil.join(JBIterable.from(set).filter(Conditions.notNull()), item -> item.getDisplayName(), ", ");
      String message = message("notification.content.databases.ignored", ignored);
      Notification notification = DATABASE_VIEW_GROUP.createNotification(
        message("notification.title.in.single.database.mode", myContext.getDataSource().getName()),
        message,
        NotificationType.WARNING,
        (n, event) -> {
          if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
          if (event.getDescription().equals("hide")) {
            hideNamespaces(set);
          }
          else if (event.getDescription().equals("disable")) {
            setSingleDbMode(false);
          }
        });
      notification.notify(myContext.getProject());
    }

    private void setSingleDbMode(boolean enable) {
      // Single-database mode is stored inverted, as not rewriting the URL's bounds; the auto-sync
      // task then reloads the data source with the new setting.
      myContext.getDataSource().setRewriteBounds(!enable);
      performAutoSyncTask(myContext);
    }

    private void hideNamespaces(Set<ObjectPath> set) {
      BasicModel model = ObjectUtils.tryCast(myContext.getDataSource().getModel(), BasicModel.class);
      NamingFamily<?> dbs = model == null ? null : ObjectUtils.tryCast(model.getRoot().familyOf(ObjectKind.DATABASE), NamingFamily.class);
      // Needs a BasicModel with a naming family for databases; otherwise nothing is hidden.
      if (dbs == null) return;
      JBIterable<BasicNamespace> namespaces = JBIterable.from(set)
        .filterMap(o -> o == null ? null : (BasicNamespace)dbs.get(o.name));
      setNamespacesVisible(myContext.getProject(), myContext.getDataSource(), namespaces, false);
    }

    @Nullable
    private ObjectPath getInitialConnectionPath() {
      LocalDataSource dataSource = myContext.getDataSource();
      // A starting database is chosen only when the URL binds one that can be rebound and the
      // model already knows some databases.
      if (!JdbcUrlParserUtil.isDatabaseBounded(dataSource) || !JdbcUrlParserUtil.isReboundable(dataSource)) return null;
      BasicModel model = ObjectUtils.tryCast(myContext.getDataSource().getModel(), BasicModel.class);
      NamingFamily<?> databases = model == null ? null : ObjectUtils.tryCast(model.getRoot().familyOf(ObjectKind.DATABASE), NamingFamily.class);
      if (databases == null || databases.isEmpty()) return null;
      TreePattern scope = dataSource.getIntrospectionScope();
      TreePattern intersection = TreePatternUtils.intersect(scope, mySelectedScope);
      // The start is switched only when outOfBounds reports that the intersection of the stored
      // scope and the selection lies outside the URL's bound database.
      if (!outOfBounds(myContext.getDataSource(), intersection)) return null;
      String any = getAnyFromIntersection(intersection, databases, myContext.getScopeUpdater());
      return any == null ? null : ObjectPath.create(any, ObjectKind.DATABASE);
    }

    @Nullable
    private static String getAnyFromIntersection(@NotNull TreePattern intersection, @NotNull NamingFamily<?> databases, @NotNull IntrospectionScopeUpdater updater) {
      // "*" is not a database name, and databases that the scope updater has marked as removed are
      // not used as a connection target.
      Condition<String> existingDb = name -> {
        if ("*".equals(name)) return false;
        BasicMateNamespace db = (BasicMateNamespace)databases.get(name);
        return db != null && !updater.isRemoved(db);
      };
      TreePatternNode.Group group = intersection.root.getGroup(ObjectKind.DATABASE);
      // Takes names in order from the DATABASE group's positive children. For example, [*,
      // reports, old] with old removed and reports present gives "reports"; if no name qualifies,
      // null.
      return group == null || group.positiveChildren == null ? null :
             JBIterable.of(group.positiveChildren)
               .flatten(node -> JBIterable.of(((TreePatternNode.PositiveNaming)node.naming).names))
               .transform(item -> ObjectName.name(item)).filter(existingDb)
               .first();
    }

    private void reconnectAndIntrospectDatabases(@NotNull ObjectPath destination,
                                                 @NotNull Collection<BasicDatabase> databases) throws SQLException {
      // The existing introspector is attached to the new connection rather than a new one being
      // created, so the model and source session carry over.
      perform(destination, true, connection -> withFacade(connection, facade -> {
        // myFirstTime selects between the first-time and repeat wording of the progress message.
        myIndicator.setText(message("progress.text.performing.introspection",
                                    myFirstTime ? 0 : 1,
                                    facade.getDbms().getDisplayName(),
                                    destination.kind.getPresentableName(),
                                    destination.getName()));
        try {
          myIntrospector.attachToDB(facade);
          checkSingleDbModeNecessity(destination, connection.getConnectionPoint(), myIntrospector.getCurrentDatabase());
          myProcessor.processDatabases(databases);
        }
        finally {
          myIntrospector.detachFromDB();
        }
      }));
    }

    // databases reachable through the current connection are stored under the null key
    private void distributeDatabaseTasks(@Nullable String currentDb, @NotNull MultiMap<ObjectPath, BasicDatabase> tasks) {
      DatabaseDriver driver = myContext.getDataSource().getDatabaseDriver();
      DatabaseDriver.Bounds bounds = driver == null ? null : driver.getConnectionBounds();
      Set<BasicDatabase> databases = getDatabasesForIntrospection();
      // Databases are split by path only when the driver binds connections to a database. The
      // current one is matched by exact, case-sensitive name: current "a" with {a, b} gives null→a
      // and path(b)→b. Otherwise every database goes under the null key.
      if (bounds != null && bounds.boundTo == ObjectKind.DATABASE) {
        for (BasicDatabase database : databases) {
          if (database.getName().equals(currentDb)) {
            tasks.putValue(null, database);
          }
          else {
            tasks.putValue(ObjectPaths.of(database), database);
          }
        }
      }
      else {
        tasks.put(null, databases);
      }
    }

    private Set<BasicDatabase> getDatabasesForIntrospection() {
      Set<BasicDatabase> dbs = getDatabases(myContext, mySelectedScope);
      // The selection takes priority, and the stored scope is used only when the selection yields
      // no databases, including when everything is selected.
      return dbs.isEmpty() ? getDatabasesFromScope(myContext) : dbs;
    }

    private void introspectDatabaseList() {
      TreePattern firstScope = myContext.getDataSource().getIntrospectionScope();
      TreePattern introspectionScope = firstScope;
      BasicModModel model = myIntrospector.getModel();
      try {
        myIntrospector.introspectNamespaces();
        updateCurrentDb(model);
        // Marking the current database before the scope update lets the updater see which
        // namespace is current.
        introspectionScope = myContext.getScopeUpdater().updateVisibleNamespaces(introspectionScope, model);
      }
      finally {
        // If the namespace load fails, the scope is still reconciled: on a first run with an empty
        // scope the introspector's default scope is adopted. Otherwise the scope is written back
        // only when the updater changed it.
        myUpdateScopeFromIntrospector = myFirstTime && introspectionScope.isEmpty();
        if (myUpdateScopeFromIntrospector) {
          introspectionScope = myIntrospector.getDefaultScope();
          setScope(introspectionScope);
        }
        else if (!introspectionScope.equals(firstScope)) {
          setScope(introspectionScope);
        }
      }
    }

    private void updateCurrentDb(BasicModModel model) {
      Couple<String> fakeCurrent = getFakeCurrentSchema();
      // Without a configured fake current schema, the database bound in the URL is marked current.
      if (fakeCurrent == null) {
        updateBoundedDb(model);
      }
      else {
        NamingFamily<? extends BasicMateNamespace> namespaces = model.getRoot().getNamespaces();
        if (namespaces.isEmpty()) {
          return;
        }
        // An empty namespace list, or one that already has a current namespace, is left as it is.
        if (!namespaces.jbi().filter(item -> item.isCurrent()).isEmpty()) {
          return;
        }
        // A model with a database level takes the database part of the pair; otherwise the schema
        // part is applied at the root.
        if (model.getRoot().familyOf(ObjectKind.DATABASE) != null) {
          if (fakeCurrent.first != null) {
            model.modify(BasicModRoot.class, r -> setCurrent(r, fakeCurrent.first, ObjectKind.DATABASE));
          }
        }
        else if (fakeCurrent.second != null) {
          model.modify(BasicModRoot.class, r -> setCurrent(r, fakeCurrent.second, ObjectKind.SCHEMA));
        }
      }
    }

    private void updateBoundedDb(BasicModModel model) {
      if (!JdbcUrlParserUtil.isDatabaseBounded(myContext.getDataSource()) ||
          !JdbcUrlParserUtil.isReboundable(myContext.getDataSource())) return;
      String db = JdbcUrlParserUtil.getBoundParameter(myContext.getDataSource());
      if (db == null) return;
      model.modify(BasicModRoot.class, r -> setCurrent(r, db, ObjectKind.DATABASE));
    }

    private void setFakeCurrentSc(BasicModModel model) {
      Couple<String> fakeCurrent = getFakeCurrentSchema();
      if (fakeCurrent == null || fakeCurrent.second == null) return;
      BasicDatabase database = model.getRoot().getCurrentDatabase();
      if (database == null) return;
      // Runs after schemas are loaded and marks the configured schema current inside the current
      // database; without a current database, nothing changes.
      model.modify(BasicModRoot.class, r -> setCurrent(r.mod(database), fakeCurrent.second, ObjectKind.SCHEMA));
    }

    private static void setCurrent(BasicModElement parent, String name, ObjectKind kind) {
      ModNamingFamily<?> dbs = ObjectUtils.tryCast(((BasicModMixinElement)parent).familyOf(kind), ModNamingFamily.class);
      if (dbs == null) return;
      for (BasicModNamedElement db : dbs) {
        BasicModMateNamespace nsp = ObjectUtils.tryCast(db, BasicModMateNamespace.class);
        if (nsp != null) {
          // Sets the flag on every namespace of this kind, so only the exact name match stays
          // current; if no name matches, none is current. Members that are not mate namespaces
          // keep their state.
          nsp.setCurrent(nsp.getName().equals(name));
        }
      }
    }

    @Nullable
    private Couple<String> getFakeCurrentSchema() {
      // The fake current schema applies only when the introspector's class simple name is
      // "GenericIntrospector".
      return "GenericIntrospector".equals(myIntrospector.getClass().getSimpleName()) ?
             myContext.getDataSource().getFakeCurrentSchema() : null;
    }

    private void prepareIntrospection(@NotNull DatabaseConnection facade) {
      LocalDataSource dataSource = myContext.getDataSource();
      // Global data sources create their storage factory without a project.
      ModelFactory modelFactory = DbSrcModelStorage.createFactory(dataSource.isGlobal()? null : myContext.getProject(), dataSource.getUniqueId());
      DBIntrospectionOptions options = getIntrospectionOptions(dataSource);
      // An outdated check sets the third option, skipping model content validation, and keeps the
      // sources and scope as they are.
      if (myContext.isOutdatedCheck()) options = options.copy(options.getSources(), options.getScope(), true);

      initIntrospector(facade, dataSource, modelFactory, options);
    }

    private void initIntrospector(DatabaseConnection facade,
                                  LocalDataSource dataSource,
                                  ModelFactory modelFactory,
                                  DBIntrospectionOptions options) {
      // Each session builds its introspector once, and a second build is an error.
      if (myIntrospector != null || mySrcSession != null) {
        throw new AssertionError("Already have introspector");
      }
      myIntrospector = DBIntrospectorFactory.createIntrospector(myContext.getProject(), modelFactory, facade, dataSource);
      myIntrospector.setOptions(options);
      myIntrospector.setErrorSink(myContext.getErrorHandler()::addError);
      BasicModModel dataSourceModel = ObjectUtils.tryCast(dataSource.getModel(), BasicModModel.class);
      // init receives the data source's existing model, or null when it is not a BasicModModel,
      // and returns the model to fill.
      BasicModModel model = myIntrospector.init(dataSourceModel);
      myIntrospector.attachToDB(facade);
      myIntrospector.setProgressIndicator(myIndicator);

      // Only a model other than the data source's existing one is handed to the processor, which
      // for a full load installs it on the data source.
      if (model != dataSourceModel) {
        myProcessor.before(dataSource, model);
      }

      // A write session is opened only when the model's text storage is a DbSrcModelStorage.
      DbSrcModelStorage storage = ObjectUtils.tryCast(model.getTextStorage(), DbSrcModelStorage.class);
      if (storage != null) {
        mySrcSession = storage.startWriteSession(myContext.getProject(), model, myModality, false);
      }
    }

    /**
     * Any failure other than cancellation inside the consumer is recorded as an unhandled error for the data source. It is
     * then turned into a cancellation so callers can skip the current step without a second error
     * report.
     */
    private void withFacade(@NotNull DatabaseConnection connection,
                            @NotNull ThrowableConsumer<@NotNull DatabaseConnection, Exception> consumer) {
      try {
        consumer.consume(connection);
      }
      catch (ProcessCanceledException e) {
        // A real cancellation passes through unchanged, so it is not recorded as an error.
        throw e;
      }
      catch (Throwable e) {
        addUnhandledError(myContext.getErrorHandler(), e, myContext.getDataSource());
        throw new ProcessCanceledException();
      }
    }

    /**
     * Strategy for the session's processing. before is called only when the introspector returns a
     * model other than the data source's. processFirstDatabase runs once on the first connection,
     * and processDatabases runs for each group of databases sharing a connection.
     */
    private interface DatabaseProcessor {

      void before(@NotNull LocalDataSource dataSource, @NotNull BasicModModel model);

      void processFirstDatabase();

      void processDatabases(@NotNull Collection<BasicDatabase> dbs);
    }

    private class IntrospectionProcessor implements DatabaseProcessor {

      @Override
      public void before(@NotNull LocalDataSource dataSource, @NotNull BasicModModel model) {
        BasicModel dsModel = ObjectUtils.tryCast(dataSource.getModel(), BasicModModel.class);
        if (model == dsModel) return;
        if (dsModel != null) {
          myIndicator.setText(message("progress.text.clearing.cached.schemas"));
          dataSource.clearModel();
        }
        dataSource.setModel(model);
      }

      @Override
      public void processFirstDatabase() {
        myIntrospector.introspectSessionState();

        myIndicator.setText(message("progress.text.preparing.to.introspection",
                                    myFirstTime ? 0 : 1,
                                    myContext.getDbms().getDisplayName()));
        introspectDatabaseList();

        if (!myContext.isSchemaListOnly()) {
          myIndicator.setText(message("progress.text.introspecting.server.objects"));
          myIntrospector.introspectServerObjects();
        }
      }

      @Override
      public void processDatabases(@NotNull Collection<BasicDatabase> dbs) {
        TreePattern firstScope = myContext.getDataSource().getIntrospectionScope();
        TreePattern introspectionScope = firstScope;
        BasicModModel model = myIntrospector.getModel();
        BasicDatabase[] databases = ContainerUtil.toArray(dbs, BasicDatabase[]::new);
        try {
          // Schemas are listed per database only when the model has a database level; the scope is
          // then reconciled in the same way as in introspectDatabaseList.
          if (model.getRoot().familyOf(ObjectKind.DATABASE) != null) {
            myIntrospector.introspectDatabaseSchemas(databases);
            setFakeCurrentSc(model);
            introspectionScope = myContext.getScopeUpdater().updateVisibleNamespaces(introspectionScope, model);
          }
        } finally {
          if (myUpdateScopeFromIntrospector) {
            introspectionScope = myIntrospector.getDefaultScope();
            setScope(introspectionScope);
          } else
          if (!introspectionScope.equals(firstScope)) {
            setScope(introspectionScope);
          }
        }

        if (myContext.isSchemaListOnly()) {
          return;
        }

        BasicNamespace[] namespaces = getNamespacesToIntrospect(myContext, model, mySelectedScope);
        // With a database filter, namespaces are narrowed to those databases and their direct
        // children. If none remain, including when the list was empty for no restriction, the
        // databases themselves are passed: namespaces [s1 in A, s2 in B] with {A} gives [s1], and
        // an empty list with {A} gives [A].
        if (!dbs.isEmpty()) {
          Collection<? extends BasicNamespace> current = JBIterable.of(namespaces)
            .filter(n -> dbs.contains(n) || dbs.contains(n.getParent())).toList();
          if (current.isEmpty()) current = dbs;
          namespaces = current.toArray(new BasicNamespace[0]);
        }
        myIntrospector.introspectAuto(namespaces);
      }
    }

    /**
     * Validity check that leaves the model in place and only asks the introspector which selected
     * elements are out of date.
     */
    private class OutdatedProcessor implements DatabaseProcessor {

      @Override
      public void before(@NotNull LocalDataSource dataSource, @NotNull BasicModModel model) {
      }

      @Override
      public void processFirstDatabase() {
        myIndicator.setText(message("progress.text.preparing.to.validity.check.introspection",
                                    myContext.getDbms().getDisplayName()));
      }

      private JBIterable<BasicElement> extract() {
        // Selection items that are not DasObjects, or that do not map to a BasicElement, are
        // dropped.
        return JBIterable.from(myContext.getSelection())
          .filterMap(o -> DbImplUtil.getMaybeBasicElement(ObjectUtils.tryCast(o, DasObject.class)));
      }

      @Override
      public void processDatabases(@NotNull Collection<BasicDatabase> dbs) {
        JBIterable<BasicElement> elements = extract();
        // With a database filter, only elements inside these databases are checked; an empty
        // collection checks the whole selection.
        if (!dbs.isEmpty()) elements = elements.filter(e -> dbs.contains(e.getDatabase()));
        myIntrospector.retrieveInvalid(elements);
      }
    }
  }
}
