/*
 * Runs JPA console requests against a remote query service and turns their results into grid rows
 * and console messages. Query requests reach queryData, and generate-SQL or DDL requests reach
 * visitRequest; each is handed to submitRequest as a callback that calls abstract hooks the
 * subclass implements. executeQueryInner keeps a strict bracket around each statement: push a
 * statement context, notify the auditor, bind parameters, execute, then either stream rows in
 * chunks or report an update count. Finally it closes the query if one was created and pops the
 * context. Every failure reported through the request context lands in handleException, which
 * unwraps the cause chain into readable error lines.
 */
package com.intellij.jpa.engine;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.DataBus;
import com.intellij.database.console.AbstractEngine;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.RawStatementContext;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.execution.ExecutionException;
import com.intellij.jpa.remote.RemoteQuery;
import com.intellij.jpa.remote.RemoteQueryResult;
import com.intellij.jpa.remote.impl.QueryResult;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.CompilerPaths;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.ContainerUtil;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply the connection-specific parts: createQuery, SQL and DDL generation, and
 * releaseConnection.
 */
public abstract class JpaEngineBase extends AbstractEngine implements DataProducer {
  protected final PersistencePackagePointer myUnitFile;
  protected final ConsoleRunConfiguration myConfiguration;

  /**
   * Returns true only when the class resolves in the module's scope including dependencies and
   * libraries, and its file lies in library classes; a class found only in the module's own
   * sources gives false.
   */
  protected static boolean isClassAvailable(Module module, String requiredClassName) {
    Project project = module.getProject();
    PsiClass psiClass = JavaPsiFacade.getInstance(project).findClass(requiredClassName, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
    PsiFile containingFile = psiClass == null ? null : psiClass.getContainingFile();
    VirtualFile vFile = containingFile == null ? null : containingFile.getVirtualFile();
    return vFile != null && ProjectRootManager.getInstance(project).getFileIndex().isInLibraryClasses(vFile);
  }

  public JpaEngineBase(DataBus.Producing messageBus, PersistencePackagePointer unitFile, ConsoleRunConfiguration configuration) {
    super(configuration.getProject(), messageBus);

    myUnitFile = unitFile;
    myConfiguration = configuration;
  }

  public PersistencePackagePointer getUnitFile() {
    return myUnitFile;
  }

  @Override
  public void terminate() {
    // The base termination runs first, then the subclass drops its connection.
    super.terminate();
    releaseConnection();
  }

  protected abstract void releaseConnection();

  /**
   * Copies options from the data source only if the user left both VM parameters and VM
   * environment empty, so explicit settings are never overwritten; a null data source changes
   * nothing.
   */
  protected void setRunConfigurationOptionsForDataSource(@Nullable LocalDataSource dataSource) {
    if (dataSource == null) {
      return;
    }
    if (StringUtil.isNotEmpty(myConfiguration.VM_PARAMETERS)) {
      return;
    }
    if (myConfiguration.VM_ENV != null && !myConfiguration.VM_ENV.isEmpty()) {
      return;
    }
    myConfiguration.setOptionsFromDataSource(dataSource);
  }

  public void visitQuery(DataRequest.QueryRequest r) {
    queryData(r);
  }

  public void visitRequest(DataRequest r) {
    // Request types other than GenerateSql are ignored here.
    if (r instanceof JpaConsoleBase.GenerateSql) {
      JpaConsoleBase.GenerateSql gen = (JpaConsoleBase.GenerateSql)r;
      switch (gen.command) {
        case QUERY:
          getGeneratedSql(gen);
          break;
        case DDL:
          getGeneratedDdl(gen);
          break;
      }
    }
  }

  public void queryData(@NotNull final DataRequest.QueryRequest request) {
    submitRequest(request, () -> {
      // A LoadRequest brings bound parameters and expected column names; the raw Map cast hands
      // over keys that executeQueryInner reads as either positions or names.
      if (request instanceof JpaConsoleBase.LoadRequest) {
        JpaConsoleBase.LoadRequest r = (JpaConsoleBase.LoadRequest)request;
        return executeQueryInner(request, (Map)r.params, r.expectedColumns);
      }
      return executeQueryInner(request, Collections.<Object, String>emptyMap(), Collections.<String>emptyList());
    });
  }

  public void getGeneratedSql(final JpaConsoleBase.GenerateSql request) {
    submitRequest(request, () -> {
      try {
        getDataAuditor().print(getRequestContext(), getGenerateSqlInner(request.query));
        return true;
      }
      catch (Throwable e) {
        // Any Throwable, checked ones included, leaves the callback unwrapped through sneakyThrow.
        throw sneakyThrow(e);
      }
    });
  }

  @Nullable
  protected abstract String getGenerateSqlInner(String query) throws Exception;

  public void getGeneratedDdl(final JpaConsoleBase.GenerateSql request) {
    submitRequest(request, () -> {
      try {
        getDataAuditor().print(getRequestContext(), getGeneratedDdlInner());
        return true;
      }
      catch (Throwable e) {
        throw sneakyThrow(e);
      }
    });
  }

  @Nullable
  protected abstract String getGeneratedDdlInner() throws Exception;

  private boolean executeQueryInner(final DataRequest.QueryRequest request, Map<Object, String> parameters, List<String> expectedColumns) {
    try {
      // This push is matched by pollFirst in the outer finally, so the context stack stays
      // balanced even when the query fails.
      getRequestContext().statementContext.push(new RawStatementContext(request.query));
      getDataAuditor().beforeStatement(getRequestContext());

      RemoteQuery remoteQuery = createQuery(request.query);
      try {
        // Number keys bind positionally and all other keys by name; for example, key 2 becomes
        // setParameter(2, v) and key "id" becomes setParameter("id", v). A key of another type
        // fails the String cast, and the catch below reports it.
        for (Object o : parameters.keySet()) {
          if (o instanceof Number) {
            remoteQuery.setParameter(((Number)o).intValue(), parameters.get(o));
          }
          else {
            remoteQuery.setParameter((String)o, parameters.get(o));
          }
        }
        remoteQuery.execute();

        RemoteQueryResult result = remoteQuery.getQueryResult();
        // A null result is treated as a statement without rows, so only its update count is
        // reported.
        if (result != null) {
          int rowCount = 0;
          try {
            getDataAuditor().fetchStarted(getRequestContext(), 1);
            rowCount = printResult(request, result, expectedColumns);
          }
          finally {
            // Runs even when printing throws, and then reports the rowCount of 0 set before the
            // call.
            getDataAuditor().fetchFinished(getRequestContext(), 1, rowCount);
          }
        }
        else {
          getDataAuditor().updateCountReceived(getRequestContext(), remoteQuery.getUpdateCount());
        }
      }
      finally {
        closeQuery(remoteQuery);
      }
    }
    catch (Exception e) {
      getRequestContext().reportException(e, request.query);
      return false;
    }
    finally {
      getDataAuditor().afterStatement(getRequestContext());
      getRequestContext().statementContext.pollFirst();
    }

    return true;
  }

  protected abstract RemoteQuery createQuery(String query) throws Exception;

  /**
   * Close errors are reported but not rethrown, so they never replace an exception already in
   * flight.
   */
  private void closeQuery(RemoteQuery remoteQuery) {
    if (remoteQuery != null) {
      try {
        remoteQuery.close();
      }
      catch (Exception e) {
        getRequestContext().reportException(e, null);
      }
    }
  }

  private int printResult(DataRequest.QueryRequest request, RemoteQueryResult result, List<String> expectedColumns) throws RemoteException {
    DataRequest.Constraints constraints = request.constraints;

    // The remote side receives the page position, the limit and the expected column names to build
    // the column list.
    QueryResult.Column[] columnInfos = result.getColumnInfos(constraints.absolutePosition, constraints.limit, ArrayUtilRt.toStringArray(expectedColumns));
    final DataConsumer.Column[] columnsDescr = new DataConsumer.Column[columnInfos.length];
    for (int i = 0; i < columnsDescr.length; i++) {
      // Every column gets the generic Types.OTHER SQL type, plus the type name and class reported
      // by the remote result.
      columnsDescr[i] = new DataConsumer.Column(i, columnInfos[i].name, Types.OTHER, columnInfos[i].type, columnInfos[i].clazz);
    }
    final int total = result.getSize();
    int start = DataRequest.getStartIdx(constraints, total);
    int pageSize = constraints.limit;
    final ArrayList<Object> values = new ArrayList<>();

    int rowCount = 0;
    int rowNum = start - 1;

    DataConsumer dataConsumer = getDataConsumer();

    // A request that is also a consumer receives the same columns and rows through a Composite
    // alongside the regular consumer.
    if (request instanceof DataConsumer) {
      dataConsumer = new DataConsumer.Composite((DataConsumer)dataConsumer, (DataConsumer)request);
    }

    dataConsumer.setColumns(getRequestContext(), 1, columnsDescr, start);

    // Rows are flushed in batches of a tenth of the page, at least one; for example, a limit of
    // 250 gives 25 and a limit of 5 gives 1, while no limit (0 or less) gives 100.
    int chunkSize = pageSize > 0 ? Math.max(pageSize / 10, 1) : 100;
    ArrayList<DataConsumer.Row> rows = new ArrayList<>(chunkSize);
    try {
      // Stops after pageSize rows or when the result runs out; a pageSize of 0 or less reads every
      // row.
      while ((pageSize <= 0 || rowCount < pageSize) && result.next()) {

        if (++rowNum < start) {
          continue;
        }

        rowCount++;
        for (int i = 1; i <= columnsDescr.length; i++) {
          values.add(result.getObject(i));
        }

        // The row index passed on is rowNum. Example: with start 1, the first row is
        // sent as index 1.
        DataConsumer.Row row = DataConsumer.Row.create(rowNum, ArrayUtil.toObjectArray(values));
        rows.add(row);
        if (rows.size() == chunkSize) {
          dataConsumer.addRows(getRequestContext(), rows);
          // A new list follows each flush instead of clear(), so the list passed to addRows is not
          // changed afterwards.
          rows = new ArrayList<>(chunkSize);
        }

        // values is reused for every row; its contents were already copied into the row's array.
        values.clear();
      }

      // Sends the last partial batch, such as 7 rows left over when the chunk size is 25.
      if (!rows.isEmpty()) {
        dataConsumer.addRows(getRequestContext(), rows);
      }

      return rowCount;
    }
    finally {
      // The consumer always learns that row delivery ended, with the remote total, even when
      // fetching throws.
      dataConsumer.afterLastRowAdded(getRequestContext(), total);
    }
  }

  /**
   * Walks to the root cause, gathering the non-empty messages of each wrapper in order without
   * duplicates; the root's type then decides what is shown.
   */
  protected void handleException(@NotNull DataRequest.Context context, @NotNull Throwable e) {
    Set<String> messages = new LinkedHashSet<>();
    Throwable t = e;
    while (t.getCause() != null) {
      ContainerUtil.addIfNotNull(messages, StringUtil.nullize(t.getLocalizedMessage()));
      t = t.getCause();
    }
    // Example: SQL state 42000 with message "bad column" prints "[42000] bad column"; with no
    // state, only the message.
    if (t instanceof SQLException) {
      String state = ((SQLException)t).getSQLState();
      getDataAuditor().error(context, (state != null ? "[" + state + "] " : "") + t.getLocalizedMessage(), null);
    }
    else if (t instanceof EOFException && e instanceof RemoteException) {
      getDataAuditor().error(context, "Process exited", null);
    }
    else if (t instanceof IOException || t instanceof UnsupportedOperationException) {
      getDataAuditor().error(context, t.getClass().getSimpleName() + ": " + t.getLocalizedMessage(), null);
    }
    else if (t instanceof ExecutionException) {
      getDataAuditor().error(context, t.getLocalizedMessage(), null);
    }
    else {
      // The root's own message joins the set so the marker search below also covers it.
      ContainerUtil.addIfNotNull(messages, StringUtil.nullize(t.getLocalizedMessage()));
      for (String s : messages) {
        // For each message in order, the QuerySyntaxException marker is checked before "Syntax
        // error", and only the first hit is shown; for example, "a.QuerySyntaxException:
        // unexpected token" shows "unexpected token".
        if (s.contains("QuerySyntaxException:")) {
          s = s.substring(s.indexOf("QuerySyntaxException:") + "QuerySyntaxException:".length()).trim();
          getDataAuditor().error(context, s, null);
          return;
        }
        if (s.contains("Syntax error")) {
          s = s.substring(s.indexOf("Syntax error")).trim();
          getDataAuditor().error(context, s, null);
          return;
        }
      }
      // With no marker, the wrapper messages are printed without the root's text, and then the
      // root throwable itself is reported.
      messages.remove(t.getLocalizedMessage());
      for (String s : messages) {
        getDataAuditor().error(context, s, null);
      }
      getDataAuditor().error(context, null, t);
    }
  }

  @NotNull
  public static File getTempDirectory(@NotNull Project project) {
    // Lives in a Jpa_Console folder under the project's compiler generated-data directory.
    return new File(CompilerPaths.getGeneratedDataDirectory(project), "Jpa_Console");
  }

  @Nullable
  protected static LocalDataSource findDataSource(final Project project, final PersistencePackagePointer unitFile) {
    DumbService service = DumbService.getInstance(project);
    // Runs under a read action once indexing is done; returns null when the unit has no facet, no
    // data source matches its id, or the match is not a LocalDataSource.
    return service.runReadActionInSmartMode(() -> {
      PersistenceFacet facet = unitFile.getPersistenceFacet();
      if (facet == null) return null;
      final String dataSourceId = facet.getDataSourceId(unitFile);
      final DbDataSource dbElement = DbPsiFacade.getInstance(project).findDataSource(dataSourceId);
      Object delegate = dbElement != null ? dbElement.getDelegate() : null;
      return delegate instanceof LocalDataSource ? (LocalDataSource) delegate : null;
    });
  }

  protected void onTemporaryConfigGenerated(@NotNull final GenerationInfo info, @NotNull File file) {
    // The file path is echoed only in EAP builds with a UI.
    if (!ApplicationManager.getApplication().isHeadlessEnvironment() && ApplicationManager.getApplication().isEAP()) {
      getDataAuditor().print(getRequestContext(), "using " + file.getPath());
    }

    DataRequest.Owner owner = getRequestContext().request.owner;
    // The highlighter is set up only for consoles based on JpaConsoleBase and only when a data
    // source was resolved.
    if (owner instanceof JpaConsoleBase && info.dataSource != null) {
      ((JpaConsoleBase)owner).initHighlighter(info.dataSource);
    }
  }

  protected void writeTemporaryConfigText(@NotNull File file, @NotNull String text, @NotNull GenerationInfo info) {
    try {
      // The result of mkdirs is not checked, so a directory failure shows up as a write error
      // reported below.
      file.getParentFile().mkdirs();
      FileUtil.writeToFile(file, text);
    }
    catch (IOException e) {
      getRequestContext().reportException(e, null);
    }
    finally {
      // Runs even after a failed write, so the console is still notified and can set up its
      // highlighter.
      onTemporaryConfigGenerated(info, file);
    }
  }

  @NotNull
  protected DataRequest.Context createRequestContext(@NotNull DataRequest request) {
    // Every reportException call made through this context goes to handleException, which is how
    // failures in this class reach the auditor.
    return new DataRequest.Context(this, request, DataRequest.NONE) {
      @Override
      public void reportException(@NotNull Throwable th, Object parameter) {
        JpaEngineBase.this.handleException(this, th);
      }
    };
  }

  // rethrows checked exceptions from lambdas without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  /**
   * Holds together the project, facet, unit, data source and credentials used when a temporary
   * configuration is generated.
   */
  protected static class GenerationInfo {
    public final Project project;
    public final PersistenceFacet facet;
    public final PersistencePackage unit;
    public final LocalDataSource dataSource;
    public final Credentials credentials;

    public GenerationInfo(Project project, PersistenceFacet facet, PersistencePackage unit, LocalDataSource dataSource, Credentials credentials) {
      this.project = project;
      this.facet = facet;
      this.unit = unit;
      this.dataSource = dataSource;
      this.credentials = credentials;
    }
  }
}
