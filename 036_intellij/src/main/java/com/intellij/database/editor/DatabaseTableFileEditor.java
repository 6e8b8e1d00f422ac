/*
 * Shows a database table's rows in an editable grid inside a file editor, and saves and restores
 * that grid's view settings between openings. The constructor picks the data hook-up, using a
 * session name from saved history if there is one, builds the result panel and picks one of two
 * loading managers depending on whether data may be loaded yet. getState packs column layout,
 * filter, page size, presentation mode, extractor, transposition and session into a State;
 * setState applies them back and, on its first call, lets the loading manager start loading.
 * DeferredLoader keeps one loader per hook-up shared by all its grids; it starts the first-page
 * load once a grid is shown and the table's data is available, and runs queued navigation actions
 * when that load finishes.
 */
package com.intellij.database.editor;

import com.intellij.concurrency.ConcurrentCollectionFactory;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.console.session.SessionsUtil;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridSessionClient;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DatabaseTableGridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.database.datagrid.GridFilteringModel;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.GridPresentationMode;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.extractors.DataExtractorFactories;
import com.intellij.database.extractors.DataExtractorFactory;
import com.intellij.database.extractors.DataExtractorProperties;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.script.generator.dml.DmlUtilKt;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.ide.DataManager;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.command.undo.DocumentReference;
import com.intellij.openapi.command.undo.DocumentReferenceManager;
import com.intellij.openapi.command.undo.DocumentReferenceProvider;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.FileEditorStateLevel;
import com.intellij.openapi.fileEditor.NavigatableFileEditor;
import com.intellij.openapi.fileEditor.impl.EditorHistoryManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.WeakList;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;
import com.intellij.util.xmlb.annotations.XCollection;

import java.awt.BorderLayout;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntUnaryOperator;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps an EditorTableResultPanel in a root panel and acts as the editor, its data provider and
 * its undo document reference provider.
 */
public class DatabaseTableFileEditor extends TableEditorBase implements NavigatableFileEditor, DataProvider, DocumentReferenceProvider {
  /**
   * Equals the default of State.Column.position, so a stored 0 matches this value.
   */
  public static final int UNKNOWN_COLUMN_POSITION = 0;
  /**
   * Marker for a default or hidden column; both position conversions below pass it through
   * unchanged.
   */
  public static final int DEFAULT_OR_HIDDEN_COLUMN_POSITION = -1;
  private final @NotNull VirtualFile myFile;
  private final @NotNull EditorTableResultPanel myResultPanel;
  private final JPanel myRootPanel = new JPanel(new BorderLayout());
  /**
   * Chosen once in the constructor; it decides whether DeferredLoader is installed on the first
   * setState or only on an explicit reload.
   */
  private final @NotNull LoadingManager myLoadingManager;

  /*
   * Mutable state variables
   */
  private boolean stateWasSet = false;
  /*
   * Immutable state variables
   */
  private final long lastOpenedTimestamp = System.currentTimeMillis();

  @Override
  public @NotNull VirtualFile getFile() {
    return myFile;
  }

  @Override
  public @NotNull DataGrid getDataGrid() {
    return myResultPanel;
  }

  @Override
  public boolean isValid() {
    return myFile.isValid();
  }

  public DatabaseTableFileEditor(@NotNull final Project project,
                                 @NotNull VirtualFile file,
                                 @NotNull DatabaseTableFileEditorProvider provider) {
    super(project);
    myFile = file;

    // History may hold no state for this file, or a state of another type; tryCast then gives null
    // and no session name is passed to the hook-up manager.
    State state = ObjectUtils.tryCast(EditorHistoryManager.getInstance(project).getState(file, provider), State.class);
    String sessionName = state == null ? null : state.sessionName;
    GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp = GridDataHookUpManager.getInstance(project).getHookUp(file, this, sessionName);
    // Anonymous subclass so the grid's display name is built from this editor's file name.
    myResultPanel = new EditorTableResultPanel(project, hookUp) {
      @Override
      public @NotNull String getDisplayName() {
        return DatabaseBundle.message("editor.0", DatabaseTableFileEditor.this.getFile().getPresentableName());
      }
    };

    // Ties the panel's lifetime to the editor; dispose() below is empty because cleanup goes
    // through registered children such as this one.
    Disposer.register(this, myResultPanel);
    DataGridUtil.setupProgressIndicatingAuditor(myResultPanel);

    // The instant manager defers loading until editor state is applied; the delayed manager marks
    // the panel as delayed and loads only on reload.
    if (DatabaseStartupActivity.DataEditorConfigurator.isSafeToLoadData(project)) {
      myLoadingManager = new MyInstantLoadingManager();
    } else {
      myLoadingManager = new MyDelayedLoadingManager();
    }
    // Must run after the manager is assigned and before any setState call, which may call
    // onEditorStateApplied on it.
    myLoadingManager.onInit();

    // Makes this editor answer data requests from components inside the root panel; getData only
    // supplies the help id.
    DataManager.registerDataProvider(myRootPanel, this);
    DataGridUtil.addGridHeaderComponent(myResultPanel, myFile);
    myRootPanel.add(myResultPanel.getComponent(), BorderLayout.CENTER);
    FeatureUsageTracker.getInstance().triggerFeatureUsed("db.table.editor");
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myRootPanel;
  }

  /**
   * Nothing to release here; the result panel and other disposables are registered as children of
   * this editor.
   */
  @Override
  public void dispose() {
  }

  @Override
  public @Nullable Object getData(@NonNls @NotNull String dataId) {
    // Only the help id is answered; every other key gives null.
    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return "reference.table.editor";
    }
    return null;
  }

  @Override
  public Collection<DocumentReference> getDocumentReferences() {
    // One reference to the file, so undo actions are grouped with this file's document.
    return Collections.singletonList(DocumentReferenceManager.getInstance().create(myFile));
  }

  @Override
  public boolean canNavigateTo(@NotNull Navigatable navigatable) {
    // Must match navigateTo, which ignores every other navigatable type.
    return navigatable instanceof OpenDataFileDescriptor;
  }

  @Override
  public void navigateTo(@NotNull Navigatable navigatable) {
    if (!(navigatable instanceof OpenDataFileDescriptor openDataFileDescriptor)) return;
    // The descriptor receives the loading manager and panel so it can set the filter and start
    // loading itself.
    openDataFileDescriptor.setFilterAndLoadData(myLoadingManager, myResultPanel);
    // Navigation must wait for the first page; if no DeferredLoader is registered for the hook-up,
    // the DONE callback runs the action at once.
    DeferredLoader.doWhenLoaded(myResultPanel, () -> openDataFileDescriptor.navigateTo(myResultPanel));
  }

  @Override
  public @NotNull FileEditorState getState(@NotNull FileEditorStateLevel level) {
    // Only the FULL level builds a real State; other levels share the empty
    // FileEditorState.INSTANCE.
    if (level == FileEditorStateLevel.FULL) {
      State state = new State();
      updateColumnAttributes(state.columnAttributes);
      updateFilterState(state.filter);
      state.presentationMode = myResultPanel.getPresentationMode().name();
      updateExtractorFactoryState(state);
      // Saved as true only when auto-transpose is off; with it on, setState transposes anyway
      // through the settings flag.
      state.transposed = !DatabaseSettings.getSettings().isAutoTranspose() && myResultPanel.getResultView().isTransposed();
      // Records the current launch id so applyFilterState restores the filter text only within the
      // same launch.
      state.projectRestartId = DatabaseStartupActivity.DataEditorConfigurator.getLaunchId(getProject());
      state.pageSize = myResultPanel.getDataHookup().getPageModel().getPageSize();
      DataGridSessionClient client = DataGridUtil.getDataGridClient(myResultPanel);
      // The session title is kept only when SessionsUtil says it should be; the constructor passes
      // it back to the hook-up manager on reopening.
      state.sessionName = client != null && SessionsUtil.needToSaveSessionName(client.getSession(), client) ?
                          client.getSession().getTitle() :
                          null;
      state.lastOpenedTimestamp = lastOpenedTimestamp;
      return state;
    }
    return FileEditorState.INSTANCE;
  }

  private void updateExtractorFactoryState(@NotNull State state) {
    final DataExtractorFactory globalFactory = DataExtractorProperties.getCurrentExtractorFactory(myResultPanel.getProject());
    final DataExtractorFactory.Text fileFactory = myResultPanel.getExtractorFactory();
    // An empty id means follow the global factory: stored when the file's factory equals the
    // global one, or for a Mongo source using the JSON-Groovy factory; applyExtractorFactory skips
    // empty ids.
    state.extractorFactoryId = (DataGridUtil.getDbms(myResultPanel).isMongo() && fileFactory.getId().equals("JSON-Groovy.json.groovy")) ||
                               globalFactory.getId().equals(fileFactory.getId())
                               ? ""
                               : fileFactory.getId();
  }

  private void updateFilterState(@NotNull State.Filter filterState) {
    filterState.enabled = myResultPanel.isFilteringEnabled();
    GridFilteringModel model = myResultPanel.getDataHookup().getFilteringModel();
    // Without a filtering model the text is stored as empty.
    filterState.text = model == null ? "" : model.getFilterText();
    // Replaces rather than appends, so the saved history matches the panel's current list exactly.
    filterState.history.clear();
    filterState.history.addAll(myResultPanel.getFiltersHistory());
  }

  /**
   * Stores only columns that differ from the default: hidden, with a content language other than
   * ANY, or moved. Example: a column at model index 2 shown at view index 0 is stored with
   * position 1.
   */
  private void updateColumnAttributes(@NotNull List<State.Column> columnAttributes) {
    columnAttributes.clear();

    GridModel<DataConsumer.Row, DataConsumer.Column> model = myResultPanel.getDataModel(DataAccessType.DATABASE_DATA);
    // Maps a model column index to its current view index.
    IntUnaryOperator column2View = myResultPanel.getRawIndexConverter().column2View();
    for (ModelIndex<DataConsumer.Column> columnIdx : model.getColumnIndices().asIterable()) {
      DataConsumer.Column column = model.getColumn(columnIdx);
      // Columns without a name are skipped, since restoring matches columns by name.
      String columnName = column != null ? column.name : null;
      boolean enabled = myResultPanel.isColumnEnabled(columnIdx);
      Language contentLanguage = myResultPanel.getContentLanguage(columnIdx);
      int position = column2View.applyAsInt(columnIdx.value);

      if (columnName != null && (!enabled || contentLanguage != Language.ANY || position != columnIdx.value)) {
        State.Column attributes = new State.Column();
        attributes.name = columnName;
        attributes.enabled = enabled;
        attributes.languageId = contentLanguage.getID();
        attributes.position = toSerializedPosition(position);
        columnAttributes.add(attributes);
      }
    }
  }

  /**
   * Shifts view indexes up by one, so view index 0 is stored as 1 and a stored 0 keeps the meaning
   * of UNKNOWN_COLUMN_POSITION; -1 stays -1.
   */
  private static int toSerializedPosition(int position) {
    if (position == DEFAULT_OR_HIDDEN_COLUMN_POSITION) {
      return position;
    }
    else {
      return position + 1;
    }
  }

  /**
   * Inverse of toSerializedPosition: a stored 3 becomes view index 2, and -1 stays -1.
   */
  public static int fromSerializedPosition(int position) {
    if (position == DEFAULT_OR_HIDDEN_COLUMN_POSITION) {
      return position;
    }
    else {
      return position - 1;
    }
  }

  @Override
  public void setState(@NotNull FileEditorState state) {
    State s = ObjectUtils.tryCast(state, State.class);

    DatabaseSettings settings = DatabaseSettings.getSettings();

    boolean transpose = settings.isAutoTranspose();
    if (s != null) {
      // Uses the saved page size only if the state was saved at or after the last global page-size
      // change. Example: saved at 100, settings changed at 200, so the global size is used, or -1
      // when page size is not limited.
      int pageSize = s.lastOpenedTimestamp >= settings.getPageSizeUpdatedTimestamp()
                     ? s.pageSize
                     : settings.isLimitPageSize()
                       ? settings.getPageSize()
                       : -1;

      myResultPanel.getDataHookup().getPageModel().setPageSize(pageSize);
      applyColumnAttributes(s.columnAttributes);
      applyFilterState(s);
      applyExtractorFactory(s.extractorFactoryId);
      applyPresentationMode(s.presentationMode);
      // Transposes when either the global auto-transpose setting or the saved flag asks for it.
      transpose |= s.transposed;
    }

    myResultPanel.getResultView().setTransposed(transpose);

    // Only the first setState may start loading, and only when an OpenDataFileDescriptor has not
    // already loaded this file's data.
    if (!stateWasSet && !OpenDataFileDescriptor.isDataLoadedByDescriptor(myFile)) {
      myLoadingManager.onEditorStateApplied();
    }
    stateWasSet = true;
  }

  private void applyExtractorFactory(String extractorFactoryId) {
    // Null or empty means the global factory is used, so nothing is changed.
    if (extractorFactoryId == null || extractorFactoryId.isEmpty()) return;

    DataExtractorFactory extractorFactory = DataExtractorFactories.findById(extractorFactoryId);
    // An id that is unknown or names a non-text factory is ignored and the current factory kept.
    if (extractorFactory instanceof DataExtractorFactory.Text) {
      myResultPanel.setExtractorFactory((DataExtractorFactory.Text)extractorFactory);
    }
  }

  private void applyPresentationMode(String presentationMode) {
    if (presentationMode == null) return;

    // An unknown name, including the empty default, throws IllegalArgumentException, which is
    // swallowed so the current mode stays.
    try {
      GridPresentationMode mode = GridPresentationMode.valueOf(presentationMode);
      myResultPanel.setPresentationMode(mode);
    }
    catch (IllegalArgumentException ignore) {
    }
  }

  private void applyColumnAttributes(@Nullable List<State.Column> columnAttributes) {
    // A null or empty list leaves the panel's initial column properties untouched.
    if (ContainerUtil.isEmpty(columnAttributes)) return;

    final Map<String, EditorTableResultPanel.InitialColumnProperties> props = new HashMap<>(columnAttributes.size());
    for (State.Column attributes : columnAttributes) {
      // A language id that is no longer registered falls back to ANY.
      Language contentLanguage = ObjectUtils.notNull(Language.findLanguageByID(attributes.languageId), Language.ANY);
      // Keyed by column name, so if two entries share a name the later one wins.
      props.put(attributes.name, new EditorTableResultPanel.InitialColumnProperties(attributes.enabled, contentLanguage, attributes.position));
    }
    if (!props.isEmpty()) {
      myResultPanel.setInitialColumnProperties(props);
    }
  }

  private boolean shouldRestoreFilter(@NotNull State state) {
    // True only when the state was saved during this launch; StringUtil.equals also treats two
    // nulls as equal.
    return StringUtil.equals(state.projectRestartId, DatabaseStartupActivity.DataEditorConfigurator.getLaunchId(getProject()));
  }

  private void applyFilterState(@NotNull State state) {
    State.Filter filterState = state.filter;
    if (filterState == null) return;

    // The history is restored in every case, even when the filter text is not.
    List<String> filterHistory = filterState.history != null ? filterState.history : new ArrayList<>();
    myResultPanel.setFiltersHistory(filterHistory);

    if (shouldRestoreFilter(state)) {
      // toggleFiltering flips the flag, so it is called only when the current and saved values
      // differ.
      if (myResultPanel.isFilteringEnabled() != filterState.enabled) {
        myResultPanel.toggleFiltering();
      }
      myResultPanel.setFilterText(filterState.text, -1);
      if (StringUtil.isNotEmpty(filterState.text)) {
        // After restoring non-empty filter text, the panel is told to ignore the current filter
        // text.
        myResultPanel.setIgnoreCurrentFilterText(true);
      }
    }
    else {
      // From an earlier launch, the filter is reset to the dialect's empty WHERE clause instead of
      // the saved text.
      String whereClause = DmlUtilKt.dmlGenerator(DataGridUtil.getDbms(getDataGrid())).getEmptyWhereClause();
      myResultPanel.setFilterText(whereClause, -1);
    }
  }

  /**
   * Editor history state, written and read through the xmlb annotations on its fields.
   */
  static class State implements FileEditorState, Serializable {
    @Attribute("lastOpenedTimestamp")
    public long lastOpenedTimestamp = 0;

    @Attribute("presentationMode")
    public String presentationMode = "";

    @Attribute("transposed")
    public boolean transposed = false;

    @Attribute("sessionName")
    public @Nls String sessionName = null;

    @Property(surroundWithTag = false)
    public Filter filter = new Filter();

    @XCollection(propertyElementName = "column-attributes", elementTypes = Column.class)
    public List<Column> columnAttributes = new ArrayList<>();

    @Attribute("projectRestartId")
    public String projectRestartId = null;

    @Attribute("pageSize")
    public int pageSize = -2;

    @Attribute("extractor")
    public String extractorFactoryId = "";

    @Override
    public boolean canBeMergedWith(FileEditorState otherState, FileEditorStateLevel level) {
      // States are never merged, so each saved state is kept as it is.
      return false;
    }

    @Tag("filtering")
    static class Filter implements Serializable {
      @Attribute("enabled")
      public boolean enabled = true;

      /**
       * Excluded from XML serialization, so the filter text survives only in memory, which matches
       * restoring it only within the same launch.
       */
      @Transient
      public String text = "";

      /**
       * Each history entry is written as a filter element whose text attribute holds the entry.
       */
      @Property(surroundWithTag = false)
      @XCollection(elementName = "filter", valueAttributeName = "text")
      public List<String> history = new ArrayList<>();
    }

    @Tag("column")
    static class Column implements Serializable {
      @Attribute("name")
      public String name = "";

      @Attribute("enabled")
      public boolean enabled = true;

      @Attribute("languageId")
      public String languageId = Language.ANY.getID();

      /**
       * Serialized form: view index plus one, or -1 for default or hidden.
       */
      @Attribute("position")
      public int position;
    }
  }

  /**
   * Delays the first-page load of a hook-up until one of its grids is shown and the table's data
   * is available, then completes a callback that navigation actions wait on.
   */
  private static final class DeferredLoader implements Disposable, Activatable {
    /**
     * One loader per hook-up, with keys compared by identity and not by equals.
     */
    private static final Map<DatabaseTableGridDataHookUp, DeferredLoader> LOADERS = ConcurrentCollectionFactory.createMap(ContainerUtil.identityStrategy());
    private final DataGridSessionClient mySession;
    /**
     * Held weakly, so registering a grid does not keep it from being collected.
     */
    private final Collection<DataGrid> myGrids;
    private final ActionCallback myInitialLoadCallback;
    /**
     * NONE until a grid is first shown, INITIATED while waiting for table data, COMPLETED once the
     * load has been started.
     */
    enum LoadingState {NONE, INITIATED, COMPLETED}

    private LoadingState myState;

    private DeferredLoader(@NotNull DataGridSessionClient session) {
      myGrids = new WeakList<>();
      myInitialLoadCallback = new ActionCallback();
      myState = LoadingState.NONE;
      mySession = session;
      Disposer.register(mySession, this);
    }

    public static void installOn(@NotNull DataGrid grid) {
      DataGridSessionClient session = getTableHookUp(grid);
      DeferredLoader loader = LOADERS.get(session);
      // Grids sharing a hook-up reuse the same loader.
      if (loader == null) LOADERS.put(session, loader = new DeferredLoader(session));
      loader.addGrid(grid);
    }

    public static void doWhenLoaded(@NotNull DataGrid grid, @NotNull Runnable action) {
      DeferredLoader loader = LOADERS.get(getTableHookUp(grid));
      ActionCallback callback = loader == null ? ActionCallback.DONE : loader.myInitialLoadCallback;
      callback.doWhenDone(new DoWhenLoadedActionWrapper(grid, action));
    }

    private static @NotNull DataGridSessionClient getTableHookUp(@NotNull DataGrid grid) {
      // Assumes the grid's hook-up implements DataGridSessionClient; the cast fails otherwise.
      return (DataGridSessionClient)grid.getDataHookup();
    }

    private void addGrid(@NotNull DataGrid grid) {
      myGrids.add(grid);
      if (myState == LoadingState.NONE) {
        // Only before loading starts is a one-shot visibility notifier attached; grids added later
        // just join the list.
        Disposer.register(grid, new UiNotifyConnector.Once(grid.getComponent(), this));
      }
    }

    @Override
    public void showNotify() {
      // With several grids, only the first one to be shown starts the process.
      if (myState != LoadingState.NONE) return;
      myState = LoadingState.INITIATED;
      for (DataGrid grid : myGrids) {
        DataGridUtil.setProgressMessage(grid, DatabaseBundle.message("DataView.connecting"));
      }

      // The subscription ends with this loader; each database model change re-runs update, so the
      // load starts once the element and its data appear.
      mySession.getProject().getMessageBus().connect(this).subscribe(DbPsiFacade.TOPIC, o -> update());
      update();
    }

    private void update() {
      VirtualFile file = mySession.getVirtualFile();
      // If the file is invalid or no element is found, nothing happens until the next change
      // notification.
      DbElement element = file.isValid() ? DbImplUtil.findElement(mySession.getProject(), file) : null;
      if (element == null) return;

      // COMPLETED is set before loadTable, so repeated notifications cannot start a second load.
      if (myState != LoadingState.COMPLETED && DatabaseEditorHelper.isTableDataAvailable(element)) {
        myState = LoadingState.COMPLETED;
        loadTable();
      }
    }

    private void loadTable() {
      // The source is built from the first grid; the listener below compares sources by reference
      // to pick out this request's events.
      GridRequestSource<DataConsumer.Row, DataConsumer.Column> initialLoadSource = GridRequestSource.create(JBIterable.from(myGrids).first(), null);
      Disposable initialLoadDisposable = Disposer.newDisposable();
      // The listener is removed when this loader is disposed.
      Disposer.register(this, initialLoadDisposable);

      mySession.addRequestListener(new GridDataHookUp.RequestListener<>() {
        String myErrorMessage;

        @Override
        public void error(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                          @Nullable String message,
                          @Nullable List<DatabaseErrorHandler.Fix> fixes,
                          @Nullable Throwable th) {
          if (initialLoadSource == source) {
            // Kept so a later failed requestFinished can reject the callback with this message.
            myErrorMessage = message;
          }
        }

        @Override
        public void updateCountReceived(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, int updateCount) {
        }

        @Override
        public void requestFinished(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, boolean success) {
          if (initialLoadSource == source) {
            if (!success) {
              myInitialLoadCallback.reject(myErrorMessage);
            }
            else {
              myInitialLoadCallback.setDone();
            }
            // Disposing removes the loader from LOADERS, so later doWhenLoaded calls run at once
            // and a later installOn creates a new loader.
            Disposer.dispose(DeferredLoader.this);
          }
        }
      }, initialLoadDisposable);
      mySession.getLoader().loadFirstPage(initialLoadSource);
    }

    @Override
    public void dispose() {
      // Runs on disposal after the load or when the session is disposed, since the constructor
      // registers this loader under the session.
      LOADERS.remove(mySession);
    }

    /**
     * Runs the action at most once, and not at all if the grid is disposed before the load
     * finishes.
     */
    private static class DoWhenLoadedActionWrapper implements Runnable, Disposable {
      private Runnable myAction;

      DoWhenLoadedActionWrapper(@NotNull DataGrid grid, @NotNull Runnable action) {
        myAction = action;
        Disposer.register(grid, this);
      }

      @Override
      public void dispose() {
        myAction = null;
      }

      @Override
      public void run() {
        try {
          if (myAction != null) myAction.run();
        }
        finally {
          myAction = null;
          // Unregisters from the grid after running, so the wrapper does not outlive its one use.
          Disposer.dispose(this);
        }
      }
    }
  }

  /**
   * Delayed mode: onInit marks the panel as delayed, applying state does nothing, and reload lifts
   * the delay before installing the loader.
   */
  private class MyDelayedLoadingManager implements LoadingManager {
    @Override
    public void onInit() {
      DatabaseStartupActivity.DataEditorConfigurator.delayLoading(myResultPanel);
    }

    @Override
    public void onEditorStateApplied() {
    }

    @Override
    public void reload() {
      DatabaseStartupActivity.DataEditorConfigurator.disableLoadingDelay(myResultPanel);
      DeferredLoader.installOn(myResultPanel);
    }
  }

  /**
   * Instant mode: the loader is installed on the first state application and again on each reload.
   */
  private class MyInstantLoadingManager implements LoadingManager {
    @Override
    public void onInit() {
    }

    @Override
    public void onEditorStateApplied() {
      DeferredLoader.installOn(myResultPanel);
    }

    @Override
    public void reload() {
      DeferredLoader.installOn(myResultPanel);
    }
  }

  /**
   * Hooks called from the constructor (onInit), the first setState (onEditorStateApplied) and
   * through the OpenDataFileDescriptor that navigateTo passes this manager to.
   */
  interface LoadingManager {
    void onInit();

    void onEditorStateApplied();

    void reload();
  }
}
