/*
 * Shows the namespaces of a data source (databases and the schemas under them) as a checkable
 * tree, and reads and writes the checked set as a TreePattern. Namespaces come from a BasicModel
 * passed to setInitialModel, or from reintrospect, whose result is adopted in a completion
 * callback on AsyncUtil's EDT executor. MyTree turns them into MyNode children, reusing nodes by
 * name, and adds placeholder "shadow" nodes for names that a pattern mentions but the model lacks.
 * setScopes pushes a selection and a structure pattern into the tree, and getEditorState builds a
 * pattern back from the check marks. The fake current schema and the schema mapping are shared
 * with the tree, and the toolbar actions reach the editor through a client property on the tree.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataSourceSnapshotManager;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMateNamespace;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.BasicPaths;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.OnePixelDivider;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.ComponentUtil;
import com.intellij.ui.FilteringTree;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.speedSearch.SpeedSearchSupply;
import com.intellij.ui.tree.TreeVisitor;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.ui.treeStructure.actions.CollapseAllAction;
import com.intellij.ui.treeStructure.actions.ExpandAllAction;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.tree.TreeModelAdapter;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply the Dbms and the schema mapping, and may override getDataSource and the empty
 * hooks (beforeStateChanged, onStateChanged, onSetScopeReady, onIntrospectionFinished,
 * handleIntrospectionError) to react to edits and loading.
 */
public abstract class DataSourceScopeEditor {
  /**
   * Set as a client property of the tree in the constructor, so the static actions can get from an
   * action event back to the editor through getEditor.
   */
  private static final Key<DataSourceScopeEditor> EDITOR_KEY = Key.create("DataSourceScopeEditor");

  private final Project myProject;
  private final MyTree myTree;
  /**
   * Null until a model is given or introspection adopts one; while null, rebuildTree clears the
   * namespace children and getMetaModel falls back to the meta model for getDbms().
   */
  protected BasicModel myModel = null;
  protected TreePattern mySelectedScope = TreePattern.EMPTY;
  /**
   * Structure kept in the tree beyond what the model holds; its union with mySelectedScope decides
   * which missing names get shadow nodes.
   */
  protected TreePattern myPermStructure = TreePattern.EMPTY;
  /**
   * Pair of database name and schema name, with the schema null when a database itself is marked;
   * the tree reads it through the getter passed in the constructor, so a new value needs only a
   * repaint.
   */
  protected Couple<String> myFakeCurrentSchema = null;
  /**
   * Final and shared with the tree, so setSchemaMapping assigns into this instance instead of
   * swapping the reference the tree holds.
   */
  protected final DataSourceSchemaMapping mySchemaMapping = new DataSourceSchemaMapping();
  /**
   * Starts true and is recomputed from the data source: true only for H2 and HSQLDB. While true,
   * the root gets all/current nodes only if it already has an all node, and inserted database
   * nodes are expanded automatically.
   */
  private boolean mySkipSpecForRoot = true;
  /**
   * Decides whether MarkAsCurrentAction is visible; recomputed each time a model is adopted.
   */
  private boolean myFakeCurrentSchemaEnabled = false;
  private final JComponent myPanel;

  public DataSourceScopeEditor(@NotNull Project project) {
    // The root node has no name, meta or object. Its meta is looked up on every call, so it
    // follows myModel once one is set, and the lambda reads myFakeCurrentSchema lazily, so later
    // assignments reach the tree.
    myTree = new MyTree(project, new DataSourceScopeEditorTree.MyNode(null, null, null) {
      @Override
      public BasicMetaObject<?> getMeta() {
        return getMetaModel().root;
      }
    }, () -> myFakeCurrentSchema, mySchemaMapping);
    myProject = project;

    ComponentUtil.putClientProperty(getTree(), EDITOR_KEY, this);
    // Check changes made in the tree are forwarded to the overridable hooks, so subclasses hear
    // about each node's state both before and after it changes.
    myTree.getSearchModel().addNodeListener(new FilteringTree.SearchTreeModel.Listener<DataSourceScopeEditorTree.MyNode>() {
      @Override
      public void beforeNodeChanged(DataSourceScopeEditorTree.MyNode node) {
        beforeStateChanged();
      }

      @Override
      public void nodeChanged(DataSourceScopeEditorTree.MyNode node) {
        onStateChanged();
      }
    });
    myTree.getSearchModel().addTreeModelListener(new TreeModelAdapter() {
      @Override
      public void treeNodesInserted(TreeModelEvent e) {
        // For single-root DBMSs, each inserted database node is expanded, deferred so the
        // expansion runs after the model has finished handling the insert.
        if (mySkipSpecForRoot) {
          for (Object o : e.getChildren()) {
            CheckedTreeNode node = ObjectUtils.tryCast(o, CheckedTreeNode.class);
            DataSourceScopeEditorTree.MyNode userNode = myTree.getSearchModel().getUserObject(node);
            if (userNode != null && userNode.getKind() == ObjectKind.DATABASE) {
              DbUIUtil.invokeLater(() -> myTree.getTree().expandPath(new TreePath(node.getPath())));
            }
          }
        }
      }
    });

    // createNorthPanel, and createTreeActions through it, run from this constructor, so overrides
    // run before the subclass's own fields are initialized.
    JComponent northPanel = createNorthPanel();
    northPanel.setBorder(JBUI.Borders.customLine(OnePixelDivider.BACKGROUND, 0, 0, 1, 0));
    myPanel = new JPanel(new BorderLayout());
    myPanel.add(northPanel, BorderLayout.NORTH);

    final JScrollPane scrollPane = ScrollPaneFactory.createScrollPane(myTree.getComponent(), true);
    myPanel.add(scrollPane, BorderLayout.CENTER);
  }

  @NotNull
  protected abstract Dbms getDbms();

  protected BasicMetaModel getMetaModel() {
    // Prefers the loaded model's meta model; without a model it uses the meta model for the
    // subclass's Dbms.
    return myModel == null ? DbImplUtil.getMetaModel(getDbms()) : myModel.getMetaModel();
  }

  @NotNull
  protected JComponent createNorthPanel() {
    JComponent northPanel = new JPanel(new BorderLayout());
    ActionToolbar actionsToolbar = ActionManager.getInstance().createActionToolbar("DbSourceScopeEditor", createTreeActions(), true);
    // Targets the tree, so the actions' data context comes from it, which is how getEditor finds
    // this editor.
    actionsToolbar.setTargetComponent(getTree());

    northPanel.add(actionsToolbar.getComponent(), BorderLayout.EAST);
    myTree.installSimple();
    return northPanel;
  }

  @Nullable
  public Couple<String> getFakeCurrentSchema() {
    return myFakeCurrentSchema;
  }

  public void setFakeCurrentSchema(@Nullable Couple<String> fakeSchema) {
    myFakeCurrentSchema = fakeSchema;
    // Only painting depends on this value, so the tree UI's cached layout is invalidated and
    // repainted rather than rebuilding the structure.
    TreeUtil.invalidateCacheAndRepaint(getTree().getUI());
  }

  public boolean isSubstituted(@NotNull BasicNamespace e) {
    // A namespace counts as substituted when the snapshot manager maps it to a non-null result
    // through this editor's mapping.
    return DataSourceSnapshotManager.INSTANCE.map(e, mySchemaMapping) != null;
  }

  /**
   * Enabling adds a "minicat" entry from the namespace's path pattern to its base path, and does
   * nothing when no base path is reported. Disabling prunes whatever the mapping holds for that
   * pattern. The structure is refreshed in both cases so node rendering follows.
   */
  public void setSubstituted(@NotNull BasicNamespace e, boolean substituted) {
    ObjectPath path = BasicPaths.of(e);
    TreePattern pattern = DataSourceSchemaMapping.asPattern(path);
    if (substituted) {
      ObjectPath tgt = DataSourceSnapshotManager.INSTANCE.getBasePath(e);
      if (tgt != null) mySchemaMapping.put(pattern, "minicat", tgt);
    }
    else {
      mySchemaMapping.prune(pattern);
    }
    myTree.getTree().getSearchModel().updateStructure();
  }

  public void setSchemaMapping(@NotNull DataSourceSchemaMapping mapping) {
    mySchemaMapping.assign(mapping);
  }

  @NotNull
  public abstract DataSourceSchemaMapping getSchemaMapping();

  protected void beforeStateChanged() {
  }

  protected void onStateChanged() {
  }

  protected FilteringTree<CheckedTreeNode, DataSourceScopeEditorTree.MyNode> getFilteringTree() {
    return myTree;
  }

  /**
   * Either argument may be null to keep that pattern; patterns are compared with equals, so an
   * equal value causes no structural work. Nodes are rechecked at once so marks follow a new
   * selection right away. They are rechecked again in the deferred step, after shadow nodes for
   * newly mentioned names exist, so those get marked too. For example, a new selection naming
   * schema s9, which is absent from the model, sets only selChanged; the union then differs from
   * myPermStructure, s9 gets a shadow node, and the second recheck checks it.
   */
  public void setScopes(@Nullable TreePattern selection, @Nullable TreePattern structure) {
    if (selection == null && structure == null) return;
    boolean selChanged;
    if (selChanged = selection != null && !selection.equals(mySelectedScope)) {
      mySelectedScope = selection;
    }
    boolean permStructChanged;
    if (permStructChanged = structure != null && !structure.equals(myPermStructure)) {
      myPermStructure = structure;
    }
    final boolean structChanged = permStructChanged || selChanged;
    if (selChanged) {
      myTree.recheck(mySelectedScope);
    }
    DbUIUtil.invokeLater(() -> {
      if (structChanged) {
        TreePattern tempStructure = TreePatternUtils.union(myPermStructure, mySelectedScope);
        // Reference comparison: shadows are rebuilt when the permanent structure changed, or when
        // the union is a different object from it.
        if (permStructChanged || tempStructure != myPermStructure) {
          myTree.createShadowStructure(myTree.getSearchModel().getRootObject(), tempStructure);
          myTree.getSearchModel().updateStructure();
        }
      }
      myTree.recheck(mySelectedScope);
      // Fires only after both the structure update and the final recheck.
      onSetScopeReady();
    });
  }

  protected void onSetScopeReady() {
  }

  @NotNull
  protected TreePattern getEditorState() {
    DataSourceScopeEditorTree.MyNode root = myTree.getSearchModel().getRootObject();
    BasicMetaModel meta;
    if (myModel != null) {
      meta = myModel.getMetaModel();
    }
    else {
      LocalDataSource ds = getDataSource(false);
      meta = DbImplUtil.getMetaModel(ds == null ? Dbms.UNKNOWN : ds.getDbms());
    }
    TreePatternNode<?> rootNode = build(root, meta.root);
    return new TreePattern(rootNode.groups);
  }

  @NotNull
  private static TreePatternNode<?> build(DataSourceScopeEditorTree.MyNode node, BasicMetaObject<?> meta) {
    final Map<ObjectKind, TreePatternUtils.GroupBuilder> groups = new LinkedHashMap<>();
    // Example: checked database db1 with schema s1 checked and s2 unchecked gives a DATABASE group
    // with positive db1, whose SCHEMA group holds only positive s1.
    for (DataSourceScopeEditorTree.MyNode child : node.getChildNodes()) {
      if (!child.isChecked()) continue;
      ObjectKind kind = child.getKind();
      if (kind == null) continue;
      TreePatternUtils.GroupBuilder group = ContainerUtil.getOrCreate(groups, kind, TreePatternUtils.GroupBuilder::new);
      TreePatternNode<?> childNode = build(child, BasicMetaUtils.findChild(meta, kind));
      group.add(childNode);
    }
    if (node instanceof DataSourceScopeEditorTree.CurNode && node.getKind() == ObjectKind.DATABASE) {
      TreePatternUtils.GroupBuilder group = ContainerUtil.getOrCreate(groups, ObjectKind.SCHEMA, TreePatternUtils.GroupBuilder::new);
      group.positives.add(new TreePatternNode<>(
        new TreePatternNode.PositiveNaming(DataSourceSchemaMapping.CURRENT_NAMESPACE_NAME), TreePatternNode.NO_GROUPS));
    }
    else if (node.getObject() == "*" && node.getKind() == ObjectKind.DATABASE) {
      TreePatternUtils.GroupBuilder group = ContainerUtil.getOrCreate(groups, ObjectKind.SCHEMA, TreePatternUtils.GroupBuilder::new);
      group.negative = new TreePatternNode<>(TreePatternNode.NegativeNaming.WILDCARD, TreePatternNode.NO_GROUPS);
    }
    TreePatternUtils.NodeBuilder builder = new TreePatternUtils.NodeBuilder();
    for (Map.Entry<ObjectKind, TreePatternUtils.GroupBuilder> entry : groups.entrySet()) {
      TreePatternUtils.GroupBuilder b = entry.getValue();
      // A wildcard covers every positive name, so positives are dropped: checked "*" and s1 under
      // one database give a schema group that reads as all schemas.
      if (b.negative != null) b.positives.clear();
      else b.deduplicate();
      builder.groups.add(b.build(entry.getKey()));
    }
    return builder.build(
      node.getObject() != "*" && node.getName() != null
      ? new TreePatternNode.PositiveNaming(ObjectName.quoted(getNodeName(node)))
      : TreePatternNode.NegativeNaming.WILDCARD
    );
  }

  public boolean hasSpeedSearchActive() {
    // True when SpeedSearchSupply reports a supply for the tree.
    return SpeedSearchSupply.getSupply(getTree()) != null;
  }

  /**
   * Builds a root-first path by walking the element's parents and reversing the list. It then
   * visits the tree, comparing each level with the node's model object; the root node, whose
   * object is null, is compared as the model root, so a loaded model is needed. The matching path
   * is expanded and selected, and a null selection does nothing.
   */
  public void select(@Nullable BasicElement selection) {
    if (selection == null) return;
    TreePath path = new TreePath(ArrayUtil.reverseArray(
      JBIterable.generate(selection, element -> element.getParent()).toList().toArray()));
    TreeUtil.visit(myTree.getTree(), new TreeVisitor.ByTreePath<>(path,
        o -> {
          Object userObject = TreeUtil.getUserObject(o);
          Object result = userObject instanceof DataSourceScopeEditorTree.MyNode ? ((DataSourceScopeEditorTree.MyNode)userObject).getObject() : userObject;
          return result == null ? myModel.getRoot() : result;
        }),
      o -> {
        myTree.getTree().expandPath(o);
        TreeUtil.selectPath(myTree.getTree(), o);
      });
  }

  @Nullable
  protected static String getNodeName(DataSourceScopeEditorTree.MyNode n) {
    if (n instanceof DataSourceScopeEditorTree.CurNode) return "@";
    if (n.getObject() == "*") return "*";
    return n.getName();
  }

  /**
   * Replaces the model wholesale (null clears it) and recomputes every flag before the tree
   * updates. Without a data source, the skip flag turns false, so the root shows all/current
   * nodes, and no fake current schema is set.
   */
  public void setInitialModel(@Nullable LocalDataSource dataSource, @Nullable BasicModel tempModel) {
    myModel = tempModel;
    mySkipSpecForRoot = dataSource != null && isSingleRoot(dataSource);
    myFakeCurrentSchema = dataSource == null ? null : dataSource.getFakeCurrentSchema();
    myFakeCurrentSchemaEnabled = isFakeCurrentSchemaEnabled(tempModel, myFakeCurrentSchema);
    myTree.update();
  }

  /**
   * Example trace: an explicit fake schema means true; no model or a known Dbms means false. For
   * an UNKNOWN model, the result is false when the root has no namespaces, true when there is no
   * current database, false when that database has no namespaces, and otherwise true only if none
   * of its mate namespaces is current.
   */
  public boolean isFakeCurrentSchemaEnabled(@Nullable BasicModel tempModel, Couple<String> fakeCurrentSchema) {
    if (fakeCurrentSchema != null) return true;
    if (tempModel == null) return false;
    if (tempModel.getMetaModel().dbms != Dbms.UNKNOWN) return false;
    NamingFamily<?> namespaces = tempModel.getRoot().getNamespaces();
    if (namespaces.isEmpty()) return false;
    BasicDatabase curDb = tempModel.getRoot().getCurrentDatabase();
    if (curDb == null) return true;
    namespaces = curDb.getNamespaces();
    if (namespaces.isEmpty()) return false;
    BasicMateNamespace curSc = namespaces.jbi().filter(BasicMateNamespace.class).filter(BasicNamespace::isCurrent).first();
    return curSc == null;
  }

  protected DataSourceScopeEditorTree.MyNode getRoot() {
    return myTree.getSearchModel().getRootObject();
  }

  @Nullable
  protected LocalDataSource getDataSource(boolean withCredentials) {
    return null;
  }

  /**
   * Loads only when a connectable data source exists and there is no model, or the model has no
   * namespaces; a null argument to reintrospect means no explicit namespaces are included.
   */
  public void introspectIfEmpty() {
    LocalDataSource dataSource = getDataSource(false);
    if (dataSource == null || !DbImplUtil.canConnectTo(dataSource)) return;
    if (myModel == null || getNamespaces(myModel.getRoot()).isEmpty()) {
      reintrospect(null);
    }
  }

  private static JBIterable<BasicNamespace> getNamespaces(@NotNull BasicElement el) {
    return el.getChildren().filter(BasicNamespace.class);
  }

  private boolean canReintrospect() {
    LocalDataSource dataSource = getDataSource(false);
    // Used by RefreshAction.update, which also switches its description to the running text when
    // this is false.
    return dataSource != null && DataSourceSyncManager.getInstance().isAbleToPerform(dataSource);
  }

  /**
   * Loads namespaces only, with the editor's credentials; each given namespace is included in the
   * context. A null task from tryPerform means nothing was started, and no callback follows.
   */
  public void reintrospect(@Nullable final List<BasicNamespace> objects) {
    LocalDataSource dataSource = getDataSource(true);
    if (dataSource == null) return;
    final LoaderContext context = new LoaderContext(myProject, dataSource).setNamespacesOnly(true);
    context.withCredentials(getCredentials());
    if (objects != null) {
      objects.forEach(context::include);
    }
    AsyncTask<DataSourceSyncManager.SyncResult> promise = DataSourceSyncManager.getInstance().tryPerform(context, true, true);
    if (promise == null) return;
    // Runs on the EDT executor. Errors are reported first. A new model is adopted only when the
    // sync produced a result and the data source's model is a BasicModel with at least one
    // namespace; otherwise the previous model stays.
    promise.whenComplete(AsyncUtil.getEdtExecutor(), (res, error) -> {
      AsyncUtil.addUnhandledError(context.getErrorHandler(), error, context.getDataSource());
      if (res != null) {
        BasicModel model = ObjectUtils.tryCast(dataSource.getModel(), BasicModel.class);
        if (model != null && !getNamespaces(model.getRoot()).isEmpty()) {
          myModel = model;
          mySkipSpecForRoot = isSingleRoot(dataSource);
          myFakeCurrentSchemaEnabled = isFakeCurrentSchemaEnabled(model, dataSource.getFakeCurrentSchema());
          onIntrospectionFinished(dataSource);
        }
      }
      // Called on every completion, with null when the error summary is empty.
      handleIntrospectionError(StringUtil.nullize(context.getErrorHandler().getSummary()));
    });
  }

  protected void onIntrospectionFinished(LocalDataSource dataSource) {
    // The tree is updated before listeners hear of the change, so they see the new nodes.
    myTree.update();
    onStateChanged();
  }

  @NotNull
  protected DatabaseCredentials getCredentials() {
    return DatabaseCredentials.getInstance();
  }

  protected void handleIntrospectionError(@Nullable String msg) {
  }

  /**
   * True only for H2 and HSQLDB, which drive mySkipSpecForRoot.
   */
  private static boolean isSingleRoot(@NotNull LocalDataSource dataSource) {
    Dbms dbms = dataSource.getDbms();
    return dbms.isH2() || dbms.isHsqldb();
  }

  @NotNull
  public Tree getTree() {
    return myTree.getTree();
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  @NotNull
  protected DefaultActionGroup createTreeActions() {
    // Toolbar order: refresh, expand all, collapse all, mark as current, substitute.
    return new DefaultActionGroup(new RefreshAction(), createExpandActon(), createCollapseAction(), new MarkAsCurrentAction(), new SubstituteAction());
  }

  @NotNull
  private AnAction createCollapseAction() {
    AnAction action = new CollapseAllAction(getTree());
    // The shortcuts come from the active keymap's CollapseAll binding and are registered on the
    // tree component.
    action.registerCustomShortcutSet(KeymapUtil.getActiveKeymapShortcuts("CollapseAll"), getTree());
    return action;
  }

  @NotNull
  private AnAction createExpandActon() {
    AnAction action = new ExpandAllAction(getTree());
    action.registerCustomShortcutSet(KeymapUtil.getActiveKeymapShortcuts("ExpandAll"), getTree());
    return action;
  }

  @Nullable
  private static DataSourceScopeEditor getEditor(@NotNull AnActionEvent e) {
    DataSourceScopeEditorTree component = DataSourceScopeEditorTree.getTree(e.getDataContext());
    return component == null ? null : ComponentUtil.getClientProperty(component, EDITOR_KEY);
  }

  /**
   * Reloads the selected namespaces, and is enabled only while the sync manager can run for the
   * data source.
   */
  private static class RefreshAction extends DumbAwareAction {
    RefreshAction() {
      super(DatabaseBundle.message("DataSourceScopeEditor.RefreshAction.text"),
            DatabaseBundle.message("DataSourceScopeEditor.RefreshAction.description"),
            AllIcons.Actions.Refresh);
    }

    @Override
    public void update(@NotNull final AnActionEvent e) {
      DataSourceScopeEditor editor = getEditor(e);
      boolean enabled = editor != null && editor.canReintrospect();
      e.getPresentation().setEnabled(enabled);
      e.getPresentation().setDescription(DatabaseBundle.message(enabled ? "DataSourceScopeEditor.RefreshAction.description" : "DataSourceScopeEditor.RefreshAction.description.running"));
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
      DataSourceScopeEditor editor = getEditor(e);
      if (editor == null) return;
      // Only selected nodes backed by a loaded BasicNamespace are sent; placeholder nodes, whose
      // object is a name string or "*", drop out.
      List<BasicNamespace> objects = JBIterable.of(editor.getTree().getSelectedNodes(CheckedTreeNode.class, null))
        .transform(treeNode -> {
          DataSourceScopeEditorTree.MyNode node = editor.myTree.getUserObject(treeNode);
          return node == null ? null : node.getObject();
        }).filter(BasicNamespace.class).toList();
      editor.reintrospect(objects);
    }
  }

  /**
   * Toggles the fake current schema. It is visible only when myFakeCurrentSchemaEnabled is set,
   * and enabled only when an eligible node is selected.
   */
  public final static class MarkAsCurrentAction extends DumbAwareAction {
    public MarkAsCurrentAction() {
      super(DatabaseBundle.message("action.MarkAsCurrentAction.text"),
            DatabaseBundle.message("action.MarkAsCurrentAction.description"),
            AllIcons.Actions.Checked_selected);
    }

    @Override
    public void update(@NotNull final AnActionEvent e) {
      DataSourceScopeEditor editor = getEditor(e);
      boolean visible = editor != null && editor.myFakeCurrentSchemaEnabled;
      boolean enabled = visible && !getNodes(editor).isEmpty();
      e.getPresentation().setEnabled(enabled);
      e.getPresentation().setVisible(visible);
    }

    @NotNull
    public JBIterable<DataSourceScopeEditorTree.MyNode> getNodes(DataSourceScopeEditor editor) {
      return JBIterable.of(editor.getTree().getSelectedNodes(CheckedTreeNode.class, null)).
                                                                      filterMap(editor.myTree::getUserObject).
                                                                      filter(item -> !(item instanceof DataSourceScopeEditorTree.CurNode) && item.getObject() != "*");
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
      DataSourceScopeEditor editor = getEditor(e);
      // Only the first eligible selected node is used; a database marks (name, null), and anything
      // else marks (parent name, name).
      DataSourceScopeEditorTree.MyNode node = getNodes(editor).first();
      if (node == null) return;
      final String name = DataSourceScopeEditor.getNodeName(node);
      if (node.getKind() == ObjectKind.DATABASE) {
        mark(editor, name, null);
      } else {
        mark(editor, DataSourceScopeEditorTree.getParentName(node), name);
      }
    }

    /**
     * Toggle: if the current pair already matches, it is cleared; otherwise it is replaced.
     * Example: with ("db1", "public") set, marking public under db1 clears it, while marking db1
     * sets ("db1", null).
     */
    public void mark(DataSourceScopeEditor editor, String pName, String name) {
      Couple<String> current = editor.myFakeCurrentSchema;
      boolean isSet = DataSourceScopeEditorTree.matches(current, pName, name);
      editor.setFakeCurrentSchema(isSet ? null : Couple.of(pName, name));
    }
  }

  /**
   * Turns schema substitution on or off for the selected namespaces. The label and the new value
   * come from the first selected namespace, and every selected one receives the same value.
   */
  public static class SubstituteAction extends DumbAwareAction {
    public SubstituteAction() {
      super(AllIcons.Actions.Lightning);
    }

    @Override
    public void update(@NotNull final AnActionEvent e) {
      DataSourceScopeEditor editor = getEditor(e);
      LocalDataSource dataSource = editor == null ? null : editor.getDataSource(false);
      // Visible when IGNORE_AUTO_MINI_CAT is set, or when a data source exists whose mapping does
      // not use the mini catalog.
      boolean visible = editor != null && (DataSourceSnapshotManager.IGNORE_AUTO_MINI_CAT || dataSource != null && !dataSource.getSchemaMapping().isUseMiniCat());
      JBIterable<DataSourceScopeEditorTree.MyNode> nodes = visible ? getNamespaceNodes(editor) : JBIterable.empty();
      boolean enabled = visible && nodes.map(item -> item.getObject()).filter(BasicNamespace.class).filter(o -> DataSourceSnapshotManager.INSTANCE.canSubstitute(o, false)).isNotEmpty();
      DataSourceScopeEditorTree.MyNode first = nodes.first();
      BasicNamespace namespace = first == null ? null : (BasicNamespace)first.getObject();
      // True selects the "disable" text: no namespace is selected, or the first one is substituted
      // and unchecked.
      boolean state = editor != null && (first == null || (editor.isSubstituted(namespace) && !first.isChecked()));
      e.getPresentation().setText(DatabaseBundle.message(state ? "DataSourceScopeEditor.SubstituteAction.text.disable" : "DataSourceScopeEditor.SubstituteAction.text.enable"));
      e.getPresentation().setDescription(DatabaseBundle.message(state ? "DataSourceScopeEditor.SubstituteAction.description.disable" : "DataSourceScopeEditor.SubstituteAction.description.enable"));
      e.getPresentation().setEnabled(enabled);
      e.getPresentation().setVisible(visible);
    }

    @NotNull
    private static JBIterable<DataSourceScopeEditorTree.MyNode> getNamespaceNodes(DataSourceScopeEditor editor) {
      return JBIterable.of(editor.getTree().getSelectedNodes(CheckedTreeNode.class, null)).
                                                                      filterMap(treeNode -> editor.myTree.getUserObject(treeNode)).
                                                                      filter(node -> node.getObject() instanceof BasicNamespace);
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
      DataSourceScopeEditor editor = getEditor(e);
      JBIterable<DataSourceScopeEditorTree.MyNode> namespaces = getNamespaceNodes(editor);
      DataSourceScopeEditorTree.MyNode first = namespaces.first();
      BasicNamespace namespace = first == null ? null : (BasicNamespace)first.getObject();
      // Example: first A (substituted, unchecked), then B (checked): state is true, so both become
      // unsubstituted and B stays checked. With B first, state is false, so B is unchecked and
      // both become substituted; a substituted namespace is never left checked.
      boolean state = first == null || (editor.isSubstituted(namespace) && !first.isChecked());
      namespaces.forEach((n) -> {
        if (!state && n.isChecked()) n.setChecked(false);
        editor.setSubstituted((BasicNamespace)n.getObject(), !state);
      });
    }
  }

  /**
   * Filtering tree whose CheckedTreeNodes wrap MyNode objects. It builds real children from the
   * model, adds shadow children from patterns, and applies check marks from a TreePattern.
   */
  private class MyTree extends FilteringTree<CheckedTreeNode, DataSourceScopeEditorTree.MyNode> {
    MyTree(@NotNull Project project, DataSourceScopeEditorTree.MyNode root, Getter<Couple<String>> fakeCurrent, DataSourceSchemaMapping mapping) {
      this(project, DataSourceScopeEditorTree.createNode(root), fakeCurrent, mapping);
    }

    private MyTree(@NotNull Project project, CheckedTreeNode root, Getter<Couple<String>> fakeCurrent, DataSourceSchemaMapping mapping) {
      super(project, new DataSourceScopeEditorTree(root, fakeCurrent, mapping), root);
    }

    protected Class<? extends CheckedTreeNode> getNodeClass() {
      return CheckedTreeNode.class;
    }

    @Override
    @NotNull
    protected CheckedTreeNode createNode(@Nullable DataSourceScopeEditorTree.MyNode obj) {
      return DataSourceScopeEditorTree.createNode(obj);
    }

    @NotNull
    @Override
    protected Iterable<DataSourceScopeEditorTree.MyNode> getChildren(@NotNull DataSourceScopeEditorTree.MyNode obj) {
      return obj.getChildNodes();
    }

    @Nullable
    @Override
    protected String getText(@Nullable DataSourceScopeEditorTree.MyNode object) {
      // Returns no text for a null node or the all node, so they are not matched by name.
      return object != null && object.getObject() != "*" ? object.getName() : null;
    }

    @NotNull
    @Override
    public DataSourceScopeEditorTree getTree() {
      return (DataSourceScopeEditorTree)super.getTree();
    }

    /**
     * Without a model, the root is reset: all/current nodes follow the skip flag, the current node
     * loses its object, and both child lists are dropped. With a model, real nodes are rebuilt
     * first, because the shadow pass looks real children up by name.
     */
    protected void rebuildTree() {
      DataSourceScopeEditorTree.MyNode root = getSearchModel().getRootObject();
      if (myModel == null) {
        root.setHasAllAndCur(!mySkipSpecForRoot);
        DataSourceScopeEditorTree.CurNode current = root.getCurNode();
        if (current != null) current.setCurObject(null);
        root.setChildren(null);
        root.setShadowChildren(null);
      }
      else {
        addNodes(root, sorted(getNamespaces(myModel.getRoot())));
        createShadowStructure(root, TreePatternUtils.union(myPermStructure, mySelectedScope));
        getSearchModel().updateStructure();
      }
    }

    /**
     * Rebuilds p's children from the namespaces, reusing an existing node by name so its check
     * state survives, and recursing into namespaces that are not schemas. The last namespace
     * reported as current becomes the current node's object.
     */
    private void addNodes(@NotNull DataSourceScopeEditorTree.MyNode p, @NotNull Iterable<BasicNamespace> objects) {
      Map<String, DataSourceScopeEditorTree.MyNode> oldCache = mapByName(p.getChildNodes());
      List<DataSourceScopeEditorTree.MyNode> children = new ArrayList<>();
      BasicNamespace cur = null;
      for (BasicNamespace object : objects) {
        DataSourceScopeEditorTree.MyNode node = oldCache.remove(object.getName());
        if (node != null) node.setObject(object);
        else node = new DataSourceScopeEditorTree.MyNode(object.getName(), object.getMetaObject(), object);
        children.add(node);
        if (object.isCurrent()) {
          cur = object;
        }
        if (!DbImplUtil.isSchema(object)) {
          addNodes(node, sorted(getNamespaces(object)));
        }
      }
      // Names that left the model keep their nodes, with the name string as object, and become
      // shadow children, so their check state is not lost.
      oldCache.values().forEach(o -> o.setObject(o.getName()));
      // maintain hasAll
      p.setHasAllAndCur(p.getKind() != ObjectKind.NONE || (!mySkipSpecForRoot || p.getAllNodes() != null));
      DataSourceScopeEditorTree.CurNode current = p.getCurNode();
      if (current != null) current.setCurObject(cur);
      p.setChildren(children);
      p.setShadowChildren(oldCache.values());
    }

    private Iterable<BasicNamespace> sorted(Iterable<? extends BasicNamespace> children) {
      List<BasicNamespace> namespaces = ContainerUtil.newArrayList(children);
      namespaces.sort(DasObject.NATURAL_COMPARATOR);
      return namespaces;
    }

    private void createShadowStructure(@NotNull DataSourceScopeEditorTree.MyNode root, @NotNull TreePattern scope) {
      fillShadowChildren(scope.root.groups, root);
    }

    /**
     * Walks the pattern groups in parallel with the nodes. A named child matches a real node, or
     * else reuses an old shadow node, or else becomes a new placeholder whose object is the name.
     * Example: pattern db1 → s9, where db1 exists but s9 does not, marks db1 processed and gives
     * db1 a shadow s9.
     */
    private void fillShadowChildren(TreePatternNode.Group[] groups, @NotNull DataSourceScopeEditorTree.MyNode p) {
      Set<DataSourceScopeEditorTree.MyNode> processed = new HashSet<>();
      List<DataSourceScopeEditorTree.MyNode> shadow = new ArrayList<>();
      Map<String, DataSourceScopeEditorTree.MyNode> oldCache = mapByName(p.getShadowChildren());
      Map<String, DataSourceScopeEditorTree.MyNode> objects = mapByName(p.getChildren());
      for (TreePatternNode.Group g : groups) {
        BasicMetaObject<?> meta = p.findChild(g.kind);
        // A group that matches the current namespace or has a wildcard needs the all/current
        // nodes, even on a skipped root.
        if (g.matchedChildren(DataSourceSchemaMapping.CURRENT_NAMESPACE_NAME, null, null) ||
            g.negativeChild != null) {
          p.setHasAllAndCur(true);
        }
        if (g.positiveChildren != null) {
          for (TreePatternNode<?> child : g.positiveChildren) {
            for (ObjectName name : child.naming.names) {
              String n = name.name;
              // The special names are represented by the all/current nodes, not by named children.
              if (n.equals("@") || n.equals("*")) continue;
              DataSourceScopeEditorTree.MyNode object = objects.get(n);
              if (object != null) {
                processed.add(object);
              }
              else {
                object = oldCache.get(n);
                if (object == null) object = new DataSourceScopeEditorTree.MyNode(n, meta, n);
                shadow.add(object);
              }
              fillShadowChildren(child.groups, object);
            }
          }
        }
      }
      p.setShadowChildren(shadow);
      // Real children that no pattern mentions lose their shadow subtrees, so stale placeholders
      // do not linger.
      for (DataSourceScopeEditorTree.MyNode node : p.getChildren()) {
        if (!processed.contains(node)) node.purgeShadow();
      }
    }

    /**
     * Keys children by name, skipping the current and all nodes; on a duplicate name the later
     * node wins.
     */
    private Map<String, DataSourceScopeEditorTree.MyNode> mapByName(Iterable<DataSourceScopeEditorTree.MyNode> children) {
      Map<String, DataSourceScopeEditorTree.MyNode> oldCache = new HashMap<>();
      for (DataSourceScopeEditorTree.MyNode node : children) {
        if (node instanceof DataSourceScopeEditorTree.CurNode || node.getObject() == "*") continue;
        oldCache.put(node.getName(), node);
      }
      return oldCache;
    }

    private void recheck(@NotNull TreePattern scope) {
      FilteringTree.SearchTreeModel<CheckedTreeNode, DataSourceScopeEditorTree.MyNode> model = myTree.getSearchModel();
      DataSourceScopeEditorTree.MyNode root = model.getRootObject();
      // The root is always checked. After the walk, the tree refreshes its nodes from the MyNode
      // flags.
      root.setChecked(true);
      recheck(root, Collections.<TreePatternNode<?>>singleton(scope.root));
      getTree().updateFromNodes();
    }

    /**
     * Each child collects the matching pattern nodes from its kind's group in every parent
     * pattern. The all node uses the group's negative child, and named nodes use matchedChildren.
     * A node is checked when anything matched, and its children are tested only against those
     * matches, so everything under an unchecked node ends up unchecked.
     */
    private void recheck(DataSourceScopeEditorTree.MyNode n, Iterable<TreePatternNode<?>> pns) {
      for (DataSourceScopeEditorTree.MyNode c : n.getChildNodes()) {
        Set<TreePatternNode<?>> childPatterns = new HashSet<>();
        String name = getNodeName(c);
        for (TreePatternNode<?> pn : pns) {
          TreePatternNode.Group cg = pn.getGroup(c.getKind());
          if (cg == null) continue;
          if ("*".equals(name)) {
            ContainerUtil.addIfNotNull(childPatterns, cg.negativeChild);
          }
          else {
            cg.matchedChildren(ObjectName.quoted(name), null, childPatterns);
          }
        }
        if (!"*".equals(name)) {
          // Negative matches are dropped, so a named node is checked only through a positive
          // pattern; "all" is shown on the all node instead.
          childPatterns.removeIf(p -> p.naming instanceof TreePatternNode.NegativeNaming);
        }
        c.setChecked(!childPatterns.isEmpty());
        recheck(c, childPatterns);
      }
    }
  }
}
