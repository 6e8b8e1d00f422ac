/*
 * Shows a popup on a JDBC console for picking the database, schema or multi-element search path
 * that the console runs against, and remembers that choice per file. actionPerformed builds a
 * first step with createInitialStep, picked by dialect: a database list whose rows open schema
 * lists (DbScStep), an editable search path (SearchPathStep), or a flat single-choice list
 * (SingleScOrDbStep). createPopupForStep maps each step type to its popup class, and nested steps
 * go through the same mapping. A finished choice goes to switchSearchPath, which either asks the
 * console to switch or sets schema or catalog on the JDBC connection. The chosen path is stored as
 * a VFS file attribute, and scheduleSavedSchemaSwitch reads it back.
 */
package com.intellij.database.run.actions;

import com.intellij.CommonBundle;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.session.PerProjectFileAttributes;
import com.intellij.database.dataSource.DataSourceSchemaMapping;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.TreePattern;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.openapi.ui.popup.ListSeparator;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseStep;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.ui.RowsDnDSupport;
import com.intellij.ui.popup.PopupState;
import com.intellij.ui.popup.WizardPopup;
import com.intellij.ui.popup.list.ListPopupImpl;
import com.intellij.ui.popup.list.PopupListElementRenderer;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.ui.EditableModel;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import icons.DatabaseIcons;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenCustomHashMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An action group that is also DumbAware, so the IDE keeps it available while indexes are being
 * built.
 */
public final class ChooseSchemaAction extends AlignedIconWithTextAction.Group implements DumbAware {
  /**
   * Tracks the open popup so that the click which just hid it does not open it again.
   */
  private final PopupState<JBPopup> myPopupState = PopupState.forPopup();
  /**
   * Natural order by display name, so "s2" sorts before "s10"; every list in the popups is sorted
   * with it.
   */
  private static final Comparator<ObjectPath> PATH_COMPARATOR = (o1, o2) -> StringUtil.naturalCompare(o1.getDisplayName(), o2.getDisplayName());
  /**
   * Older per-file attribute; getSelectedSearchPath moves any value found here into the
   * per-project attribute and then clears it.
   */
  private static final FileAttribute LEGACY_SEARCH_PATH_ATTRIBUTE = new FileAttribute("datasource_namespace", 2, true);
  /**
   * get(project) may return null; reads and writes are then skipped.
   */
  private static final PerProjectFileAttributes ourSearchPathAttributes = new PerProjectFileAttributes("datasource.namespace", 1);

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    // A click on the button while the popup is open first hides it; without this check the same
    // click would reopen it at once.
    if (myPopupState.isRecentlyHidden()) return; // do not show new popup

    JdbcConsole console = JdbcConsole.findConsole(e);
    if (console == null) return;


    // The root popup has no parent popup and no parent value.
    JBPopup popup = createPopupForStep(console.getProject(), null, createInitialStep(console), null);
    // Registers the popup with the state so that hiding it later is recorded for the check above.
    myPopupState.prepareToShow(popup);
    DbUIUtil.showPopup(popup, null, e);
    // Packed after showing so width and height fit the final content, including the ad text set in
    // the popup constructors.
    popup.pack(true, true);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    JdbcConsole console = JdbcConsole.findConsole(e);
    Presentation presentation = e.getPresentation();
    // Worked out before the null check; the ternary keeps it from touching a missing console.
    ObjectKind kind = console == null ? null : DbImplUtil.getDatabaseDialect(console).getSearchPathObjectKind();

    if (console == null) {
      presentation.setEnabledAndVisible(false);
      return;
    }
    presentation.setEnabledAndVisible(true);

    // The console's live path comes first; the copy kept on the file (set by
    // scheduleSavedSchemaSwitch) is used when the live one is empty or starts with a NONE-kind
    // element.
    List<ObjectPath> schemas = SearchPath.getElements(console.getSearchPath());
    if (schemas.isEmpty() || schemas.get(0).kind == ObjectKind.NONE) {
      schemas = SearchPath.getElements(DatabaseDataKeys.SEARCH_PATH_KEY.get(console.getFile()));
    }
    // Dialects without a search-path kind are shown as working on schemas.
    ObjectKind expected = ObjectUtils.chooseNotNull(kind, ObjectKind.SCHEMA);
    // True when the path stops above the expected level, e.g. expected SCHEMA but the first
    // element is database "db1", which displays as "db1.<schema>".
    boolean shorter = !schemas.isEmpty() && schemas.get(0).kind != expected;
    boolean isToolbar = e.isFromActionToolbar();
    // Only the toolbar shows the current path; menus show the fixed action label.
    String schemasText = !isToolbar || schemas.isEmpty() ? "" : DbImplUtil.searchPathPresentation(schemas);
    String placeholder = StringUtil.toLowerCase(expected.name());
    // Empty path gives "<schema>"; longer texts are cut to 30 characters with an ellipsis and no
    // kept suffix.
    String text = !isToolbar ? DatabaseBundle.message("action.ChooseSchema.text") : StringUtil.shortenTextWithEllipsis(
      StringUtil.isEmpty(schemasText)
      ? "<" + placeholder + ">"
      : shorter ? schemasText + ".<" + placeholder + ">" : schemasText, 30, 0);
    presentation.setText(text, false);
    presentation.setDescription(DatabaseBundle.message("action.ChooseSchema.description"));
    // Icon only in the toolbar, matching the kind the text talks about.
    presentation.setIcon(e.isFromActionToolbar() ? DbPresentation.getIcon(expected) : null);
  }

  /**
   * Used for the root popup and, through SimpleListPopup.createPopup, for every substep, so a
   * DbScStep substep gets the right popup too. Any other step, such as SingleScOrDbStep, gets the
   * plain list popup.
   */
  private static WizardPopup createPopupForStep(@Nullable Project project, @Nullable WizardPopup parent, @NotNull ListPopupStep<ObjectPath> step, @Nullable ObjectPath parentValue) {
    if (step instanceof SearchPathStep) {
      return new SearchPathPopup(project, parent, ((SearchPathStep)step), parentValue);
    }
    else if (step instanceof DbScStep) {
      return new DbScListPopup(project, parent, ((DbScStep)step), parentValue);
    }
    else {
      return new SimpleListPopup(project, parent, step, parentValue);
    }
  }

  @NotNull
  private static ListPopupStep<ObjectPath> createInitialStep(@NotNull JdbcConsole console) {
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(console);
    // The two-level database-then-schema list is used when the dialect does not switch databases
    // directly but the URL binds a database, or the dialect can write SQL for a database-kind
    // path. The "test" path only probes whether such SQL exists, and is never run.
    if (dialect.getSearchPathObjectKind() != ObjectKind.DATABASE &&
        (JdbcUrlParserUtil.isDatabaseBounded(console.getTarget()) ||
         dialect.sqlSetSearchPath(SearchPath.of(ObjectPath.create("test", ObjectKind.DATABASE))) != null)) {
      return DbScStep.create(console);
    }
    else if (dialect.supportsSearchPath()) {
      return new SearchPathStep(console);
    }
    else {
      return SingleScOrDbStep.create(console);
    }
  }

  /**
   * Restores the path saved for the console's file. getAutoSwitchPath may refuse it by returning
   * null, and then nothing changes.
   */
  public static void scheduleSavedSchemaSwitch(@NotNull JdbcConsole console) {
    SearchPath savedPath = getSchemaToSwitchToInner(console);
    if (savedPath == null) return;
    SearchPath path = DbImplUtil.getAutoSwitchPath(console.getDataSource(), savedPath);
    if (path == null) return;

    console.switchSchema(path, false);
    // Kept on the file so update() can still show the path when the console reports none.
    DatabaseDataKeys.SEARCH_PATH_KEY.set(console.getFile(), path);
  }

  @Nullable
  private static SearchPath getSchemaToSwitchToInner(@NotNull JdbcConsole console) {
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(console);
    SearchPath schemaPaths = getSelectedSearchPath(console.getProject(), console.getVirtualFile(), dialect);
    // Nothing saved, or a saved path whose current element is NONE, means no switch.
    if (schemaPaths == null || schemaPaths.getCurrent().kind == ObjectKind.NONE) return null;

    LocalDataSource localDataSource = console.getDataSource();
    // While the data source is loading, its namespaces cannot be looked up yet. The method re-runs
    // scheduleSavedSchemaSwitch once the facade update is processed and returns null for now.
    if (localDataSource.isLoading()) {
      DataSourceUiUtil.promiseFacadeUpdate(DbPsiFacade.getInstance(console.getProject()), console)
        .onProcessed(unused -> scheduleSavedSchemaSwitch(console));
    }
    else {
      // Keeps only schema and database elements that still exist as namespaces in the data source;
      // e.g. saved "db1,db1.gone" where "gone" was dropped yields just db1.
      return SearchPath
        .of(JBIterable.from(SearchPath.getElements(schemaPaths))
              .filter(p -> (p.kind == ObjectKind.SCHEMA || p.kind == ObjectKind.DATABASE) && DatabaseEditorHelper.findNamespace(console.getProject(), localDataSource, p) != null)
              .toList());
    }
    return null;
  }

  /**
   * Stores the path as a comma-joined string; a null path is written as a null value.
   */
  public static void setSelectedSearchPath(@NotNull Project project, @NotNull VirtualFile file, @Nullable SearchPath schemaPaths) {
    FileAttribute attribute = ourSearchPathAttributes.get(project);
    if (attribute != null) {
      DbImplUtil.writeVFSAttributeSafe(file, attribute, serialize(schemaPaths));
    }
  }

  @Nullable
  private static SearchPath getSelectedSearchPath(@NotNull Project project, @NotNull VirtualFile file, @NotNull DatabaseDialectEx dialect) {
    MetaModel metaModel = DbImplUtil.getMetaModel(dialect.getDbms());
    String legacyValue = DbImplUtil.readVFSAttributeSafe(file, LEGACY_SEARCH_PATH_ATTRIBUTE);
    // One-time move: the legacy value is cleared, copied into the per-project attribute if one
    // exists, and returned, so later reads use only the new attribute.
    if (legacyValue != null) {
      DbImplUtil.writeVFSAttributeSafe(file, LEGACY_SEARCH_PATH_ATTRIBUTE, null);
      FileAttribute attributes = ourSearchPathAttributes.get(project);
      if (attributes != null) DbImplUtil.writeVFSAttributeSafe(file, attributes, legacyValue);
      return deserializeList(legacyValue, metaModel);
    }
    FileAttribute attribute = ourSearchPathAttributes.get(project);
    if (attribute == null) return null;
    String value = DbImplUtil.readVFSAttributeSafe(file, attribute);
    return deserializeList(value, metaModel);
  }

  @Nullable
  private static SearchPath deserializeList(@Nullable String text, @NotNull MetaModel metaModel) {
    // Splits on the same comma that serialize joins with; e.g. "a,b" gives two paths, each parsed
    // against the dialect's meta model.
    if (text == null) return null;
    return SearchPath.of(JBIterable.of(text.split(","))
                           .transform(x -> ObjectPaths.deserialize(x, metaModel)).toList());
  }

  /**
   * Non-null input always yields a non-null string.
   */
  @Contract("!null->!null")
  private static String serialize(@Nullable SearchPath paths) {
    if (paths == null) return null;
    return StringUtil.join(paths.elements, ObjectPaths::serialize, ",");
  }

  @NlsContexts.Label
  @NotNull
  private static String getText(ObjectPath value) {
    // Null gives an empty label, and an empty name gives the "unnamed" label with the kind's
    // presentable name.
    if (value == null) return "";
    String text = value.getName();
    return text.isEmpty() ? DatabaseBundle.message("label.unnamed", value.kind.getPresentableName()) : text;
  }

  /**
   * Checks one path by wrapping it as a one-element search path.
   */
  private static boolean canSwitchTo(DatabaseDialectEx dialect, ObjectPath path) {
    return DbImplUtil.canSwitchTo(SearchPath.of(path), dialect);
  }

  private static void switchSearchPath(@NotNull JdbcConsole console, @NotNull SearchPath path) {
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(console);
    // Dialects with a search-path kind let the console do the switch, which is posted to run later
    // on the UI thread.
    if (dialect.getSearchPathObjectKind() != null) {
      ApplicationManager.getApplication().invokeLater(() -> console.switchSchema(path, true));
    }
    else {
      // Otherwise only the current element is used, and it is applied through the JDBC connection
      // in a raw request.
      ObjectPath current = path.getCurrent();
      console.getMessageBus().getDataProducer().processRequest(new DataRequest.RawRequest(console) {
        @Override
        public void processRaw(DataRequest.Context context, DatabaseConnection connection) throws Exception {
          RemoteConnection remote = connection.getRemoteConnection();
          if (current.kind == ObjectKind.SCHEMA) {
            // The value is read back after setting, because a driver may ignore the call; a
            // mismatch is reported as an unsupported switch.
            remote.setSchema(current.getName());
            if (!Objects.equals(current.getName(), remote.getSchema())) {
              throw new UnsupportedOperationException(DatabaseBundle.message("action.ChooseSchema.jdbc.switch.sc"));
            }
          }
          else if (current.kind == ObjectKind.DATABASE) {
            remote.setCatalog(current.getName());
            if (!Objects.equals(current.getName(), remote.getCatalog())) {
              throw new UnsupportedOperationException(DatabaseBundle.message("action.ChooseSchema.jdbc.switch.db"));
            }
          }
          else {
            // Any other kind fails, with the kind's text lower-cased and then capitalized in the
            // message.
            throw new UnsupportedOperationException(StringUtil.capitalize(StringUtil.toLowerCase(current.kind.toString())) + " switch is not supported by driver");
          }
        }
      });
    }
  }

  /**
   * Base for flat lists split into two blocks: introspected paths first, then the rest under a
   * "non-introspected" separator. myIntrospectedEnd is the index where the second block starts and
   * must lie between 0 and the list size.
   */
  private abstract static class ObjectPathsStep extends BaseStep<ObjectPath> implements ListPopupStep<ObjectPath> {
    private final ListSeparator myIntrospectedSep = new ListSeparator(
      DatabaseBundle.message("action.ChooseSchema.non.introspected"));
    protected final List<ObjectPath> myPaths;
    protected final int myIntrospectedEnd;
    protected final ObjectPath myCurrent;

    protected ObjectPathsStep(List<ObjectPath> paths, int end, ObjectPath current) {
      myPaths = paths;
      myIntrospectedEnd = end;
      myCurrent = current;
      // Sorts each block on its own, in place, so the caller's list is reordered and the block
      // boundary stays at the same index.
      myPaths.subList(0, myIntrospectedEnd).sort(PATH_COMPARATOR);
      myPaths.subList(myIntrospectedEnd, myPaths.size()).sort(PATH_COMPARATOR);
    }

    @Override
    public boolean isSpeedSearchEnabled() {
      return true;
    }

    @Override
    public boolean isAutoSelectionEnabled() {
      return false;
    }

    @Override
    @NotNull
    public String getTextFor(ObjectPath value) {
      return getText(value);
    }

    @NotNull
    @Override
    public List<ObjectPath> getValues() {
      return myPaths;
    }

    @Override
    public @Nullable String getTitle() {
      return null;
    }

    @Override
    public void canceled() {
    }

    @Override
    public boolean isSelectable(ObjectPath value) {
      return true;
    }

    @Override
    public @Nullable Icon getIconFor(ObjectPath aValue) {
      return null;
    }

    @Override
    public @Nullable ListSeparator getSeparatorAbove(ObjectPath value) {
      // The separator goes above the first non-introspected row; when every path is introspected
      // (end equals size) there is none.
      return myIntrospectedEnd < myPaths.size() && value.equals(myPaths.get(myIntrospectedEnd)) ? myIntrospectedSep : null;
    }

    @Override
    public int getDefaultOptionIndex() {
      // -1 when there is no current path or it is not in the list, so nothing is preselected.
      return myPaths.indexOf(myCurrent);
    }
  }

  /**
   * One-level list where choosing a row makes it the whole search path; the list holds schemas or
   * databases the dialect can switch to.
   */
  private static class SingleScOrDbStep extends ObjectPathsStep {
    private final JdbcConsole myConsole;

    static SingleScOrDbStep create(@NotNull JdbcConsole console) {
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(console);
      ObjectKind kind = dialect.getSearchPathObjectKind();
      LocalDataSource dataSource = console.getDataSource();
      boolean sensitive = console.getDataSource().getCaseModes().quoted.sensitive;
      // Keys are compared case-sensitively or not, following the data source's quoted-identifier
      // case mode, so the same namespace from the search path and from the model lands in one
      // entry. The value says whether it is introspected.
      Map<ObjectPath, Boolean> allPaths =
        sensitive ? CollectionFactory.createSmallMemoryFootprintMap() : new Object2ObjectOpenCustomHashMap<>(ObjectPaths.INSENSITIVE_STRATEGY);
      ObjectPath cur = null;
      for (ObjectPath path : SearchPath.getElements(console.getSearchPath())) {
        // A null kind means switching goes through JDBC setSchema or setCatalog, so every element
        // is offered.
        if (kind == null || canSwitchTo(dialect, path)) {
          // The first usable element of the console's path becomes the preselected row.
          if (cur == null) cur = path;
          allPaths.put(path, false);
        }
      }
      TreePattern scope = dataSource.getIntrospectionScope();
      // Walks the model expanding only database nodes, so it sees databases and their direct
      // children; ObjectPaths.of gives null for objects that have no path, and those are skipped.
      for (DasObject namespace : dataSource.getModel().traverser().expand(DasUtil.byKind(ObjectKind.DATABASE))) {
        ObjectPath path = ObjectPaths.of(namespace);
        if (path != null && (kind == null || canSwitchTo(dialect, path))) {
          // Model entries are put after search-path entries, so a namespace present in both gets
          // the model's introspection flag; search-path-only entries stay non-introspected.
          allPaths.put(path, DataSourceSchemaMapping.isIntrospected(scope, namespace));
        }
      }
      List<ObjectPath> paths = new ArrayList<>(allPaths.size());
      int sep = 0;
      // Two passes over the map: introspected entries first, then the rest, with sep left at the
      // count of the first block. E.g. {a:true, b:false, c:true} gives [a, c, b] and sep 2; the
      // constructor then sorts each block.
      for (int i = 0; i < 2; i++) {
        boolean introspected = i == 0;
        for (Map.Entry<ObjectPath, Boolean> entry : allPaths.entrySet()) {
          if (introspected == entry.getValue()) paths.add(entry.getKey());
        }
        if (introspected) sep = paths.size();
      }
      return new SingleScOrDbStep(console, paths, cur, sep);
    }

    SingleScOrDbStep(@NotNull JdbcConsole console, @NotNull List<ObjectPath> paths, @Nullable ObjectPath current, int introspectedEnd) {
      super(paths, introspectedEnd, current);
      myConsole = console;
    }

    @Override
    public @Nullable PopupStep<?> onChosen(@Nullable ObjectPath selectedValue, boolean finalChoice) {
      if (selectedValue != null) {
        // single element search path
        switchSearchPath(myConsole, SearchPath.of(selectedValue));
      }
      // Always ends the popup chain, even with no value.
      return FINAL_CHOICE;
    }

    @Override
    public boolean hasSubstep(ObjectPath selectedValue) {
      return false;
    }
  }

  /**
   * Editable search path: the list shows the path items first and the remaining switchable
   * namespaces after them, with introspected ones before the others. Each path lives in exactly
   * one of mySearchPath and myRest, and every mutating method keeps it so.
   */
  private static class SearchPathStep extends BaseStep<ObjectPath> implements ListPopupStep<ObjectPath> {
    private final ListSeparator mySearchPathSeparator = new ListSeparator(DatabaseBundle.message("action.ChooseSchema.search.path"));
    private final ListSeparator myAvailSeparator = new ListSeparator(DatabaseBundle.message("action.ChooseSchema.add.to.search.path"));
    private final ListSeparator myIntrospectedSep = new ListSeparator(
      DatabaseBundle.message("action.ChooseSchema.non.introspected"));
    private final JdbcConsole myConsole;
    private final List<ObjectPath> mySearchPath;
    private final List<ObjectPath> myInitialPath;
    private final List<ObjectPath> myRest;
    private final List<ObjectPath> myPaths = new ArrayList<>(); // unified list of mySearchPath and myRest
    /**
     * Set by every mutation; getValues rebuilds the joined list from the two parts.
     */
    private boolean myPathsDirty = true;
    /**
     * Paths drawn with no "non-introspected" separator above them and sorted first within the
     * rest.
     */
    private final Set<ObjectPath> myIntrospected;


    /**
     * Used for a schema substep of DbScStep. The lists are copied so edits here leave the caller's
     * lists alone, and the rest is the given paths minus the path items.
     */
    SearchPathStep(@NotNull JdbcConsole console, @NotNull List<ObjectPath> paths, @NotNull List<ObjectPath> searchPath,
                   @NotNull Set<ObjectPath> introspected) {
      myConsole = console;
      mySearchPath = new ArrayList<>(searchPath);
      myRest = new ArrayList<>(paths);
      myRest.removeAll(mySearchPath);
      // Snapshot that changed() and reset() compare against and restore.
      myInitialPath = new ArrayList<>(mySearchPath);
      myIntrospected = introspected;
    }

    SearchPathStep(@NotNull JdbcConsole console) {
      myConsole = console;
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(console);
      LocalDataSource dataSource = console.getDataSource();

      mySearchPath = new ArrayList<>();
      for (ObjectPath path : SearchPath.getElements(console.getSearchPath())) {
        // Path elements the dialect cannot switch to are dropped, so they cannot be re-applied.
        if (!canSwitchTo(dialect, path)) continue;
        mySearchPath.add(path);
      }
      myRest = new ArrayList<>();
      myIntrospected = new HashSet<>();
      TreePattern scope = dataSource.getIntrospectionScope();
      // Same walk as in SingleScOrDbStep: databases and their direct children, keeping switchable
      // ones.
      for (DasObject namespace : dataSource.getModel().traverser().expand(DasUtil.byKind(ObjectKind.DATABASE))) {
        ObjectPath path = ObjectPaths.of(namespace);
        if (path != null && canSwitchTo(dialect, path)) {
          myRest.add(path);
          if (DataSourceSchemaMapping.isIntrospected(scope, namespace)) {
            myIntrospected.add(path);
          }
        }
      }
      // Keeps the two parts disjoint; a namespace already in the path is not offered again.
      myRest.removeAll(mySearchPath);
      myInitialPath = new ArrayList<>(mySearchPath);
    }

    @Override
    public boolean isSpeedSearchEnabled() {
      return true;
    }

    @Override
    @NotNull
    public String getTextFor(ObjectPath value) {
      return getText(value);
    }

    @NotNull
    @Override
    public List<ObjectPath> getValues() {
      if (myPathsDirty) {
        // Puts introspected paths first (false sorts before true), then orders by name; the path
        // items keep the user's order.
        ContainerUtil.sort(myRest, Comparator
          .<ObjectPath, Boolean>comparing(p -> !myIntrospected.contains(p))
          .thenComparing(PATH_COMPARATOR));
        myPaths.clear();
        myPaths.addAll(mySearchPath);
        myPaths.addAll(myRest);
      }
      return myPaths;
    }

    @Override
    public @Nullable String getTitle() {
      return null;
    }

    @Override
    public @Nullable PopupStep<?> onChosen(@Nullable ObjectPath selectedValue, boolean finalChoice) {
      return null;
    }

    @Override
    public boolean hasSubstep(ObjectPath selectedValue) {
      return false;
    }

    @Override
    public void canceled() {

    }

    @Override
    public boolean isSelectable(ObjectPath value) {
      return true;
    }

    @Override
    public @Nullable Icon getIconFor(ObjectPath aValue) {
      return null;
    }

    @Override
    public @Nullable ListSeparator getSeparatorAbove(ObjectPath value) {
      // Header above the first path item, a second header above the first rest item, and the
      // "non-introspected" separator above the first non-introspected rest item that follows an
      // introspected one. E.g. rest [a*, b*, c, d] with * introspected puts it above c only.
      if (Comparing.equal(value, ContainerUtil.getFirstItem(mySearchPath))) return mySearchPathSeparator;
      if (Comparing.equal(value, ContainerUtil.getFirstItem(myRest))) return myAvailSeparator;
      if (myIntrospected.contains(value)) return null;
      int idx = myRest.indexOf(value);
      if (idx < 1) return null;
      if (myIntrospected.contains(myRest.get(idx - 1))) return myIntrospectedSep;
      return null;
    }

    @Override
    public int getDefaultOptionIndex() {
      // Row 0 is the first path item when the path is not empty.
      return 0;
    }

    @NotNull
    public JdbcConsole getConsole() {
      return myConsole;
    }

    @NotNull
    public List<ObjectPath> getPathItems() {
      return mySearchPath;
    }

    public boolean changed() {
      // Order matters: [a, b] against an initial [b, a] counts as changed.
      return !mySearchPath.equals(myInitialPath);
    }

    /**
     * Items not in the path are ignored; a removed item goes to the end of the rest and is sorted
     * into place by the next getValues.
     */
    public void removeFromPath(ObjectPath item) {
      if (!mySearchPath.remove(item)) return;
      myRest.add(item);
      myPathsDirty = true;
    }

    /**
     * idx refers to positions before the item is taken out, so a forward move is lowered by one.
     * E.g. path [a, b, c], move a to 2: after removal [b, c], idx 1, result [b, a, c]. An item
     * coming from the rest is inserted at idx, which must not exceed the path size.
     */
    public void moveInPath(ObjectPath item, int idx) {
      int prevIdx = mySearchPath.indexOf(item);
      if (prevIdx == idx) return;
      if (prevIdx != -1) {
        mySearchPath.remove(prevIdx);
      }
      else {
        myRest.remove(item);
      }
      if (prevIdx != -1 && idx > prevIdx) idx--;
      mySearchPath.add(idx, item);
      myPathsDirty = true;
    }

    public void reset() {
      // Everything not in the initial path returns to the rest; its order comes from the sort in
      // getValues.
      Set<ObjectPath> values = new HashSet<>(getValues());
      mySearchPath.clear();
      mySearchPath.addAll(myInitialPath);
      values.removeAll(mySearchPath);
      myRest.clear();
      myRest.addAll(values);
      myPathsDirty = true;
    }
  }

  /**
   * First level of the two-level chooser: lists top-level databases. Pointing into a database
   * opens a list of its schemas; a final choice switches to the database itself.
   */
  private static class DbScStep extends ObjectPathsStep {

    private final JdbcConsole myConsole;

    static DbScStep create(@NotNull JdbcConsole console) {
      LocalDataSource dataSource = console.getDataSource();
      List<ObjectPath> paths = new ArrayList<>();
      int sep = 0;
      TreePattern scope = dataSource.getIntrospectionScope();
      // alwaysFalse expands nothing, so only the model's top-level objects are seen. Introspected
      // databases are inserted at the end of the front block and the others appended, then the
      // constructor sorts both blocks.
      for (DasObject namespace : dataSource.getModel().traverser().expand(Conditions.alwaysFalse())) {
        ObjectPath path = ObjectPaths.of(namespace);
        if (path != null && path.kind == ObjectKind.DATABASE) {
          int i;
          if (DataSourceSchemaMapping.isIntrospected(scope, namespace)) i = sep++; else i = paths.size();
          paths.add(i, path);
        }
      }
      ObjectPath cur = SearchPath.getCurrent(console.getSearchPath());
      if (cur != null) {
        // The current row is the database above the console's current path element; when that
        // database is missing from the model it is added at the end so it can still be
        // preselected.
        ObjectPath dbPath = cur.findParent(ObjectKind.DATABASE, false);
        if (dbPath != null && !paths.contains(dbPath)) {
          paths.add(dbPath);
        }
        cur = dbPath;
      }
      return new DbScStep(console, paths, cur, sep);
    }

    DbScStep(@NotNull JdbcConsole console, @NotNull List<ObjectPath> paths, @Nullable ObjectPath current, int introspectedEnd) {
      super(paths, introspectedEnd, current);
      myConsole = console;
    }

    @Override
    public @Nullable PopupStep<?> onChosen(@Nullable ObjectPath selectedValue, boolean finalChoice) {
      // A non-final choice, such as moving into the submenu, builds the schema step for the chosen
      // database; a final one switches to the database.
      if (!finalChoice && selectedValue != null) {
        DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(myConsole);
        List<ObjectPath> paths = new ArrayList<>();
        int sep = 0;
        TreePattern scope = myConsole.getDataSource().getIntrospectionScope();
        for (DasObject schema : getSchemas(selectedValue)) {
          boolean introspected = DataSourceSchemaMapping.isIntrospected(scope, schema);
          ObjectPath p = ObjectPaths.of(schema);
          // Introspected schemas go into the front block at sep, and the others are appended.
          if (!introspected) paths.add(p);
          else paths.add(sep++, p);
        }
        List<ObjectPath> searchPath = new ArrayList<>(SearchPath.getElements(myConsole.getSearchPath()));
        Iterator<ObjectPath> it = searchPath.iterator();
        while (it.hasNext()) {
          ObjectPath p = it.next();
          // Keeps only schemas of the chosen database, matched by exact parent name. E.g. path
          // [db1.s1, db2.s2] with db1 chosen leaves [db1.s1].
          if (p.kind != ObjectKind.SCHEMA || p.parent == null || !p.parent.name.equals(selectedValue.getName())) it.remove();
        }
        if (dialect.supportsSearchPath()) {
          // Multi-element dialects get the editable step, with the front sep schemas marked
          // introspected.
          return new SearchPathStep(myConsole, paths, searchPath, new HashSet<>(paths.subList(0, sep)));
        }
        else {
          ObjectPath cur = ContainerUtil.getFirstItem(searchPath);
          // Single-choice fallback preselects the first kept schema, but only if it is listed.
          if (cur != null && !paths.contains(cur)) cur = null;
          return new SingleScOrDbStep(myConsole, paths, cur, sep);
        }
      }
      else if (selectedValue != null) {
        // single element search path
        switchSearchPath(myConsole, SearchPath.of(selectedValue));
      }
      return FINAL_CHOICE;
    }

    @Override
    public boolean hasSubstep(ObjectPath selectedValue) {
      // A database with no schemas, or schema control FORBID, has no submenu; DbScListPopup also
      // uses this for its control zone.
      return !getSchemas(selectedValue).isEmpty();
    }

    @NotNull
    public JBIterable<? extends DasObject> getSchemas(@Nullable ObjectPath selectedValue) {
      LocalDataSource dataSource = myConsole.getDataSource();
      if (selectedValue == null || dataSource.getSchemaControl() == DatabaseDriver.SchemaControl.FORBID) {
        return JBIterable.empty();
      }
      // Descends only into the database with the chosen name, skipping the database node itself,
      // and yields its schema children.
      return dataSource.getModel().traverser()
        .expandAndSkip(x -> x.getKind() == ObjectKind.DATABASE && x.getName().equals(selectedValue.getName()))
        .filter(DasUtil.byKind(ObjectKind.SCHEMA))
        .traverse();
    }
  }

  /**
   * List popup shared by all steps: at most 15 visible rows, and nested popups are made through
   * createPopupForStep.
   */
  private static class SimpleListPopup extends ListPopupImpl {

    private final ObjectPath myParentValue;

    SimpleListPopup(@Nullable Project project, @Nullable WizardPopup parent, @NotNull ListPopupStep<ObjectPath> step, @Nullable ObjectPath parentValue) {
      super(project, parent, step, parentValue);
      setMaxRowCount(15);
      myParentValue = parentValue;
      // When opened from another list popup, moving the mouse here puts the parent's selection
      // back on this popup's parent row, so it stays highlighted.
      ListPopupImpl popup = ObjectUtils.tryCast(parent, ListPopupImpl.class);
      if (popup != null) {
        getList().addMouseMotionListener(new MouseMotionAdapter() {
          @Override
          public void mouseMoved(MouseEvent e) {
            if (!Comparing.equal(popup.getList().getSelectedValue(), myParentValue)) {
              popup.getList().setSelectedValue(myParentValue, false);
            }
          }
        });
      }
    }

    /**
     * MouseInfo may return null pointer info; the origin is used then. The point is converted into
     * list coordinates for the first ad text.
     */
    protected @NotNull Point getMousePos() {
      PointerInfo info = MouseInfo.getPointerInfo();
      Point pt = info == null ? new Point(0, 0) : info.getLocation();
      SwingUtilities.convertPointFromScreen(pt, getList());
      return pt;
    }

    /**
     * Caps the width at the pixel width of a fixed sample text in the list font, so long names do
     * not widen the popup.
     */
    protected int trimWidth(int width) {
      FontMetrics fm = getList().getFontMetrics(UIUtil.getListFont());
      return Math.min(fm.stringWidth("Long enough schema name123"), width);
    }

    @Override
    protected WizardPopup createPopup(WizardPopup parent, PopupStep step, Object parentValue) {
      // Non-ObjectPath parent values are passed on as null.
      return step instanceof ListPopupStep ? createPopupForStep(
        getProject(), parent, (ListPopupStep<ObjectPath>)step, ObjectUtils.tryCast(parentValue, ObjectPath.class))
                                           : super.createPopup(parent, step, parentValue);
    }

    public @NotNull ObjectPath getParentValue() {
      return myParentValue;
    }
  }

  /**
   * Database list whose rows with schemas have a control zone ZONE_SIZE pixels wide at the right
   * edge; a click there opens the schemas, and a click elsewhere switches to the database.
   */
  private static class DbScListPopup extends SimpleListPopup {

    private static final int ZONE_SIZE = 20;

    DbScListPopup(@Nullable Project project, @Nullable WizardPopup parent, @NotNull DbScStep step, @Nullable ObjectPath parentValue) {
      super(project, parent, step, parentValue);

      // Lays out every combination of the two ad flags and keeps the largest size, so the popup
      // does not resize when the hint changes under the mouse.
      Dimension sz = new Dimension(0, 0);
      for (int i = 0; i < 4; i++) {
        updateAdvertisement(i % 2 == 0, i / 2 == 0);
        Dimension pref = getContent().getPreferredSize();
        sz.width = Math.max(sz.width, pref.width);
        sz.height = Math.max(sz.height, pref.height);
      }
      sz.width = trimWidth(sz.width + ZONE_SIZE);
      getContent().setPreferredSize(sz);

      updateAdvertisement(getMousePos());
      getList().addMouseMotionListener(new MouseMotionAdapter() {
        @Override
        public void mouseMoved(MouseEvent e) {
          updateAdvertisement(e.getPoint());
        }
      });
      // Keeps the viewport padding on three sides but none on the right, so the control zone
      // reaches the row's edge.
      Insets padding = UIUtil.getListViewportPadding();
      getList().setBorder(JBUI.Borders.empty(padding.top, padding.left, padding.bottom, 0));
    }

    private void updateAdvertisement(@NotNull Point pt) {
      int idx = getList().locationToIndex(pt);
      // No row under the pointer gives the plain "connect" hint; the control zone takes precedence
      // over the current-row hint.
      updateAdvertisement(idx != -1 && isInControlZone(idx, pt), idx != -1 && idx == getStep().getDefaultOptionIndex());
    }

    private void updateAdvertisement(boolean ctrl, boolean cur) {
      if (ctrl) {
        setAdText(DatabaseBundle.message("action.ChooseSchema.db.configure.ad"));
      }
      else if (cur) {
        setAdText(DatabaseBundle.message("action.ChooseSchema.db.default.ad"));
      }
      else {
        setAdText(DatabaseBundle.message("action.ChooseSchema.db.connect.ad"));
      }
    }

    /**
     * A click inside the control zone is not final, so the substep opens; outside any row the base
     * behavior applies.
     */
    @Override
    protected boolean handleFinalChoices(MouseEvent e, Object selectedValue, ListPopupStep<Object> listStep) {
      int index = getList().locationToIndex(e.getPoint());
      if (index == -1) return super.handleFinalChoices(e, selectedValue, listStep);
      return !isInControlZone(index, e.getPoint());
    }

    @Override
    public void handleSelect(boolean handleFinalChoices) {
      // Closes an open schema submenu before a final choice on the database list.
      if (handleFinalChoices) disposeChildren();
      super.handleSelect(handleFinalChoices);
    }

    @Override
    public void handleSelect(boolean handleFinalChoices, InputEvent e) {
      if (handleFinalChoices) disposeChildren();
      super.handleSelect(handleFinalChoices, e);
    }

    @Override
    public DbScStep getStep() {
      return ((DbScStep)super.getStep());
    }

    @Override
    public JList<ObjectPath> getList() {
      return super.getList();
    }

    /**
     * True only inside the row, within its rightmost ZONE_SIZE pixels, and for rows with a
     * substep. E.g. a row at x 0 with width 200 has its zone at x 181 to 199.
     */
    private boolean isInControlZone(int index, Point pt) {
      Rectangle bounds = getList().getCellBounds(index, index);
      ObjectPath val = getList().getModel().getElementAt(index);
      return bounds.contains(pt) && pt.x > bounds.x + bounds.width - ZONE_SIZE && getStep().hasSubstep(val);
    }

    @Override
    protected ListCellRenderer<ObjectPath> getListElementRenderer() {
      return new ElementWithControlRenderer<>(this) {
        {
          // The control label is ZONE_SIZE wide to match the zone tested on clicks.
          myNextStepLabel.setPreferredSize(new Dimension(ZONE_SIZE, 20));
        }

        @Override
        protected void customizeComponent(JList<? extends ObjectPath> list, ObjectPath value, boolean isSelected) {
          super.customizeComponent(list, value, isSelected);
          if (isSelected) {
            highlightZones(list, value);
          }
          else if (myChild instanceof SimpleListPopup &&
                   myChild.isVisible() &&
                   ((SimpleListPopup)myChild).getParentValue() == value) {
            UIUtil.setBackgroundRecursively(myComponent, UIUtil.getListSelectionBackground(false));
          }
        }

        @Override
        protected boolean isInControlZone(int idx, Point pt) {
          return DbScListPopup.this.isInControlZone(idx, pt);
        }
      };
    }
  }

  /**
   * Editable search path popup. Enter makes the selected row the whole path and applies,
   * Ctrl+Enter applies current edits, Space toggles the row, and the move shortcuts reorder. A
   * click replaces the path, while a Ctrl-click or a click in the control zone toggles. Drag and
   * drop reorders, and OK/Cancel show once the path differs from the initial one.
   */
  private static class SearchPathPopup extends SimpleListPopup {
    private static final int ZONE_SIZE = 30;
    private final JComponent myButtonsPanel;

    SearchPathPopup(@Nullable Project project, @Nullable WizardPopup parent, @NotNull SearchPathStep step, @Nullable ObjectPath parentValue) {
      super(project, parent, step, parentValue);

      registerAction("Select schema", KeyEvent.VK_ENTER, 0, new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          replaceItem(getSelectedValue(), getStep());
          apply();
        }
      });
      registerAction("Apply schemas", KeyEvent.VK_ENTER, Event.CTRL_MASK, new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          apply();
        }
      });
      registerAction("Toggle schema", KeyEvent.VK_SPACE, 0, new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          toggleItem(getSelectedValue());
        }
      });
      new AnAction(ApplicationBundle.message("arrangement.action.rule.move.up.text")) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          moveItem(getSelectedValue(), true);
        }
      }.registerCustomShortcutSet(CommonShortcuts.MOVE_UP, getList());
      new AnAction(ApplicationBundle.message("arrangement.action.rule.move.down.text")) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          moveItem(getSelectedValue(), false);
        }
      }.registerCustomShortcutSet(CommonShortcuts.MOVE_DOWN, getList());

      getList().addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          int listIdx = getList().locationToIndex(e.getPoint());
          if (listIdx == -1) return;
          ObjectPath item = getList().getModel().getElementAt(listIdx);
          if (item == null) return;
          SearchPathStep step = getStep();
          boolean ctrl = (e.getModifiers() & Event.CTRL_MASK) != 0 || isInControlZone(listIdx, e.getPoint());
          if (ctrl) {
            toggleItem(item);
          }
          else {
            replaceItem(item, step);
          }
        }
      });

      // Drag and drop that only moves rows. Dropping at or above the path's size places the row in
      // the path at that spot, e.g. path [a, b] with rest [c]: dragging c to 1 gives [a, c, b].
      // Dropping further down only takes rows already in the path out of it.
      RowsDnDSupport.install(getList(), new EditableModel() {
        @Override
        public void addRow() {
          throw new UnsupportedOperationException();
        }

        @Override
        public void exchangeRows(int oldIndex, int newIndex) {
          SearchPathStep step = getStep();
          ObjectPath item = step.getValues().get(oldIndex);
          List<ObjectPath> path = step.getPathItems();
          if (newIndex <= path.size()) {
            step.moveInPath(item, newIndex);
          }
          else {
            if (!path.contains(item)) return;
            step.removeFromPath(item);
          }
          update(item);
        }

        @Override
        public boolean canExchangeRows(int oldIndex, int newIndex) {
          List<ObjectPath> path = getStep().getPathItems();
          // A drag must start or end within the path part of the list, counting the slot just
          // after its last item.
          return oldIndex <= path.size() || newIndex <= path.size();
        }

        @Override
        public void removeRow(int idx) {
          throw new UnsupportedOperationException();
        }
      });

      Dimension sz = new Dimension(0, 0);
      for (int i = 0; i < 4; i++) {
        updateAdvertisement(i % 2 == 0, i / 2 == 0);
        Dimension pref = getContent().getPreferredSize();
        sz.width = Math.max(sz.width, pref.width);
        sz.height = Math.max(sz.height, pref.height);
      }
      // Adds 20 pixels of height when the path is empty or holds every value, and 20 pixels of
      // width before the width cap.
      int extra = 20;
      if (step.getPathItems().isEmpty()) sz.height += extra;
      if (step.getPathItems().size() == step.getValues().size()) sz.height += extra;
      sz.width = trimWidth(sz.width + extra);
      getContent().setPreferredSize(sz);

      updateAdvertisement(getMousePos());
      getList().addMouseMotionListener(new MouseMotionAdapter() {
        @Override
        public void mouseMoved(MouseEvent e) {
          updateAdvertisement(e.getPoint());
        }
      });
      Insets padding = UIUtil.getListViewportPadding();
      getList().setBorder(JBUI.Borders.empty(padding.top, padding.left, padding.bottom, 0));
      // Holds OK and Cancel below the list; update() shows it only while the step differs from its
      // initial path.
      myButtonsPanel = new JPanel(new GridLayout(1, 2));
      getContent().add(JBUI.Panels.simplePanel()
                         .addToCenter(getComponent())
                         .addToBottom(myButtonsPanel), BorderLayout.CENTER);

      GridConstraints constraints = new GridConstraints();
      myButtonsPanel.add(new JButton(new AbstractAction(CommonBundle.getOkButtonText()) {
        @Override
        public void actionPerformed(ActionEvent e) {
          apply();
        }
      }), constraints);
      constraints.setColumn(1);
      myButtonsPanel.add(new JButton(new AbstractAction(CommonBundle.getCancelButtonText()) {
        @Override
        public void actionPerformed(ActionEvent e) {
          SearchPathStep step = getStep();
          // Cancel puts back the initial path without closing, and the panel hides again on the
          // refresh.
          step.reset();
          update(null);
        }
      }));
      myButtonsPanel.setVisible(false);
    }

    /**
     * Switches only when a path was built and it differs from the console's current one, then
     * closes this popup and every parent.
     */
    @Override
    public void apply() {
      SearchPathStep step = getStep();
      JdbcConsole console = step.getConsole();
      SearchPath p = SearchPath.of(step.getPathItems());
      if (p != null && !p.equals(console.getSearchPath())) {
        switchSearchPath(console, p);
      }
      closeOk(null);
      disposeAllParents(null);
    }

    /**
     * Makes the item the only path element. The selection then goes to whatever now sits at the
     * item's old row index, not to the item, e.g. values [a | b, c, d] with c chosen become [c |
     * a, b, d] and row 2 shows b.
     */
    public void replaceItem(ObjectPath item, SearchPathStep step) {
      if (item == null) return;
      int idx = step.getValues().indexOf(item);
      for (ObjectPath path : new ArrayList<>(step.getPathItems())) {
        step.removeFromPath(path);
      }
      step.moveInPath(item, 0);
      if (idx != -1) {
        item = step.getValues().get(idx);
      }
      update(item);
    }

    @Override
    public JList<ObjectPath> getList() {
      return super.getList();
    }

    private @Nullable ObjectPath getSelectedValue() {
      return getList().getSelectedValue();
    }

    /**
     * Rightmost ZONE_SIZE pixels of the row. It is off for the sole path item, since the path may
     * not be emptied.
     */
    private boolean isInControlZone(int index, Point pt) {
      ObjectPath val = getList().getModel().getElementAt(index);
      Collection<ObjectPath> items = getStep().getPathItems();
      if (items.size() < 2 && items.contains(val)) return false;
      Rectangle bounds = getList().getCellBounds(index, index);
      return bounds.contains(pt) && pt.x > bounds.x + bounds.width - ZONE_SIZE;
    }

    /**
     * Removing needs at least two path items. After removal, the item now at the same path index,
     * or the new last item, is selected; e.g. removing c from [a, b, c] selects b. An added item
     * goes to the end of the path and selection moves one row down, e.g. values [a | b, c]
     * toggling b gives [a, b | c] and selects c.
     */
    private void toggleItem(@Nullable ObjectPath item) {
      if (item == null) return;
      SearchPathStep step = getStep();
      List<ObjectPath> path = step.getPathItems();
      int idx = path.indexOf(item);
      if (idx != -1 && path.size() < 2) return;
      if (idx != -1) {
        step.removeFromPath(item);
        // path is the step's live list, so it already lacks the removed item.
        item = idx < path.size() ? path.get(idx) : path.get(path.size() - 1);
      }
      else {
        List<ObjectPath> values = step.getValues();
        idx = values.indexOf(item);
        step.moveInPath(item, path.size());
        values = step.getValues();
        item = idx + 1 < values.size() ? values.get(idx + 1) : values.get(values.size() - 1);
      }
      update(item);
    }

    private void moveItem(@Nullable ObjectPath item, boolean up) {
      if (item == null) return;
      SearchPathStep step = getStep();
      List<ObjectPath> path = step.getPathItems();
      int idx = path.indexOf(item);
      if (idx != -1) {
        // Moving up from the top or down from the bottom takes the item out of the path, but never
        // the last remaining one. Inside the path, idx+2 is used for down because moveInPath
        // lowers forward moves by one.
        if (!up && idx + 1 == path.size() || up && idx == 0) {
          if (path.size() < 2) return;
          step.removeFromPath(item);
        }
        else {
          step.moveInPath(item, idx + (up ? -1 : 2));
        }
      }
      else {
        // From the rest, moving up appends the item to the path's end and moving down inserts it
        // at the front.
        step.moveInPath(item, up ? path.size() : 0);
      }
      update(item);
    }

    @Override
    public SearchPathStep getStep() {
      return ((SearchPathStep)super.getStep());
    }

    private void updateAdvertisement(Point pt) {
      int idx = getList().locationToIndex(pt);
      // An index of -1 (no row under the pointer) is below the path size, so it counts as in the
      // path.
      updateAdvertisement(idx < getStep().getPathItems().size(), idx != -1 && isInControlZone(idx, pt));
    }

    private void updateAdvertisement(boolean inPath, boolean ctrl) {
      if (!ctrl) {
        setAdText(inPath ? DatabaseBundle.message("action.ChooseSchema.in.path.ad",
                                                  KeymapUtil.getShortcutsText(CommonShortcuts.MOVE_UP.getShortcuts()),
                                                  KeymapUtil.getShortcutsText(CommonShortcuts.MOVE_DOWN.getShortcuts()))
                         : DatabaseBundle.message("action.ChooseSchema.out.path.ad"));
      }
      else {
        setAdText(inPath ? DatabaseBundle.message("action.ChooseSchema.in.path.ctrl.ad")
                         : DatabaseBundle.message("action.ChooseSchema.out.path.ctrl.ad"));
      }
    }

    @Override
    public void cancel(InputEvent e) {
      // A cancel caused by a mouse event is marked OK first.
      if (e instanceof MouseEvent) {
        setOk(true);
      }
      super.cancel(e);
    }

    @Override
    public void setOk(boolean ok) {
      // Records the flag in myOk before the base class handles it.
      myOk = ok;
      super.setOk(ok);
    }

    @Override
    protected boolean isActionClick(MouseEvent e) {
      // No click counts as an action click, so clicks are handled by the listener from the
      // constructor and do not close the popup.
      return false;
    }

    private void update(ObjectPath item) {
      // Reloads the list model from the step's freshly built values, then reselects and scrolls to
      // the item.
      getListModel().updateOriginalList();
      if (item != null) {
        getList().setSelectedValue(item, true);
      }
      getList().validate();
      getList().repaint();
      myButtonsPanel.setVisible(getStep().changed());
    }

    @Override
    protected ListCellRenderer<ObjectPath> getListElementRenderer() {
      return new ElementWithControlRenderer<>(this) {
        {
          Font font = mySeparatorComponent.getFont();
          // Separator headers use the mini font size.
          mySeparatorComponent.setFont(font.deriveFont(UIUtil.getFontSize(UIUtil.FontSize.MINI)));

          myNextStepLabel.setPreferredSize(new Dimension(ZONE_SIZE, 20));
        }

        @Override
        protected void customizeComponent(JList<? extends ObjectPath> list, ObjectPath value, boolean isSelected) {
          super.customizeComponent(list, value, isSelected);
          // The add/remove control is drawn only on the selected row.
          myNextStepLabel.setVisible(isSelected);
          SearchPathStep step = getStep();
          if (isSelected) {
            boolean ctrl = isControl(list, value);
            Icon add = ctrl ? DatabaseIcons.AddHover : DatabaseIcons.Add;
            Icon del = ctrl ? AllIcons.Welcome.Project.RemoveHover : AllIcons.Welcome.Project.Remove;
            Collection<ObjectPath> path = step.getPathItems();
            // The remove icon is left out when the path has fewer than two items, matching the
            // rule in isInControlZone.
            if (path.size() < 2) del = null;
            Icon icon = path.contains(value) ? del : add;
            highlightZones(list, value);
            myNextStepLabel.setIcon(icon);
          }
        }

        @Override
        protected boolean isInControlZone(int idx, Point pt) {
          return SearchPathPopup.this.isInControlZone(idx, pt);
        }
      };
    }
  }

  /**
   * Renderer for rows with a clickable zone at the right; it tracks which row's zone the pointer
   * is over and repaints only the rows that change.
   */
  private abstract static class ElementWithControlRenderer<T> extends PopupListElementRenderer<T> {
    /**
     * Row whose control zone holds the pointer, or -1.
     */
    private int myControlIndex = -1;
    /**
     * Blend of the selection and normal backgrounds, used for the half-highlighted part of a row.
     */
    public final Color UNFOCUSED = UIUtil.mix(getSelectionBackground(), getBackground(), 0.2);

    ElementWithControlRenderer(@NotNull ListPopupImpl popup) {
      super(popup);
      popup.getList().addMouseMotionListener(new MouseMotionAdapter() {
        @Override
        public void mouseMoved(MouseEvent e) {
          JList<?> list = popup.getList();
          int previousIndex = myControlIndex;
          int currentIndex = list.locationToIndex(e.getPoint());
          // Stays -1 when the pointer is over a row but outside its zone, or over no row.
          int controlIndex = currentIndex == -1 || isInControlZone(currentIndex, e.getPoint()) ? currentIndex : -1;
          // Nothing to repaint when neither the old nor the new position is on a row.
          if (previousIndex < 0 && currentIndex < 0) return;
          myControlIndex = controlIndex;
          // Covers the rows from the old index to the new one; when one is negative the other is
          // used alone.
          Rectangle bounds = list.getCellBounds(previousIndex < 0 ? currentIndex : previousIndex,
                                                currentIndex < 0 ? previousIndex : currentIndex);
          list.repaint(bounds);
        }
      });
      myNextStepLabel.setHorizontalAlignment(SwingConstants.CENTER);
      myNextStepLabel.setOpaque(true);
      ((JComponent)myTextLabel.getParent()).setBorder(JBUI.Borders.empty(UIUtil.getListCellVPadding(), 0));
    }

    protected abstract boolean isInControlZone(int index, Point pt);

    /**
     * When the pointer is in the zone, the row body gets the blended color and the zone label the
     * full selection color; otherwise the label gets the blend. The label is colored only when it
     * has an icon.
     */
    protected void highlightZones(JList<? extends T> list, T value) {
      boolean ctrl = isControl(list, value);
      if (ctrl) {
        UIUtil.setBackgroundRecursively(myComponent, UNFOCUSED);
      }
      if (myNextStepLabel.getIcon() != null) {
        myNextStepLabel.setBackground(ctrl ? getSelectionBackground() : UNFOCUSED);
      }
    }

    protected boolean isControl(JList<? extends T> list, T value) {
      // The bounds check guards against a list that shrank since the pointer moved; rows are
      // matched by reference.
      return myControlIndex != -1 && myControlIndex < list.getModel().getSize() &&
             list.getModel().getElementAt(myControlIndex) == value;
    }

    @Override
    protected Border getDefaultItemComponentBorder() {
      return JBUI.Borders.emptyLeft(UIUtil.getListCellHPadding());
    }
  }
}
