/*
 * Shows the project's database objects as an asynchronously loaded, drag-and-drop aware tree
 * inside a tool window panel, and keeps that tree in step with settings, driver, connection and
 * data source changes. A DatabaseStructure feeds an AsyncTreeModel. Every change notification ends
 * in refreshView, which resets the empty-tree text and asks the structure to refresh everything.
 * Actions reach the view through getData, which answers from the selected tree paths. Nested
 * classes add a renderer with clickable text fragments, a viewport that pins the enclosing data
 * source or group as a header, drag source and drop target handlers, and caret-driven auto-scroll
 * from the editor.
 */
package com.intellij.database.view;

import com.intellij.CommonBundle;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.actions.DatabaseViewActions;
import com.intellij.database.actions.DdlActions;
import com.intellij.database.console.DatabaseServiceViewContributor;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataGridPomTarget;
import com.intellij.database.dbimport.DbElementDnDTarget;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamespaceOwner;
import com.intellij.database.psi.DataSourceManager;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbTableImpl;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.CommonActionsManager;
import com.intellij.ide.CopyPasteDelegator;
import com.intellij.ide.DataManager;
import com.intellij.ide.DeleteProvider;
import com.intellij.ide.SelectInContext;
import com.intellij.ide.actions.SelectInContextImpl;
import com.intellij.ide.dnd.DnDAction;
import com.intellij.ide.dnd.DnDDragStartBean;
import com.intellij.ide.dnd.DnDEvent;
import com.intellij.ide.dnd.DnDEventImpl;
import com.intellij.ide.dnd.DnDManager;
import com.intellij.ide.dnd.DnDNativeTarget;
import com.intellij.ide.dnd.DnDSource;
import com.intellij.ide.dnd.DnDTarget;
import com.intellij.ide.dnd.FileCopyPasteUtil;
import com.intellij.ide.dnd.aware.DnDAwareTree;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.NodeRenderer;
import com.intellij.ide.util.treeView.PresentableNodeDescriptor;
import com.intellij.ide.util.treeView.TreeState;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.PlatformEditorBundle;
import com.intellij.openapi.editor.event.CaretEvent;
import com.intellij.openapi.editor.event.CaretListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.fileEditor.impl.EditorWindow;
import com.intellij.openapi.fileEditor.impl.EditorWithProviderComposite;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AutoScrollFromSourceHandler;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.awt.RelativeRectangle;
import com.intellij.ui.components.GradientViewport;
import com.intellij.ui.popup.HintUpdateSupply;
import com.intellij.ui.render.RenderingUtil;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.ui.tree.AsyncTreeModel;
import com.intellij.ui.tree.RestoreSelectionListener;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.EditSourceOnDoubleClickHandler;
import com.intellij.util.Functions;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.ui.JBPoint;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.tree.TreeUtil;
import com.intellij.util.xmlb.XmlSerializer;

import icons.DatabaseIcons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * Persisted in the workspace file. getState writes only the tree expansion and selection state,
 * while loadState reads both the view options and the tree state from the element it is given.
 */
@State(name = "DatabaseView", storages = @Storage("$PRODUCT_WORKSPACE_FILE$"))
public final class DatabaseView extends SimpleToolWindowPanel implements PersistentStateComponent<Element>, Disposable {

  /**
   * getData answers this key with the view itself, so actions can reach the panel from any data
   * context that passes through it.
   */
  public static final DataKey<DatabaseView> DATABASE_VIEW_KEY = DataKey.create("DATABASE_VIEW_KEY");

  /**
   * getData answers this key with DeleteProvider1 when every selected PSI element is a data
   * source, and with DeleteProvider2 for any mixed or non-data-source selection.
   */
  public static final DataKey<DeleteProvider> DROP_ELEMENT_PROVIDER = DataKey.create("DROP_ELEMENT_PROVIDER");

  /**
   * Action group id for the context menu that initComponents installs on the tree.
   */
  static final String DATABASE_VIEW_POPUP_MENU = "DatabaseViewPopupMenu";

  private final @NotNull Project myProject;
  private final @NotNull DbPsiFacade myDbFacade;
  private final @NotNull Tree myTree;
  private final @NotNull DatabaseCopyProvider myCopyProvider;
  private final @NotNull CopyPasteDelegator myCopyPasteDelegator;
  private final @NotNull DatabaseViewOptions myViewOptions;
  private final @NotNull MyAutoScrollFromSourceHandler myAutoScrollHandler;
  /**
   * Tree structure behind the async model. refreshView and getTreeRoot go through it, and
   * loadState applies the saved tree state against its root.
   */
  private final @NotNull DatabaseStructure myStructure;

  /**
   * Must be called on the event dispatch thread; the assertion fails otherwise. The view is a
   * project service, so each project gets one instance.
   */
  public static DatabaseView getDatabaseView(Project project) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    return project.getService(DatabaseView.class);
  }

  /**
   * Order matters here: the options and structure must exist before the tree, because the tree's
   * model is built from the structure, and initComponents needs the tree. The copy providers come
   * last because they wrap the finished tree. Each subscription ends in refreshView, so option,
   * PSI facade, driver, settings and connection changes all rebuild the tree contents.
   */
  public DatabaseView(@NotNull Project project) {
    super(true, true);
    myProject = project;
    myViewOptions = DatabaseViewOptions.getInstance(project);
    project.getMessageBus().connect().subscribe(DatabaseViewOptions.TOPIC, this::refreshView);
    myDbFacade = DbPsiFacade.getInstance(myProject);
    myAutoScrollHandler = new MyAutoScrollFromSourceHandler(myProject, this);
    myStructure = new DatabaseStructure(myDbFacade, myViewOptions);
    myTree = new DnDAwareTree(new AsyncTreeModel(myStructure, this)) {
      {
        // The renderer is also the mouse listener, so hover and click detection for clickable
        // fragments shares its pathUnderMouse state with painting.
        MyRenderer renderer = new MyRenderer();
        setCellRenderer(renderer);
        addMouseMotionListener(renderer);
        addMouseListener(renderer);
        HintUpdateSupply.installDataContextHintUpdateSupply(this);
        putClientProperty(AnimatedIcon.ANIMATION_IN_RENDERER_ALLOWED, true);
      }

      // Returning -1 stops clicks from toggling expansion when a schema child is selected. A
      // double click on such a node is then left to the edit-source handler installed in
      // initComponents.
      @Override
      public int getToggleClickCount() {
        TreePath path = getSelectionPath();
        Object o = path == null ? null : path.getLastPathComponent();
        return o instanceof DasSchemaChild ? -1 : super.getToggleClickCount();
      }

      // Colors in this tree are worked out only per path, through getFileColorForPath; calling the
      // per-object variant throws.
      @Override
      public @Nullable Color getFileColorFor(Object object) {
        throw new UnsupportedOperationException();
      }

      // Colors rows only when the local color settings enable colors and allow them in this view.
      // The nearest data source and the nearest DAS object on the path are resolved to a PSI
      // element, and its color is looked up.
      @Override
      public @Nullable Color getFileColorForPath(@NotNull TreePath path) {
        DatabaseColorManager.LocalColors colors = DatabaseColorManager.getLocalColorManager(getProject()).getState();
        if (colors.useColors && colors.inDatabaseView) {
          DbDataSource ds = TreeUtil.findObjectInPath(path, DbDataSource.class);
          DasObject o = TreeUtil.findObjectInPath(path, DasObject.class);
          DbElement element = DbImplUtil.findElement(ds, o);
          return DatabaseColorManager.getColor(element);
        }
        return null;
      }

      // Keeps the tree's opacity in step with coloring: the tree becomes non-opaque while row
      // colors are on and goes back to opaque when they are off. It returns false once the project
      // is disposed, before any settings lookup.
      @Override
      public boolean isFileColorsEnabled() {
        if (myProject.isDisposed()) return false;
        DatabaseColorManager.LocalColors colors = DatabaseColorManager.getLocalColorManager(getProject()).getState();
        boolean colored = colors.useColors && colors.inDatabaseView;
        boolean opaque = myTree.isOpaque();
        if (colored && opaque) myTree.setOpaque(false);
        else if (!colored && !opaque) myTree.setOpaque(true);
        return colored;
      }
    };
    myTree.addTreeSelectionListener(new RestoreSelectionListener());
    // Runs after the tree exists, since it installs handlers, the scroll pane and the auto-scroll
    // handler on it.
    initComponents();
    myProject.getMessageBus().connect(this).subscribe(DbPsiFacade.TOPIC, o -> refreshView());
    // Registered with this view as the parent disposable, like the message bus connections below,
    // so these listeners live only as long as the view.
    JdbcDriverManager.getDriverManager(myProject).addModificationTrackerListener(mgr -> refreshView(), this);
    enableDnD();
    MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect(this);
    connection.subscribe(DatabaseSettings.TOPIC, this::refreshView);
    connection.subscribe(DatabaseConnectionManager.TOPIC, (DatabaseConnectionManager.Listener)(c, f) -> refreshView());
    myCopyPasteDelegator = new CopyPasteDelegator(myProject, myTree);
    myCopyProvider = new DatabaseCopyProvider(myProject, myCopyPasteDelegator);
  }

  public @NotNull DatabaseViewOptions getViewOptions() {
    return myViewOptions;
  }

  public @NotNull Tree getTree() {
    return myTree;
  }

  public @NotNull Object getTreeRoot() {
    return myStructure.getRoot();
  }

  /**
   * The cast holds because the constructor always builds the tree over an AsyncTreeModel.
   */
  private @NotNull AsyncTreeModel getAsyncModel() {
    return (AsyncTreeModel)myTree.getModel();
  }

  /**
   * Maps each selected path to its last node, which may be a data source, a DAS object or a
   * structure group.
   */
  public @NotNull JBIterable<Object> getSelectedElements() {
    return JBIterable.of(myTree.getSelectionPaths()).map(TreePath::getLastPathComponent);
  }

  /**
   * Keeps only elements of the requested class. The LinkedHashSet drops duplicates and keeps the
   * selection order.
   */
  public static @NotNull <T extends DbElement> Set<T> getSelectedElements(@NotNull DataContext dataContext, Class<T> clazz) {
    return getSelectedElements(dataContext).filter(clazz).addAllTo(new LinkedHashSet<>());
  }

  /**
   * Starts from the PSI elements in the context, then appends the elements unwrapped from any data
   * grid targets among them. The originals come first, so a grid target and what it wraps can both
   * appear.
   */
  private static @NotNull JBIterable<PsiElement> getSelectedElements(@NotNull DataContext dataContext) {
    JBIterable<PsiElement> selected = JBIterable.of(LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext));
    return selected.append(selected.filterMap(PsiElement -> DataGridPomTarget.unwrapElements(PsiElement)).flatMap(Functions.id()).filter(PsiElement.class));
  }

  /**
   * With goUp false every group is expanded into its children. With goUp true, family groups are
   * not expanded and are replaced by their parent; for example, a selected Tables group under a
   * schema yields the schema itself.
   */
  public static @NotNull JBIterable<DbElement> getSelectedElementsNoGroups(@NotNull DataContext dataContext, boolean goUp) {
    return getSelectedElements(dataContext, g -> !goUp || !(g instanceof DatabaseStructure.FamilyGroup));
  }

  /**
   * Groups accepted by shouldExpand are skipped and replaced by their children, recursively. A
   * family group left unexpanded is mapped to its parent, and only DbElements survive the last
   * filter. With an empty selection, the result falls back to the element that the active file
   * editor points at, which needs both a project and a file editor in the context.
   */
  public static @NotNull JBIterable<DbElement> getSelectedElements(@NotNull DataContext dataContext, @NotNull Condition<? super DatabaseStructure.Group> shouldExpand) {
    JBIterable<PsiElement> selected = getSelectedElements(dataContext);
    if (!selected.isEmpty()) {
      return JBTreeTraverser.from(o -> o instanceof DatabaseStructure.Group? ((DatabaseStructure.Group)o).iterateChildren() : JBIterable.empty()).
        expandAndSkip(o -> o instanceof DatabaseStructure.Group && shouldExpand.value((DatabaseStructure.Group)o)).
        withRoots(selected).
        map(o -> o instanceof DatabaseStructure.FamilyGroup ? ((DatabaseStructure.FamilyGroup)o).getParent() : o).
        filter(DbElement.class);
    }
    else {
      Project project = CommonDataKeys.PROJECT.getData(dataContext);
      FileEditor fileEditor = PlatformDataKeys.FILE_EDITOR.getData(dataContext);
      DbElement element = project != null && fileEditor != null ? getSelectedElementFromEditor(fileEditor) : null;
      return JBIterable.of(element);
    }
  }

  /**
   * Builds a select-in context from the data context of the editor's component, then lets the
   * SelectInDatabaseView providers map it to a database element. Returns null when no context can
   * be built.
   */
  static @Nullable DbElement getSelectedElementFromEditor(@NotNull FileEditor fileEditor) {
    DataContext dataContext = DataManager.getInstance().getDataContext(fileEditor.getComponent());
    SelectInContext context = SelectInContextImpl.createContext(AnActionEvent.createFromDataContext("MainToolbar", null, dataContext));
    return context == null ? null : SelectInDatabaseView.askProviders(context);
  }

  private void initComponents() {
    // Discontiguous selection lets several unrelated nodes be picked for batch actions, delete
    // providers and dragging.
    myTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    myTree.setShowsRootHandles(true);
    updateEmptyText();
    EditSourceOnDoubleClickHandler.install(myTree);
    ToolTipManager.sharedInstance().registerComponent(myTree);
    TreeUtil.installActions(myTree);
    new TreeSpeedSearch(myTree, p -> {
      Object object = p.getLastPathComponent();
      // Speed search uses the same presentation as the renderer, read under a read action. A node
      // with no presentation yields no text and is skipped.
      ItemPresentation presentation = ReadAction.compute(() -> ((MyRenderer)myTree.getCellRenderer()).getPresentationInner(object));
      return presentation == null ? null : presentation.getPresentableText();
    });
    // The root is a hidden container, so top-level data sources and groups show as the first
    // visible rows. findDataSourceOrGroupAt depends on this when it refuses the root as a header.
    myTree.setRootVisible(false);
    PopupHandler.installPopupHandler(myTree, DATABASE_VIEW_POPUP_MENU, "DatabaseViewPopup");
    // The scroll pane starts empty; MyGradientViewport takes the tree as its view and paints the
    // pinned header.
    JScrollPane scrollPane = ScrollPaneFactory.createScrollPane(null);
    scrollPane.setViewport(new MyGradientViewport());
    setContent(scrollPane);
    setToolbar(createToolbar().getComponent());
    // Installed only after the tree and viewport are in place, because the handler selects nodes
    // in this tree.
    myAutoScrollHandler.install();
  }

  /**
   * With no data sources, the text hints at creating one and names the shortcut of the NewElement
   * action when one is bound. Otherwise the tree has sources whose nodes are not built yet, so the
   * loading text is shown.
   */
  private void updateEmptyText() {
    String text;
    if (myDbFacade.getDataSources().isEmpty()) {
      String shortcut = KeymapUtil.getFirstKeyboardShortcutText(ActionManager.getInstance().getAction("NewElement"));
      text = StringUtil.isNotEmpty(shortcut)
             ? DatabaseBundle.message("status.text.create.data.source.with", shortcut)
             : DatabaseBundle.message("status.text.create.data.source.with.context.menu");
    }
    else {
      text = CommonBundle.getLoadingTreeNodeText();
    }
    myTree.getEmptyText().setText(text);
  }

  public Project getProject() {
    return myProject;
  }

  /**
   * Updates the empty text first, then asks the structure to refresh; the async model reloads its
   * nodes from it.
   */
  public void refreshView() {
    updateEmptyText();
    myStructure.refreshAll();
  }

  /**
   * A null element selects nothing and resolves at once.
   */
  public final @NotNull Promise<Void> selectElement(@Nullable Object element) {
    return element == null? Promises.resolvedPromise() : selectElements(Collections.singleton(element));
  }

  /**
   * Each element is unwrapped and resolved to a tree path asynchronously, so nodes not yet loaded
   * can still be found. The true flag asks collectResults to ignore errors from single lookups.
   * The paths found are selected together, and the promise is reduced to a Void result.
   */
  public final @NotNull Promise<Void> selectElements(@NotNull Collection<?> elements) {
    return Promises.collectResults(JBIterable.from(elements).map(o -> getAsyncModel().getTreePath(DatabaseStructure.unwrap(o))).toList(), true).
      onProcessed(paths -> {if (paths != null) TreeUtil.selectPaths(myTree, paths);}).
      then(l -> null);
  }

  private void enableDnD() {
    // Drag and drop is only registered when the IDE has a UI.
    if (!ApplicationManager.getApplication().isHeadlessEnvironment()) {
      DnDManager.getInstance().registerTarget(new MyDnDTarget(), myTree);
      DnDManager.getInstance().registerSource(new MyDnDSource(), myTree);
    }
  }

  private @NotNull ActionToolbar createToolbar() {
    ActionGroup group = (ActionGroup)ActionManager.getInstance().getAction("DatabaseViewToolbar");
    ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("DatabaseViewToolbar", group, true);
    // Targeting the tree makes toolbar actions take their data context from the tree selection.
    toolbar.setTargetComponent(myTree);
    return toolbar;
  }

  @Override
  public void dispose() {
    // Only removes child components; the listeners and connections registered with this view as
    // parent are released when the view itself is disposed.
    removeAll();
  }

  /**
   * Fills the tool window's gear menu and title bar. Each option toggle writes a field of the
   * shared options and fires the change topic, which the constructor subscription turns into
   * refreshView. Grouping data sources also refreshes the services view.
   */
  public void setupToolWindow(@NotNull ToolWindowEx window) {
    DefaultActionGroup group = new DefaultActionGroup();
    DatabaseViewOptions opts = myViewOptions;
    group.addAction(DatabaseViewActions.toggle(DatabaseBundle.message("database.view.action.settings.group.data.sources"), () -> opts.GROUP_DATA_SOURCES, (Boolean v) -> opts.GROUP_DATA_SOURCES = v, () -> {
      DatabaseViewOptions.fireChanged(myProject);
      DatabaseServiceViewContributor.refreshView(myProject);
    }));
    group.addAction(DatabaseViewActions.toggle(DatabaseBundle.message("database.view.action.settings.group.schema"), () -> opts.GROUP_SCHEMA, (Boolean v) -> opts.GROUP_SCHEMA = v, () -> DatabaseViewOptions.fireChanged(myProject)));
    group.addAction(DatabaseViewActions.toggle(DatabaseBundle.message("database.view.action.settings.group.contents"), () -> opts.GROUP_CONTENTS, (Boolean v) -> opts.GROUP_CONTENTS = v, () -> DatabaseViewOptions.fireChanged(myProject)));
    group.addAction(DatabaseViewActions.toggle(DatabaseBundle.message("database.view.action.settings.show.all.namespaces"), () -> opts.SHOW_ALL_NAMESPACES, (Boolean v) -> opts.SHOW_ALL_NAMESPACES = v, () -> DatabaseViewOptions.fireChanged(myProject)));
    // The show-empty-groups toggle is visible only while contents or schema grouping is on.
    group.addAction(DatabaseViewActions.toggle(DatabaseBundle.message("database.view.action.settings.show.empty.groups"), () -> opts.SHOW_EMPTY_GROUPS, (Boolean v) -> opts.SHOW_EMPTY_GROUPS = v, () -> DatabaseViewOptions.fireChanged(myProject), p -> p.setVisible(opts.GROUP_CONTENTS || opts.GROUP_SCHEMA)));
    group.addAction(DatabaseViewActions.toggle(DatabaseBundle.message("database.view.action.settings.show.intermediate.nodes"), () -> opts.SHOW_INTERMEDIATE, (Boolean v) -> opts.SHOW_INTERMEDIATE = v, () -> DatabaseViewOptions.fireChanged(myProject)));
    group.addAction(DatabaseViewActions.toggle(PlatformEditorBundle.message("action.sort.alphabetically"), () -> opts.SORT_POSITIONED, (Boolean v) -> opts.SORT_POSITIONED = v, () -> DatabaseViewOptions.fireChanged(myProject)));
    // Auto-scroll is toggled through the handler, so turning it on also selects the node for the
    // current editor at once.
    group.addAction(DatabaseViewActions.toggle(DatabaseBundle.message("database.view.action.settings.autoscroll.from.editor"), myAutoScrollHandler::isAutoScrollEnabled, myAutoScrollHandler::setAutoScrollEnabled));
    group.addAction(JdbcConsole.createToggleConsoleToolbarAction(myProject)).setAsSecondary(true);
    window.setAdditionalGearActions(group);

    // Shown in the title bar only while the panel's own toolbar is hidden. It opens one console
    // per distinct data source among the selected paths, skipping paths without a data source.
    AnAction consoleTitleAction = new DumbAwareAction() {
      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setVisible(!isToolbarVisible());
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        JBIterable.of(myTree.getSelectionPaths())
          .map(p -> TreeUtil.findObjectInPath(p, DbDataSource.class)).filter(Conditions.notNull()).unique()
          .forEach(DatabaseEditorHelper::openConsoleFile);
      }
    };
    consoleTitleAction.getTemplatePresentation().setText(DatabaseBundle.messagePointer("action.OpenConsole.text"));
    consoleTitleAction.getTemplatePresentation().setIcon(DatabaseIcons.ConsoleRun);
    // Borrows the text and description of the registered refresh action and shows the refresh
    // icon. It runs that action with a data context built from this panel, so the view's selection
    // is used wherever the title button sits.
    AnAction refreshTitleAction = new DumbAwareAction() {
      final AnAction baseAction = ActionManager.getInstance().getAction("DatabaseView.Refresh");
      {
        ActionUtil.copyFrom(this, "DatabaseView.Refresh");
        getTemplatePresentation().setIcon(AllIcons.Actions.Refresh);
      }
      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabledAndVisible(!isToolbarVisible());
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        baseAction.actionPerformed(new AnActionEvent(
          e.getInputEvent(), DataManager.getInstance().getDataContext(DatabaseView.this), e.getPlace(), e.getPresentation(), e.getActionManager(), e.getModifiers())
        );
      }
    };
    // Visible only while auto-scroll is off. It finds the selected editor of the current editor
    // window and selects its element with forced set, even when the current selection already lies
    // inside it.
    AnAction scrollFromEditorAction = new DumbAwareAction(
      DatabaseBundle.messagePointer("action.DatabaseView.scroll.from.editor.text"),
      DatabaseBundle.messagePointer("action.DatabaseView.select.database.element.open.in.active.editor.description"),
      AllIcons.General.Locate) {
      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabledAndVisible(!myAutoScrollHandler.isAutoScrollEnabled());
      }
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        EditorWindow window = FileEditorManagerEx.getInstanceEx(myProject).getCurrentWindow();
        EditorWithProviderComposite composite = window == null ? null : window.getSelectedEditor();
        FileEditor fileEditor = composite == null ? null : composite.getSelectedWithProvider().getFileEditor();
        // No editor window, no selected editor or no file editor means there is nothing to locate.
        if (fileEditor == null) return;
        myAutoScrollHandler.selectElementFromEditorInner(fileEditor, true);
      }
    };

    CommonActionsManager actionsManager = CommonActionsManager.getInstance();
    window.setTitleActions(Arrays.asList(
      refreshTitleAction,
      consoleTitleAction,
      scrollFromEditorAction,
      actionsManager.createExpandAllHeaderAction(myTree),
      actionsManager.createCollapseAllHeaderAction(myTree)));
  }

  /**
   * Answers nothing after the project is disposed. The panel's own data wins; then come view-level
   * keys, then keys computed from all selected paths, and finally any other key is asked of the
   * lead selected path.
   */
  @Override
  public Object getData(@NotNull String dataId) {
    if (myProject.isDisposed()) return null;

    Object data = super.getData(dataId);
    if (data != null) {
      return data;
    }
    else if (CommonDataKeys.PROJECT.is(dataId)) {
      return myProject;
    }
    else if (DATABASE_VIEW_KEY.is(dataId)) {
      return this;
    }
    else if (DatabaseDataKeys.DB_PSI_FACADE.is(dataId)) {
      return myDbFacade;
    }
    else if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return "reference.tools.datasource";
    }

    else if (DROP_ELEMENT_PROVIDER.is(dataId)) {
      Collection<PsiElement> elements = getDataFromSelectedPaths(CommonDataKeys.PSI_ELEMENT);
      if (elements.isEmpty()) return null;
      // Example: selecting two data sources gives DeleteProvider1; selecting a data source and a
      // table gives DeleteProvider2.
      return JBIterable.from(elements).filter(DbDataSource.class).size() == elements.size() ? new DdlActions.DeleteProvider1() : new DdlActions.DeleteProvider2();
    }
    else if (PlatformDataKeys.COPY_PROVIDER.is(dataId)) {
      return myCopyProvider;
    }
    else if (PlatformDataKeys.CUT_PROVIDER.is(dataId)) {
      return myCopyProvider;
    }
    else if (PlatformDataKeys.PASTE_PROVIDER.is(dataId)) {
      return myCopyPasteDelegator.getPasteProvider();
    }

    else if (LangDataKeys.PSI_ELEMENT_ARRAY.is(dataId)) {
      Collection<PsiElement> elements = getDataFromSelectedPaths(CommonDataKeys.PSI_ELEMENT);
      return elements.isEmpty() ? null : elements.toArray(PsiElement.EMPTY_ARRAY);
    }
    else if (CommonDataKeys.NAVIGATABLE_ARRAY.is(dataId)) {
      Collection<Navigatable> elements = getDataFromSelectedPaths(CommonDataKeys.NAVIGATABLE);
      return elements.isEmpty() ? null : elements.toArray(new Navigatable[0]);
    }

    else {
      return getDataFromPath(dataId, myProject, myTree.getSelectionPath());
    }
  }

  /**
   * Collects the key's value from each selected path, dropping nulls and duplicates and keeping
   * selection order. With no selection the result is an empty list.
   */
  private @NotNull <T> Collection<T> getDataFromSelectedPaths(@NotNull DataKey<T> key) {
    TreePath[] paths = myTree.getSelectionPaths();
    if (paths == null) return Collections.emptyList();
    Set<T> result = new LinkedHashSet<>();
    for (TreePath path : paths) {
      ContainerUtil.addIfNotNull(result, getDataFromPath(key.getName(), myProject, path));
    }
    return result;
  }

  /**
   * The cast is unchecked: the caller's type parameter must match what the key yields. A node that
   * is itself a DataProvider answers for itself; any other node, or null when there is no path,
   * goes to DbNodeDescriptor.
   */
  private static  @Nullable <T> T getDataFromPath(@NotNull String dataId, @NotNull Project project, @Nullable TreePath path) {
    Object object = path == null ? null : path.getLastPathComponent();
    return (T)(object instanceof DataProvider ? ((DataProvider)object).getData(dataId) : DbNodeDescriptor.getData(dataId, project, object));
  }

  /**
   * With exact set, only a row directly under the point counts; otherwise the nearest row is used.
   * The node is resolved to its database element when the path holds a DAS object. A family group
   * whose resolved element is a namespace is accepted only for tables, and the drop then goes to
   * the namespace.
   */
  private @Nullable DnDTarget findDndTargetAt(@NotNull Point point, boolean exact) {
    TreePath path = exact ? myTree.getPathForLocation(point.x, point.y) : myTree.getClosestPathForLocation(point.x, point.y);
    if (path == null) return null;
    final Object object = path.getLastPathComponent();
    DbDataSource ds = TreeUtil.findObjectInPath(path, DbDataSource.class);
    DasObject o = TreeUtil.findObjectInPath(path, DasObject.class);
    Object element = o == null ? object : DbImplUtil.findElement(ds, o);
    if (object instanceof DatabaseStructure.FamilyGroup && element instanceof DasNamespace &&
        ((DatabaseStructure.FamilyGroup)object).getChildrenKind() != ObjectKind.TABLE) return null;
    return getDnDTarget(element);
  }

  /**
   * Maps a node to a drop target. A data source first asks its manager for a specific target and
   * falls back to the generic one. A family group needs a namespace parent. Any other node,
   * including a family group under another parent, gets null.
   */
  private static @Nullable DnDTarget getDnDTarget(Object object) {
    if (object instanceof DbDataSourceImpl) {
      DnDTarget target = ((DbDataSourceImpl)object).getDbManager().createDnDTarget(((DbDataSourceImpl)object).getDelegate());
      if (target != null) return target;
      return new DbElementDnDTarget.DataSourceDnDTarget((DbDataSource)object);
    }
    else if (object instanceof DbNamespaceImpl) {
      return new DbElementDnDTarget.NamespaceDnDTarget((DbNamespaceImpl)object);
    }
    else if (object instanceof DbTableImpl) {
      return new DbElementDnDTarget.DbTableDnDTarget((DbTableImpl)object);
    }
    else if (object instanceof DatabaseStructure.FamilyGroup) {
      PsiElement parent = ((DatabaseStructure.FamilyGroup)object).getParent();
      if (parent instanceof DbNamespaceImpl) {
        return new DbElementDnDTarget.FamilyGroupDnDTarget((DbNamespaceImpl)parent, ((DatabaseStructure.FamilyGroup)object).getChildrenKind());
      }
    }
    else if (object instanceof DatabaseStructure.DbGroup) {
      return new DataSourceUiUtil.DbGroupDropTarget(((DatabaseStructure.DbGroup)object).getQualifiedName());
    }
    return null;
  }

  /**
   * Bumps the modification counts of the project and global data source storages before
   * refreshing, then selects the given elements and refreshes the services view too.
   */
  public static void refreshViewAndSelect(@NotNull Project project, @NotNull Collection<?> selection) {
    DataSourceStorage.getProjectStorage(project).incModificationCount();
    DataSourceStorage.getStorage().incModificationCount();
    DatabaseView view = getDatabaseView(project);
    view.refreshView();
    view.selectElements(selection);
    DatabaseServiceViewContributor.refreshView(project);
  }

  public static void select(@NotNull PsiElement element, boolean toFocus) {
    select(element.getProject(), toFocus, Collections.singleton(element));
  }

  /**
   * With toFocus set, selection waits until the Database tool window is activated; otherwise it
   * starts at once. Either way selection is asynchronous through selectElements.
   */
  public static void select(@NotNull Project project, boolean toFocus, @NotNull Collection<?> elements) {
    ToolWindow window = getDatabaseToolWindow(project);
    DatabaseView databaseView = getDatabaseView(project);
    Runnable runnable = () -> databaseView.selectElements(elements);
    if (toFocus) window.activate(runnable);
    else runnable.run();
  }

  public static @NotNull ToolWindow getDatabaseToolWindow(@NotNull Project project) {
    // Throws when no tool window named Database is registered.
    return Objects.requireNonNull(ToolWindowManager.getInstance(project).getToolWindow("Database"));
  }

  @Override
  public @NotNull Element getState() {
    Element element = new Element("TreeState");
    TreeState.createOn(myTree).writeExternal(element);
    return element;
  }

  @Override
  public void loadState(@NotNull Element state) {
    XmlSerializer.deserializeInto(myViewOptions, state);
    TreeState treeState = TreeState.createFrom(state);
    DataSourceStorage.getProjectStorage(myProject).doWhenInitialized(() -> treeState.applyTo(myTree, myStructure.getRoot()));
  }

  /**
   * Renders tree nodes and tracks which row's clickable fragment is under the mouse. One
   * PresentationData instance is reused for every DAS object and empty-scope leaf, so a returned
   * presentation is overwritten by the next call and must be used before then.
   */
  class MyRenderer extends MouseAdapter implements TreeCellRenderer {

    PresentationData presentation = new PresentationData();
    /**
     * Path whose clickable fragment is hovered, or null. It is passed into presentation updates
     * and decides the cursor and which rows are repainted.
     */
    TreePath pathUnderMouse;
    NodeRenderer nodeRenderer = createRenderer();

    /**
     * The node renderer reads presentations under a read action, since they come from the database
     * model.
     */
    protected @NotNull NodeRenderer createRenderer() {
      return new NodeRenderer() {
        @Override
        protected @Nullable ItemPresentation getPresentation(Object object) {
          return ReadAction.compute(() -> getPresentationInner(object));
        }
      };
    }

    /**
     * DAS objects and empty-scope leaves are filled into the shared presentation; other navigation
     * items supply their own; anything else has no presentation.
     */
    @Nullable ItemPresentation getPresentationInner(Object object) {
      if (object instanceof DasObject) {
        DbNodeDescriptor.updatePresentation(presentation, (DasObject)object, myProject, myViewOptions, pathUnderMouse);
        return presentation;
      }
      else if (object instanceof DatabaseStructure.FamilyGroup.EmptyScopeLeaf) {
        DbNodeDescriptor.updatePresentation(presentation, (DatabaseStructure.FamilyGroup.EmptyScopeLeaf)object, myProject, myViewOptions, pathUnderMouse);
        return presentation;
      }
      else if (object instanceof NavigationItem) {
        return ((NavigationItem)object).getPresentation();
      }
      return null;
    }

    /**
     * Makes the cell and its icon transparent so row file colors and selection painting show
     * through, and sets a 5-pixel scaled icon gap.
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      SimpleColoredComponent simpleColoredComponent = (SimpleColoredComponent)nodeRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      simpleColoredComponent.setOpaque(false);
      simpleColoredComponent.setIconOpaque(false);
      simpleColoredComponent.setTransparentIconBackground(true);
      simpleColoredComponent.setIconTextGap(JBUIScale.scale(5));
      return simpleColoredComponent;
    }

    /**
     * Clears pathUnderMouse first, so a miss leaves nothing hovered. Only data sources, namespace
     * owners and empty-scope leaves that belong to a local data source can carry a link. The cell
     * is rendered off-screen as unselected to find which text fragment lies under the mouse.
     */
    boolean checkMouseOnTheLink(@NotNull MouseEvent event) {

      pathUnderMouse = null;
      TreePath treePath = myTree.getPathForLocation(event.getX(), event.getY());
      Object node = treePath == null ? null : treePath.getLastPathComponent();
      if (!(node instanceof DasDataSource || node instanceof BasicNamespaceOwner || node instanceof DatabaseStructure.FamilyGroup.EmptyScopeLeaf)) return false;
      LocalDataSource ldm = DbImplUtil.getMaybeLocalDataSource(TreeUtil.findObjectInPath(treePath, DbDataSource.class));
      if (ldm == null) return false;

      Rectangle bounds = myTree.getPathBounds(treePath);
      if (bounds == null) return false;

      int row = myTree.getRowForPath(treePath);
      boolean selected = false;
      boolean expanded = false;
      boolean hasFocus = false;
      Component component = getTreeCellRendererComponent(myTree, node, selected, expanded, false, row, hasFocus);
      SimpleColoredComponent colored = (SimpleColoredComponent)component;
      // The mouse x is made relative to the cell; a click at x=120 in a cell starting at x=40
      // looks up the fragment at offset 80.
      int index = colored.findFragmentAt(event.getX() - bounds.x);
      // A negative index means no fragment is under the mouse. The iterator starts before that
      // fragment, so next() moves onto it before its attributes are read.
      SimpleColoredComponent.ColoredIterator it = index < 0 ? null : colored.iterator(index);
      if (it != null && it.hasNext()) {
        it.next();
        if (it.getTextAttributes().isClickable()) {
          pathUnderMouse = treePath;
          return true;
        }
      }
      return false;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
      // Only an action click that lands on a clickable fragment opens the popup.
      if (!UIUtil.isActionClick(e, MouseEvent.MOUSE_CLICKED)) return;
      if (!checkMouseOnTheLink(e)) return;

      LocalDataSource ldm = DbImplUtil.getMaybeLocalDataSource(TreeUtil.findObjectInPath(pathUnderMouse, DbDataSource.class));
      Object last = pathUnderMouse.getLastPathComponent();
      // The popup preselects the clicked element itself, or the parent of an empty-scope leaf when
      // that parent is a basic element; otherwise nothing.
      BasicElement selection =
        last instanceof BasicElement ? (BasicElement)last :
        last instanceof DatabaseStructure.FamilyGroup.EmptyScopeLeaf ? ObjectUtils.tryCast(((DatabaseStructure.FamilyGroup.EmptyScopeLeaf)last).getDasParent(), BasicElement.class) : null;
      JBPopup popup = DataSourceUiUtil.buildHiddenNamespacesPopup(myProject, Objects.requireNonNull(ldm), selection);
      Rectangle bounds = Objects.requireNonNull(myTree.getPathBounds(pathUnderMouse));
      // Shown at the click's x, just below the clicked row.
      popup.show(new RelativePoint(myTree, new JBPoint(e.getX(), bounds.y + bounds.height)));
    }

    /**
     * Repaints the union of the old and new hovered rows so link styling appears and disappears,
     * and shows a hand cursor only while over a link.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
      TreePath old = pathUnderMouse;
      checkMouseOnTheLink(e);

      if (old != null || pathUnderMouse != null) {
        Rectangle oldRectangle = old == null ? null : myTree.getPathBounds(old);
        Rectangle newRectangle = pathUnderMouse == null ? null : myTree.getPathBounds(pathUnderMouse);
        if (oldRectangle != null || newRectangle != null) {
          myTree.setCursor(Cursor.getPredefinedCursor(pathUnderMouse != null ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
          Rectangle rect = oldRectangle == null ? newRectangle : newRectangle == null ? oldRectangle : oldRectangle.union(newRectangle);
          myTree.repaint(rect);
        }
      }
    }

    /**
     * Leaving the tree drops the hover state and repaints the row that lost it.
     */
    @Override
    public void mouseExited(MouseEvent e) {
      if (pathUnderMouse != null) {
        myTree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        Rectangle rectangle = myTree.getPathBounds(pathUnderMouse);
        if (rectangle != null) myTree.repaint(rectangle);
        pathUnderMouse = null;
      }
    }
  }

  /**
   * Viewport that pins the data source or group enclosing the top visible rows as a header. A
   * separate renderer draws the header, so header painting does not disturb the tree renderer's
   * shared state.
   */
  class MyGradientViewport extends GradientViewport {

    MyRenderer myHeaderRenderer = new PinnedHeaderRenderer(this);

    MyGradientViewport() {
      super(myTree, JBUI.insetsTop(5), true);
    }

    DatabaseView getDatabaseView() {
      return DatabaseView.this;
    }

    /**
     * The tree's y in the viewport is zero when unscrolled, so there is no header. It probes the
     * row just below where a header would sit and the row at the very top. Example: y=-200 with a
     * header 20 high probes tree y=223 and y=200. The header shows only if both rows belong to the
     * same data source or group, or the top row has none.
     */
    final TreePath getHeaderPath() {
      int x = myTree.getX();
      int y = myTree.getY();
      if (y == 0) return null;
      NodeRenderer tmpRenderer = myHeaderRenderer.nodeRenderer;
      int height = tmpRenderer.getPreferredSize().height;
      TreePath tmpPath = findDataSourceOrGroupAt(-x, height + 3 - y);
      if (tmpPath == null) return null;
      TreePath nextPath = findDataSourceOrGroupAt(-x, -y);
      if (nextPath != null && nextPath.getLastPathComponent() != tmpPath.getLastPathComponent()) return null;
      return tmpPath;
    }

    /**
     * Renders the header node, then paints it with the row's file color when there is one; without
     * a color it stays transparent.
     */
    @Override
    protected Component getHeader() {
      TreePath tmpPath = getHeaderPath();
      if (tmpPath == null) return null;

      NodeRenderer tmpRenderer = myHeaderRenderer.nodeRenderer;
      myHeaderRenderer.getTreeCellRendererComponent(myTree, tmpPath.getLastPathComponent(), false, false, true, 0, false);
      Color fileColor = myTree.getFileColorForPath(tmpPath);
      tmpRenderer.setBackground(fileColor);
      tmpRenderer.setOpaque(fileColor != null);
      tmpRenderer.setTransparentIconBackground(fileColor == null);
      return tmpRenderer;
    }

    /**
     * Starts from the parent of the nearest row, so a data source row is never its own header,
     * then walks up to the nearest data source or group.
     */
    @Nullable
    private TreePath findDataSourceOrGroupAt(int x, int y) {
      TreePath path = myTree.getClosestPathForLocation(x, y);
      path = path == null? null : path.getParentPath();
      while (path != null) {
        Object node = path.getLastPathComponent();
        TreePath parentPath = path.getParentPath();
        if (node instanceof DasDataSource || node instanceof DatabaseStructure.DbGroup) {
          // a data source or group at the tree root level is not used as a header
          return parentPath == null ? null : path;
        }
        path = parentPath;
      }
      return null;
    }
  }

  /**
   * Drags the current selection. Each selected path becomes its resolved database element, or the
   * raw node when none resolves. Duplicates are removed, and no transferable is attached when
   * nothing remains.
   */
  private final class MyDnDSource implements DnDSource {
    @Override
    public boolean canStartDragging(DnDAction dropAction, Point dragOrigin) {
      return !JBIterable.of(myTree.getSelectionPaths()).isEmpty();
    }

    @Override
    public @NotNull DnDDragStartBean startDragging(DnDAction action, Point dragOrigin) {
      Object[] objects = JBIterable.of(myTree.getSelectionPaths()).map(path -> {
        DbDataSource ds = TreeUtil.findObjectInPath(path, DbDataSource.class);
        DasObject o = TreeUtil.findObjectInPath(path, DasObject.class);
        DbElement element = DbImplUtil.findElement(ds, o);
        return ObjectUtils.notNull(element, path.getLastPathComponent());
      }).unique().toList().toArray();
      return new DnDDragStartBean(objects.length == 0 ? null : new MyTransferable(objects), dragOrigin);
    }

    @Override
    public @NotNull Pair<Image, Point> createDraggedImage(DnDAction action, Point dragOrigin, @NotNull DnDDragStartBean bean) {
      // The image uses the first object's presentation and throws if that object has none.
      Object[] objects = ((MyTransferable)bean.getAttachedObject()).objects;
      ItemPresentation presentation = Objects.requireNonNull(ReadAction.compute(() -> ((MyRenderer)myTree.getCellRenderer()).getPresentationInner(objects[0])));
      SimpleColoredComponent c = new SimpleColoredComponent();
      c.setForeground(RenderingUtil.getForeground(myTree));
      c.setBackground(RenderingUtil.getBackground(myTree));
      c.setIcon(presentation.getIcon(false));
      if (presentation instanceof PresentationData) {
        for (PresentableNodeDescriptor.ColoredFragment fragment : ((PresentationData)presentation).getColoredText()) {
          c.append(fragment.getText(), fragment.getAttributes());
        }
      }
      // Extra objects are counted in red; dragging three nodes appends " +2".
      if (objects.length > 1) c.append(" +" + (objects.length - 1), SimpleTextAttributes.ERROR_ATTRIBUTES);
      Dimension size = c.getPreferredSize();
      c.setSize(size);
      // The component is sized to its preferred size and painted into an ARGB image; the cursor
      // offset is the image's top-left corner.
      BufferedImage image = UIUtil.createImage(c, size.width, size.height, BufferedImage.TYPE_INT_ARGB);
      c.setOpaque(false);
      Graphics2D g = image.createGraphics();
      c.paint(g);
      g.dispose();
      return Pair.create(image, new Point(0,0));
    }
  }

  /**
   * Carries dragged objects in two forms: the raw array for IDE drop targets and plain text for
   * others.
   */
  private static final class MyTransferable implements Transferable {
    final Object @NotNull [] objects;

    MyTransferable(Object @NotNull [] objects) {
      this.objects = objects;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
      return new DataFlavor[]{DataFlavor.stringFlavor, DnDEventImpl.ourDataFlavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
      // Only the two listed flavors are reported as supported; getTransferData throws for any
      // other flavor.
      return DataFlavor.stringFlavor.equals(flavor) || DnDEventImpl.ourDataFlavor.equals(flavor);
    }

    @Override
    public @NotNull Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
      // The text form joins only the named elements with newlines; dragging two named tables and
      // an unnamed group gives "a\nb".
      if (DataFlavor.stringFlavor.equals(flavor)) {
        StringBuilder sb = new StringBuilder();
        for (Object object : objects) {
          if (object instanceof PsiNamedElement) {
            if (sb.length() > 0) sb.append("\n");
            sb.append(((PsiNamedElement)object).getName());
          }
        }
        return sb.toString();
      }
      if (DnDEventImpl.ourDataFlavor.equals(flavor)) {
        return objects;
      }
      throw new UnsupportedFlavorException(flavor);
    }
  }


  /**
   * Decides where a drop goes. It either delegates to the node target under the pointer or, when
   * the dragged files can create data sources, accepts the drop for the whole panel.
   */
  private class MyDnDTarget implements DnDNativeTarget {
    @Override
    public boolean update(DnDEvent aEvent) {
      Point point = aEvent.getPointOn(myTree);
      // When files can create data sources, only a row directly under the pointer counts as a node
      // target.
      boolean exact = hasDdlDataSourceFiles(aEvent);
      DnDTarget target = findDndTargetAt(point, exact);
      // A drop is possible if a node target accepts it, or if files can create data sources even
      // without a target.
      boolean updated = target != null && aEvent.delegateUpdateTo(target);
      boolean result = updated || exact;
      aEvent.setDropPossible(result);
      if (result) {
        RelativeRectangle highlighting;
        // An accepting node target highlights the nearest row; otherwise the whole panel is
        // highlighted.
        if (updated) {
          Rectangle bounds = Objects.requireNonNull(myTree.getPathBounds(myTree.getClosestPathForLocation(point.x, point.y)));
          highlighting = new RelativeRectangle(myTree, bounds);
        }
        else {
          Rectangle bounds = getBounds();
          highlighting = new RelativeRectangle(DatabaseView.this, bounds);
        }
        aEvent.setHighlighting(highlighting, DnDEvent.DropTargetHighlightingType.RECTANGLE);
      }
      return result;
    }

    @Override
    public void drop(DnDEvent aEvent) {
      boolean exact = hasDdlDataSourceFiles(aEvent);
      DnDTarget dndTarget = findDndTargetAt(aEvent.getPointOn(myTree), exact);
      // The target is looked up again at drop time. If it still accepts, the drop goes to it;
      // otherwise every data source manager tries to create data sources from the files, and the
      // ones found are selected with focus.
      if (dndTarget != null && aEvent.delegateUpdateTo(dndTarget)) {
        aEvent.delegateDropTo(dndTarget);
      }
      else {
        List<DbDataSource> newElements = new ArrayList<>();
        List<VirtualFile> files = FileCopyPasteUtil.getVirtualFileListFromAttachedObject(aEvent.getAttachedObject());
        for (DataSourceManager<?> manager : DataSourceManager.getManagers(myProject)) {
          for (DasDataSource system : manager.createDataSourceByFiles(files)) {
            ContainerUtil.addIfNotNull(newElements, myDbFacade.findDataSource(system.getUniqueId()));
          }
        }
        DatabaseView.select(myProject, true, newElements);
      }
    }

    /**
     * True when any data source manager can create data sources from the dragged files. On macOS
     * an empty file list also counts as true.
     */
    private boolean hasDdlDataSourceFiles(DnDEvent aEvent) {
      Collection<VirtualFile> files = FileCopyPasteUtil.getVirtualFileListFromAttachedObject(aEvent.getAttachedObject());
      for (DataSourceManager<?> manager : DataSourceManager.getManagers(myProject)) {
        if (manager.canCreateDataSourceByFiles(files)) return true;
      }
      return SystemInfo.isMac && files.isEmpty();
    }
  }

  /**
   * Adds caret tracking to the standard auto-scroll handler. The caret listener is registered with
   * the view as its disposable, so it lives only as long as the view.
   */
  private static final class MyAutoScrollFromSourceHandler extends AutoScrollFromSourceHandler {

    final DatabaseView myView;

    MyAutoScrollFromSourceHandler(@NotNull Project project, @NotNull DatabaseView view) {
      super(project, view, view);
      myView = view;
    }

    @Override
    public void install() {
      super.install();
      EditorFactory.getInstance().getEventMulticaster().addCaretListener(new CaretListener() {
        public void caretPositionChanged(@NotNull CaretEvent e) {
          selectInView(e.getEditor());
        }
      }, myView);
    }

    /**
     * Reacts only while the view is showing and auto-scroll is on, and only to carets in the
     * document of the currently selected file editor. Pending requests are cancelled before a new
     * one is queued, so a burst of caret moves selects once, after the alarm delay.
     */
    private void selectInView(@NotNull Editor editor) {
      if (!myView.isShowing() || !isAutoScrollEnabled()) return;
      FileEditor fileEditor = FileEditorManager.getInstance(myProject).getSelectedEditor();
      VirtualFile selectedFile = fileEditor == null ? null : fileEditor.getFile();
      if (selectedFile == null) return;
      VirtualFile currentFile = FileDocumentManager.getInstance().getFile(editor.getDocument());
      if (!selectedFile.equals(currentFile)) return;

      myAlarm.cancelAllRequests();
      myAlarm.addRequest(() -> selectElementFromEditor(fileEditor), getAlarmDelay(), getModalityState());
    }

    @Override
    protected boolean isAutoScrollEnabled() {
      return myView.myViewOptions.AUTO_SCROLL_FROM_SOURCE;
    }

    /**
     * Turning auto-scroll on immediately selects the element for the first selected editor, if
     * any.
     */
    @Override
    protected void setAutoScrollEnabled(boolean enabled) {
      myView.myViewOptions.AUTO_SCROLL_FROM_SOURCE = enabled;
      if (enabled) {
        FileEditorManager fileEditorManager = FileEditorManager.getInstance(myProject);
        FileEditor[] selectedEditors = fileEditorManager.getSelectedEditors();
        if (selectedEditors.length == 0) return;
        selectElementFromEditor(selectedEditors[0]);
      }
    }

    @Override
    protected void selectElementFromEditor(@NotNull FileEditor editor) {
      selectElementFromEditorInner(editor, false);
    }

    /**
     * Keeps the current selection when it is the editor's element or lies inside it, since
     * isAncestor is called non-strictly. For example, a selected column of the table the editor
     * points at stays selected. With forced set, or with no selection, it always selects the
     * editor's element, without focusing the tool window.
     */
    void selectElementFromEditorInner(@NotNull FileEditor editor, boolean forced) {
      DbElement toSelect = getSelectedElementFromEditor(editor);
      PsiElement selected = getSelectedElements(DataManager.getInstance().getDataContext(myView)).first();
      if (toSelect == null) return;
      if (forced ||
          selected == null ||
          !PsiTreeUtil.isAncestor(toSelect, selected, false)) {
        select(myProject, false, Collections.singleton(toSelect));
      }
    }
  }
}
