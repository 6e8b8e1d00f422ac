/*
 * Routes query results from a database session's message bus into grid tabs of a run layout UI.
 * The auditor added in the constructor follows each request: on start it stores the request's
 * results place and advances the major/minor title counters on the EDT. If no fetch begins within
 * one second, it opens a tab whose columns come from the expected result type. setColumns then
 * claims that prepared tab or reuses or creates one, titles it and forwards the columns; addRows
 * and afterLastRowAdded go through myCurrentContent to the grid's own loader. Per-tab bookkeeping
 * lives in a GridInfo stored on each Content under GRID_INFO_KEY.
 */
package com.intellij.database.run;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.client.ScriptingSessionClient;
import com.intellij.database.console.client.VisibleDatabaseSessionClient;
import com.intellij.database.console.client.VisibleSessionClient;
import com.intellij.database.console.session.DatabaseInEditorResults;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.datagrid.ConsoleGridDataHookUp;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.editor.TableEditorBase;
import com.intellij.database.model.DasTable;
import com.intellij.database.run.session.LogView;
import com.intellij.database.run.ui.TableResultPanel;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentWithActions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.ui.ComponentUtil;
import com.intellij.ui.content.Content;
import com.intellij.util.Alarm;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.UniqueNameGenerator;

import icons.DatabaseIcons;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

/**
 * Per result set, setColumns must come before addRows, updateColumns and afterLastRowAdded,
 * because setColumns chooses myCurrentContent and afterLastRowAdded clears it.
 */
public class ScriptingClientDataConsumer implements DataConsumer {
  private static final String ID_RESULT = "ResultTab";
  private static final String DEFAULT_TITLE = "Result";

  /**
   * Set only on tabs built by createNewContent, so getDataGrid returns null for any other tab in
   * the same UI, and those tabs are never reused or routed to.
   */
  private static final Key<GridInfo> GRID_INFO_KEY = Key.create("GRID_INFO_KEY");

  /**
   * Client property on the grid component that caches the editor wrapper, so
   * getOrCreateEditorWrapper builds at most one wrapper per grid.
   */
  private static final Key<TableEditorBase> FILE_EDITOR_KEY = Key.create("ResultPanel.MyTableFileEditor");

  private final Alarm myAlarm;
  private final ResultsPlaceChooser myChooser;
  private final Function<Disposable, GridDataHookUp<Row, Column>> myHookUpFactory;
  /**
   * Written in requestStarted, which may run off the EDT, and cleared on the EDT in
   * requestFinished, hence the concurrent map; getPlace falls back to the chooser's default place
   * when a request has no entry.
   */
  private final Map<DataRequest, ResultsPlace> myResultsPlaces;
  private final Project myProject;
  private final VisibleSessionClient<?, ?> myClient;
  /**
   * Incremented for each query or call request whose queryIndex is 0; myMinorRequestCount counts
   * the statements within that run, and both feed tab titles and content ids.
   */
  private int myMajorRequestCount;
  private int myMinorRequestCount;
  /**
   * Ordinal of the result set within the current request: reset in onRequestStartedEDT and
   * incremented in setColumns, so only the first result set can take over prepared content.
   */
  private int myResultSetsCount;

  private final PlaceInGrid myPlace;

  private final Supplier<VirtualFile> myFileSupplier;

  /**
   * Tab that receives rows between setColumns and afterLastRowAdded; while it is null, addRows and
   * afterLastRowAdded do nothing.
   */
  private UiContent myCurrentContent;

  /**
   * Tabs handed out for each request, with weak keys on the request; they let the first result set
   * take over a tab opened early by onRequestTakesTimeEDT, and let onRequestFinishedEDT clear
   * their progress messages.
   */
  private final MultiMap<DataRequest, UiContent> myPreparedContentMap =
    MultiMap.createWeakKey();


  private ScriptingClientDataConsumer(@NotNull Project project,
                                      @NotNull VisibleSessionClient<?, ?> client,
                                      @NotNull PlaceInGrid place,
                                      @NotNull Supplier<VirtualFile> fileSupplier,
                                      @NotNull Function<Disposable, GridDataHookUp<Row, Column>> hookUpFactory,
                                      @NotNull ResultsPlaceChooser chooser) {
    myProject = project;
    myClient = client;
    // Runs on the Swing thread and is parented to the client, so it is disposed with the client;
    // every auditor callback checks isDisposed before acting.
    myAlarm = new Alarm(Alarm.ThreadToUse.SWING_THREAD, client);
    myPlace = place;
    myChooser = chooser;
    myFileSupplier = fileSupplier;
    myHookUpFactory = hookUpFactory;
    myResultsPlaces = new ConcurrentHashMap<>();

    // Registered here and not in install, so every instance sees request lifecycle events
    // whichever factory created it.
    client.getMessageBus().addAuditor(new MyAuditor());
  }

  public @NotNull Collection<? extends DatabaseInEditorResults.Result> getEmbeddedResults(@NotNull Editor editor) {
    return myChooser.getEmbeddedResults(editor);
  }

  public @NotNull Collection<RunnerLayoutUi> getUis() {
    return myChooser.getAllUis();
  }

  /**
   * Script sessions always send results to the given log view, and unlike the other factories the
   * consumer is not wrapped in PreventingExtraResultsConsumer.
   */
  public static @NotNull ScriptingClientDataConsumer install(@NotNull Project project,
                                                             @NotNull ScriptingSessionClient client,
                                                             @NotNull LogView<?> view) {
    PlaceInGrid place = client.getResultsPlaceInView();
    Supplier<VirtualFile> vfSupplier = client::getVirtualFile;
    Function<Disposable, GridDataHookUp<Row, Column>> huFun = client::createGridDataHookUp;
    ToolWindowAlways chooser = new ToolWindowAlways(view);
    ScriptingClientDataConsumer consumer = new ScriptingClientDataConsumer(project, client, place, vfSupplier, huFun, chooser);

    client.getMessageBus().addConsumer(DataGridUtil.createEDTSafeWrapper(consumer, client));
    return consumer;
  }

  public static @NotNull ScriptingClientDataConsumer install(@NotNull Project project,
                                                             @NotNull JdbcConsole client,
                                                             @NotNull ResultsPlaceChooser chooser) {
    Function<Disposable, GridDataHookUp<Row, Column>> hookUpFactory = client::createGridDataHookUp;
    PlaceInGrid place = client.getResultsPlaceInView();
    Supplier<VirtualFile> vFileGetter = client::getVirtualFile;
    // The anonymous subclass ties isClientValid to the console, so setColumns ignores result sets
    // once the console is no longer valid.
    ScriptingClientDataConsumer consumer =
      new ScriptingClientDataConsumer(project, client, place, vFileGetter, hookUpFactory, chooser) {
        @Override
        protected boolean isClientValid() {
          return client.isValid();
        }
      };
    // The EDT-safe wrapper is nested inside the filter, so data for requests owned by a
    // ConsoleGridDataHookUp is rejected before it reaches this consumer.
    client.getMessageBus().addConsumer(new PreventingExtraResultsConsumer(DataGridUtil.createEDTSafeWrapper(consumer, client)));
    return consumer;
  }

  public static @NotNull ScriptingClientDataConsumer install(@NotNull Project project,
                                                             @NotNull VisibleDatabaseSessionClient client) {
    ToolWindowAlways chooser = new ToolWindowAlways(client.getSession().getView());
    // Results go to the center of the session's view; the file supplier yields null, so grid
    // headers and editor headers get no file.
    ScriptingClientDataConsumer consumer = new ScriptingClientDataConsumer(
      project, client, PlaceInGrid.center, () -> null,
      parent -> {
        DatabaseSession session = client.getSession();
        return GridDataHookUpManager.getInstance(project)
          .createReadOnlyDatabaseHookUp(parent, "", client.getDepartment(), session);
      }, chooser) {
      @Override
      protected boolean isClientValid() {
        return client.isValid();
      }
    };

    client.getMessageBus().addConsumer(new PreventingExtraResultsConsumer(DataGridUtil.createEDTSafeWrapper(consumer, client)));
    return consumer;
  }

  @Override
  public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
    Content content = getValidCurrentContent();
    if (content == null) return;

    // Cleared before forwarding, so rows that arrive after the last one are dropped until the next
    // setColumns picks a tab.
    myCurrentContent = null;
    DataGrid dataGrid = getNotNullDataGrid(content);

    consumerFor(dataGrid).afterLastRowAdded(context, total);
  }

  /**
   * Resets the title counters only; the next query request raises the major count back to 1, so
   * its tab is titled "Result 1".
   */
  public void resetOutputTabCounter() {
    myMajorRequestCount = 0;
    myMinorRequestCount = 0;
  }

  @Override
  public void setColumns(@NotNull DataRequest.Context context,
                         int resultSetIndex,
                         Column @NotNull [] columns,
                         int firstRowNum) {
    // When the client or session is invalid the whole result set is ignored and myCurrentContent
    // is left unchanged.
    if (!isClientValid() || !myClient.getSession().isValid()) return;

    // The title counter myResultSetsCount and the subquery index resultSetIndex are separate
    // values: the first decides tab reuse and the "-n" suffix, the second selects the subquery
    // used for naming.
    UiContent content = myCurrentContent = getPreparedContentFor(context, ++myResultSetsCount, false).content;
    updateContentTitle(content, context, resultSetIndex, columns);

    DataGrid dataGrid = getNotNullDataGrid(content.content);

    content.ui.setBouncing(content.content, true);
    // A reused tab may still carry filters from its earlier result, so they are cleared before the
    // new columns arrive.
    dataGrid.resetFilters();
    consumerFor(dataGrid).setColumns(context, resultSetIndex, columns, firstRowNum);
  }

  @Override
  public void updateColumns(@NotNull DataRequest.Context context, Column @NotNull [] columns) {
    // Unlike addRows, this path does not check session or content validity, only that a tab with a
    // grid is current.
    DataGrid dataGrid = myCurrentContent == null ? null : getDataGrid(myCurrentContent.content);
    if (dataGrid == null) return;

    consumerFor(dataGrid).updateColumns(context, columns);
  }

  @Override
  public void addRows(@NotNull DataRequest.Context context, List<Row> rows) {
    Content content = getValidCurrentContent();
    if (content == null) return;

    DataGrid dataGrid = getNotNullDataGrid(content);

    consumerFor(dataGrid).addRows(context, rows);
  }

  private @NotNull PlaceInGrid getPlaceInGrid() {
    return myPlace;
  }

  public interface ResultsPlace {
    @NotNull RunnerLayoutUi getOrCreateUi();

    @NotNull Promise<Void> show(boolean activate, boolean focus);

    @NotNull String getActionGroupName();

    void readyToShow(@NotNull Content content);

    boolean showImmediate();

    void requestFinished();
  }

  public interface ResultsPlaceChooser {
    @NotNull ResultsPlace getResultsPlace(@NotNull DataRequest.Context context);

    @NotNull Collection<RunnerLayoutUi> getAllUis();

    @NotNull Collection<? extends DatabaseInEditorResults.Result> getEmbeddedResults(@NotNull Editor editor);

    @NotNull ResultsPlace getDefaultPlace();
  }

  private static class ToolWindowAlways implements ResultsPlaceChooser {
    private final ResultsPlace myPlace;
    private final LogView<?> myView;

    ToolWindowAlways(@NotNull LogView<?> view) {
      myPlace = new LogViewResultsPlace(view);
      myView = view;
    }

    @Override
    public @NotNull ResultsPlace getDefaultPlace() {
      return myPlace;
    }

    @Override
    public @NotNull ResultsPlace getResultsPlace(@NotNull DataRequest.Context context) {
      return myPlace;
    }

    @Override
    public @NotNull Collection<RunnerLayoutUi> getAllUis() {
      return Collections.singletonList(myView.getUi());
    }

    @Override
    public @NotNull Collection<DatabaseInEditorResults.Result> getEmbeddedResults(@NotNull Editor editor) {
      return Collections.emptyList();
    }
  }

  public static class LogViewResultsPlace implements  ResultsPlace {
    private final LogView<?> myView;

    public LogViewResultsPlace(@NotNull LogView<?> view) {myView = view;}

    @Override
    public @NotNull RunnerLayoutUi getOrCreateUi() {
      return myView.getUi();
    }

    @Override
    public @NotNull Promise<Void> show(boolean activate, boolean focus) {
      return myView.show(activate, focus);
    }

    @Override
    public void readyToShow(@NotNull Content content) {}

    @Override
    public boolean showImmediate() {
      return true;
    }

    @Override
    public void requestFinished() {}

    @Override
    public @NotNull String getActionGroupName() {
      return "Console.TableResult.Group";
    }
  }

  /**
   * Builds titles from the counters; for example major 3, minor 1 and index 1 give "Result 3",
   * minor 2 gives "Result 3-2", and minor 1 with index 2 gives "Result 3-1-2".
   */
  @NlsSafe
  private String getNextTitle(int resultSetIndex) {
    StringBuilder title = new StringBuilder(DEFAULT_TITLE)
      .append(" ").append(this.myMajorRequestCount);
    if (myMinorRequestCount > 1 || resultSetIndex > 1) {
      title.append("-").append(myMinorRequestCount);
    }
    if (resultSetIndex > 1) {
      title.append("-").append(resultSetIndex);
    }
    return title.toString();
  }

  /**
   * Subclasses created by the console and database-session factories override this with the
   * client's own validity check.
   */
  protected boolean isClientValid() {
    return true;
  }

  /**
   * A tab counts as auto-named only while its display name still starts with the title stored in
   * its GridInfo; once renamed to something else, it is never chosen for reuse.
   */
  private static boolean isGeneratedName(@NotNull Content content) {
    GridInfo info = GRID_INFO_KEY.get(content);
    return info != null && content.getDisplayName().startsWith(info.originalTitle);
  }

  /**
   * Called when no fetch, error or finish arrived within a second of the request start. For a
   * console request whose first subquery yields a table type, and whose place shows results at
   * once, it opens a tab early and fills in columns derived from that type.
   */
  private void onRequestTakesTimeEDT(@NotNull DataRequest.Context context) {
    ConsoleDataRequest request = ObjectUtils.tryCast(context.request, ConsoleDataRequest.class);
    ConsoleDataRequest.ResultSetSubQuery resultSetSubQuery = request == null ? null : request.getResultSetSubquery(1);
    SqlTableType type = resultSetSubQuery == null ? null : ObjectUtils.tryCast(resultSetSubQuery.resultType, SqlTableType.class);
    if (type != null && myClient.getSession().isValid() && getPlace(context).showImmediate()) {
      // fake=true keeps the title of a reused or prepared tab; only a brand-new tab gets a fresh
      // title here.
      ContentInfo info = getPreparedContentFor(context, 1, true);
      UiContent content = info.content;
      // An existing tab already has columns from its earlier result, so only a new tab gets the
      // type-derived columns.
      if (!info.isNew) return;

      updateContentTitle(content, context, 1, null);
      DataGrid dataGrid = getNotNullDataGrid(content.content);
      DatabaseDialectEx dialect = DataGridUtil.getDatabaseDialect(dataGrid);
      List<Column> columns = DbSqlUtil.createColumnsFromType(myProject, dialect, type, "", "", "");
      consumerFor(dataGrid).setColumns(context, 1, ContainerUtil.toArray(columns, Column[]::new), 1);
    }
  }

  /**
   * The result-set counter is reset for every request, but only query and call requests on a valid
   * session move the title counters. A ConsoleDataRequest with queryIndex 0, or any other request,
   * starts a new major number: a three-statement script with indexes 0, 1 and 2 gives minor 1, 2
   * and 3 under one major.
   */
  private void onRequestStartedEDT(@NotNull DataRequest.Context context) {
    myResultSetsCount = 0;
    if (!myClient.getSession().isValid()) return;
    if (!(context.request instanceof DataRequest.QueryRequest) &&
        !(context.request instanceof DataRequest.CallRequest)) {
      return;
    }
    int queryIndex = context.request instanceof ConsoleDataRequest ? ((ConsoleDataRequest)context.request).queryIndex : 0;
    if (queryIndex == 0) {
      myMajorRequestCount++;
      myMinorRequestCount = 1;
    }
    else {
      myMinorRequestCount++;
    }
  }

  /**
   * Removes the request's tabs from the map and clears the empty progress message that
   * getPreparedContentFor set on each tab that is still open.
   */
  private void onRequestFinishedEDT(@NotNull DataRequest.Context context) {
    Collection<UiContent> contents = myPreparedContentMap.remove(context.request);
    if (contents == null) return;
    for (UiContent content : contents) {
      if (content.content.isValid()) {
        DataGrid dataGrid = getNotNullDataGrid(content.content);
        DataGridUtil.setProgressMessage(dataGrid, null);
      }
    }
  }

  private @Nullable Content getValidCurrentContent() {
    // Null when the session is invalid, no result set is active, or its tab has been closed.
    return !myClient.getSession().isValid() || myCurrentContent == null || !myCurrentContent.content.isValid() ? null: myCurrentContent.content;
  }

  /**
   * The first result set reuses a still-valid tab prepared for this request; otherwise an earlier
   * tab is reused or a new one created. The tab is recorded under the request, gets a progress
   * message, and is selected once the place has been shown.
   */
  private @NotNull ContentInfo getPreparedContentFor(@NotNull DataRequest.Context context, int resultSetIndex, boolean fake) {
    // only the first result set may take over content prepared for this request
    UiContent preparedContent = resultSetIndex == 1
                                ? ContainerUtil.getFirstItem(myPreparedContentMap.get(context.request))
                                : null;
    ContentInfo contentInfo = preparedContent != null && preparedContent.content.isValid()
                               ? new ContentInfo(preparedContent, false)
                               : reuseOrCreateContent(context);
    UiContent content = contentInfo.content;
    myPreparedContentMap.putValue(context.request, content);
    DataGrid dataGrid = getNotNullDataGrid(content.content);
    // For the early, type-based tab (fake) an existing tab keeps its current title and
    // description; real result sets always retitle.
    if (!fake || contentInfo.isNew) {
      String title = getNextTitle(resultSetIndex);
      content.content.setDisplayName(title);
      content.content.setDescription(StringUtil.escapeXmlEntities(context.getQuery()));
    }
    DataGridUtil.setProgressMessage(dataGrid, "");
    // Selection runs after the asynchronous show completes and rechecks validity, since the tab
    // may be closed in between.
    getPlace(context).show(true, false).onSuccess(__ ->
      DbUIUtil.invokeLaterIfNeeded(() -> {
        if (content.content.isValid()) {
          content.content.getManager().setSelectedContent(content.content, false, false);
        }
      }));
    return contentInfo;
  }

  /**
   * Non-console requests always get a new tab. A reused or new tab has its page size reset and is
   * stamped with the current counters, so findContentToReuse will not hand it out again within
   * this run.
   */
  private @NotNull ContentInfo reuseOrCreateContent(@NotNull DataRequest.Context context) {
    ResultsPlace place = getPlace(context);
    boolean newTab = !(context.request instanceof ConsoleDataRequest) || ((ConsoleDataRequest)context.request).newTab;
    UiContent oldContent = findContentToReuse(place, newTab);

    UiContent resultContent = oldContent == null ? createNewContent(place) : oldContent;
    GridInfo gridInfo = GRID_INFO_KEY.get(resultContent.content);
    gridInfo.grid.getDataHookup().getPageModel().setPageSize(DbImplUtil.getPageSize());
    gridInfo.originalTitle = DEFAULT_TITLE;
    gridInfo.major = myMajorRequestCount;
    gridInfo.minor = myMinorRequestCount;
    return new ContentInfo(resultContent, oldContent == null);
  }

  /**
   * Looks only when newTab is false. Among unpinned, auto-named grid tabs from an earlier major
   * request, it picks the one with the lowest major, then lowest minor: with tabs at (1,1), (2,1)
   * and (2,2) and current major 3, it returns (1,1).
   */
  private @Nullable UiContent findContentToReuse(@NotNull ResultsPlace place, boolean newTab) {
    RunnerLayoutUi ui = place.getOrCreateUi();
    Content[] contents = ui.getContents();
    Content resultContent = null;
    if (!newTab) {
      GridInfo curInfo = null;
      for (Content content : contents) {
        DataGrid dataGrid = getDataGrid(content);
        if (dataGrid != null && !content.isPinned() && isGeneratedName(content)) {
          GridInfo info = GRID_INFO_KEY.get(content);
          if (info.major != myMajorRequestCount) {
            if (curInfo == null ||
                curInfo.major > info.major ||
                curInfo.major == info.major && curInfo.minor > info.minor) {
              resultContent = content;
              curInfo = info;
            }
          }
        }
      }
    }
    return resultContent == null ? null : new UiContent(ui, resultContent);
  }

  /**
   * Grid disposal is registered under the content, so closing the tab disposes the grid and,
   * through createTableResultPanel, its hookup.
   */
  private @NotNull UiContent createNewContent(@NotNull ResultsPlace place) {
    RunnerLayoutUi ui = place.getOrCreateUi();
    DataGrid dataGrid = createTableResultPanel(ui);
    Content content = addContent(ui, dataGrid, place);
    place.readyToShow(content);
    GRID_INFO_KEY.set(content, new GridInfo(dataGrid));
    Disposer.register(content, dataGrid);
    return new UiContent(ui, content);
  }

  /**
   * Only console requests on a JdbcConsole are handled. The table detected from the subquery is
   * set on the grid's hookup, and the editor header is configured. Unpinned tabs are then renamed
   * by priority: subquery title, then the table's qualified name, then a one-column type's display
   * name.
   */
  private void updateContentTitle(@NotNull UiContent content, @NotNull DataRequest.Context context, int resultSetIndex,
                                  Column @Nullable [] infos) {
    DataGrid dataGrid = getNotNullDataGrid(content.content);
    if (!(context.request instanceof ConsoleDataRequest) || !(myClient instanceof JdbcConsole)) {
      return;
    }
    ConsoleDataRequest request = (ConsoleDataRequest)context.request;
    JdbcConsole console = (JdbcConsole)myClient;
    Language language = console.getLanguage();
    if (!console.isValid()) return;
    ConsoleDataRequest.ResultSetSubQuery subQuery = request.getResultSetSubquery(resultSetIndex);
    String query = subQuery == null ? null : subQuery.query;
    String title = subQuery == null ? null : subQuery.title;
    Object resultType = subQuery == null ? null : subQuery.resultType;

    DasTable table = DbSqlUtil.detectTable(myProject, language, DbSqlUtil.getDbDataSource(myProject, console.getDataSource()),
                                           console.getSearchPath(), query, resultType,
                                           infos == null ? Collections.emptyList() : Arrays.asList(infos));
    // Throws if the grid has no database hookup; every grid built by createTableResultPanel is
    // expected to have one.
    Objects.requireNonNull(DataGridUtil.getDatabaseHookUp(dataGrid)).setDatabaseTable(table);
    DatabaseEditorHelper.configureEditorHeader(myProject, myFileSupplier.get(),
                                               ObjectUtils.tryCast(dataGrid.getTopComponent(), EditorHeaderComponent.class));

    // Pinned tabs still get their table and header, but keep their name.
    if (content.content.isPinned()) return;
    String name;
    if (title != null) {
      name = title;
    }
    else if (table != null) {
      name = QNameUtil.getQualifiedName(table);
    }
    else if (resultType instanceof SqlTableType && ((SqlTableType)resultType).getColumnCount() == 1) {
      name = ((SqlTableType)resultType).getDisplayName();
      // A display name wrapped in parentheses, such as "(x)", is stored without them as "x".
      if (name.startsWith("(") && name.endsWith(")")) {
        name = name.substring(1, name.length() - 1);
      }
    }
    else {
      name = null;
    }
    if (name != null) {
      // Shortened to at most 40 characters, keeping the start and end.
      name = StringUtil.firstLast(name, 40);
      UniqueNameGenerator generator = new UniqueNameGenerator(
        Arrays.asList(content.ui.getContents()),
        o -> {
          Content c = o;
          return StringUtil.notNullize(content.content == c ? null : c.getDisplayName());
        });
      content.content.setDisplayName(generator.generateUniqueName(name, "", "", " ", ""));
      // Stored as the new original title so isGeneratedName keeps treating the renamed tab as
      // reusable.
      GRID_INFO_KEY.get(content.content).originalTitle = content.content.getDisplayName();
    }
  }

  /**
   * The hookup gets its own parent disposable, registered under the grid, so the hookup is
   * disposed together with the grid.
   */
  protected DataGrid createTableResultPanel(@NotNull RunnerLayoutUi ui) {
    Disposable hookUpParent = Disposer.newDisposable();
    GridDataHookUp<Row, Column> hookUp = myHookUpFactory.fun(hookUpParent);
    ActionGroup popupGroup = DataGridUtil.getGridPopupActions();
    ActionGroup columnHeaderPopupGroup = DataGridUtil.getGridColumnHeaderPopupActions();
    TableResultPanel grid = new TabNamedResultPanel(this, myProject, hookUp, popupGroup, popupGroup, columnHeaderPopupGroup,
                                                                    ActionGroup.EMPTY_GROUP, null, true, ui, hookUp);
    Disposer.register(grid, hookUpParent);
    DataGridUtil.setupProgressIndicatingAuditor(grid);
    return grid;
  }

  /**
   * Wraps a result grid as a file editor and caches the wrapper on the grid's component. Its name
   * follows the tab currently holding this grid, and falls back to the default name when the
   * session is invalid or no tab matches. The wrapper is disposed with the grid.
   */
  final FileEditor getOrCreateEditorWrapper(@NotNull RunnerLayoutUi ui, @NotNull DataGrid resultPanel) {
    JComponent dataGridComponent = resultPanel.getComponent();
    TableEditorBase editor = ComponentUtil.getClientProperty(dataGridComponent, FILE_EDITOR_KEY);
    if (editor == null) {
      editor = new TableEditorBase(myProject) {
        @Override
        public @NotNull DataGrid getDataGrid() {
          return resultPanel;
        }

        @Override
        public @NotNull String getName() {
          if (!myClient.getSession().isValid()) {
            return super.getName();
          }
          for (Content content : ui.getContents()) {
            if (ScriptingClientDataConsumer.getDataGrid(content) == resultPanel) {
              return content.getTabName();
            }
          }
          return super.getName();
        }
      };
      dataGridComponent.putClientProperty(FILE_EDITOR_KEY, editor);
      Disposer.register(resultPanel, editor);
    }
    return editor;
  }

  private Content addContent(@NotNull RunnerLayoutUi ui, @NotNull DataGrid dataGrid, @NotNull ResultsPlace place) {
    // Id built from the counters at creation time, for example "ResultTab#3.2" for major 3 and
    // minor 2.
    String contentId = ID_RESULT + "#" + myMajorRequestCount + "." + myMinorRequestCount;
    Content content = ui.createContent(contentId, new ComponentWithActions.Impl(dataGrid.getComponent()), "", DatabaseIcons.Table,
                                       dataGrid.getPreferredFocusedComponent());
    content.setCloseable(true);
    // Pinning matters here: findContentToReuse skips pinned tabs and updateContentTitle leaves
    // their names alone.
    content.setPinnable(true);
    DataGridUtil.addGridHeaderComponent(dataGrid, myFileSupplier.get(), place.getActionGroupName());

    ui.addContent(content, 0, getPlaceInGrid(), false);
    return content;
  }

  /**
   * Only called with tabs that carry GRID_INFO_KEY, that is, tabs built by createNewContent.
   */
  private static @NotNull DataGrid getNotNullDataGrid(@NotNull Content content) {
    return getDataGrid(content);
  }

  public static @Nullable DataGrid getDataGrid(@NotNull Content content) {
    GridInfo info = GRID_INFO_KEY.get(content);
    return info != null ? info.grid : null;
  }

  /**
   * Forwarded data goes to the grid's own loader; requireNonNull throws if the grid has no
   * data-bus hookup.
   */
  private static @NotNull DataConsumer consumerFor(@NotNull DataGrid dataGrid) {
    return Objects.requireNonNull(DataGridUtil.getDataBusHookUp(dataGrid)).getLoader();
  }

  private @NotNull ResultsPlace getPlace(@NotNull DataRequest.Context context) {
    ResultsPlace mySavedPlace = myResultsPlaces.get(context.request);
    return mySavedPlace == null? myChooser.getDefaultPlace() : mySavedPlace;
  }

  /**
   * major and minor record the request that last used the tab; findContentToReuse compares them
   * and skips tabs of the current major number.
   */
  private static class GridInfo {
    final  DataGrid grid;
    String originalTitle;
    int major;
    int minor;

    GridInfo(DataGrid grid) {
      this.grid = grid;
    }
  }

  private static final class UiContent {
    final RunnerLayoutUi ui;
    final Content content;

    private UiContent(@NotNull RunnerLayoutUi ui, @NotNull Content content) {
      this.ui = ui;
      this.content = content;
    }
  }

  private static class ContentInfo {
    final UiContent content;
    final boolean isNew;

    ContentInfo(@NotNull UiContent content, boolean isNew) {
      this.content = content;
      this.isNew = isNew;
    }
  }

  /**
   * Wraps another consumer and rejects data for requests whose owner is a ConsoleGridDataHookUp.
   */
  private static class PreventingExtraResultsConsumer extends Wrapper {
    PreventingExtraResultsConsumer(@NotNull DataConsumer dataConsumer) {
      super(dataConsumer);
    }

    @Override
    public boolean accepts(DataRequest.Owner owner) {
      return !(owner instanceof ConsoleGridDataHookUp);
    }
  }

  /**
   * Receives request events from the client's message bus; myPendingRequests holds requests that
   * have started but not yet fetched, failed or finished.
   */
  private class MyAuditor extends DataAuditor.Adapter {

    private final Set<DataRequest> myPendingRequests = Collections.newSetFromMap(new ConcurrentHashMap<>());

    @Override
    public void requestStarted(@NotNull DataRequest.Context context) {
      super.requestStarted(context);
      // Stored before the disposal check, so getPlace can find the chosen place for any later
      // event of this request.
      ReadAction.run(() -> myResultsPlaces.put(context.request, myChooser.getResultsPlace(context)));
      if (myAlarm.isDisposed()) return;
      myPendingRequests.add(context.request);
      DbUIUtil.invokeLaterIfNeeded(() -> {
        if (myAlarm.isDisposed()) return;
        onRequestStartedEDT(context);
        // Fires one second later under any modality, so it can run while a modal dialog is open;
        // it acts only if the request is still pending.
        myAlarm.addRequest(() -> {
          if (myAlarm.isDisposed()) return;
          if (myPendingRequests.contains(context.request)) {
            onRequestTakesTimeEDT(context);
          }
        }, 1000, ModalityState.any());
      });
    }

    @Override
    public void fetchStarted(@NotNull DataRequest.Context context, int index) {
      myPendingRequests.remove(context.request);
      // Cancels every pending alarm request, including one scheduled for another request still in
      // flight.
      myAlarm.cancelAllRequests();
    }

    @Override
    public void error(@NotNull DataRequest.Context context,
                      @Nullable String message,
                      @Nullable Throwable th) {
      // The alarm is not cancelled here, but removing the request makes its delayed callback do
      // nothing.
      myPendingRequests.remove(context.request);
    }

    @Override
    public void requestFinished(@NotNull DataRequest.Context context) {
      myPendingRequests.remove(context.request);
      myAlarm.cancelAllRequests();
      DbUIUtil.invokeLaterIfNeeded(() -> {
        // The place is notified and the stored place dropped before the session check, so both
        // happen even when the session has become invalid.
        getPlace(context).requestFinished();
        myResultsPlaces.remove(context.request);
        if (!myClient.getSession().isValid()) return;
        onRequestFinishedEDT(context);
      });
    }
  }
}
