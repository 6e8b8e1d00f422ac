/*
 * Builds a checkbox tree of database objects whose nodes can carry one "All" child per wildcard
 * meta, and keeps node enablement in step with those "All" checkboxes. Each Swing CheckedTreeNode
 * maps through a SearchTreeModel to a MyNode that holds the name, meta, object, checked flag, real
 * children, shadow children and "All" nodes. Toggling a checkbox, by mouse or by the space key,
 * reaches onNodeStateChanged, which calls updateEnabled to re-enable a subtree and then disable
 * every simple child whose kind is covered by a checked "All" node. The nested renderer draws a
 * separator line between the last "All" row and the first ordinary sibling.
 */
package com.intellij.database.view.ui;

import com.intellij.database.Dbms;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMateNamespace;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.psi.DbPresentation;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckboxTreeBase;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.ExpandableItemsHandler;
import com.intellij.ui.FilteringTree.SearchTreeModel;
import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.speedSearch.SpeedSearchUtil;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.SmartList;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.DatabaseBundle.message;
import static com.intellij.openapi.actionSystem.PlatformDataKeys.CONTEXT_COMPONENT;
import static com.intellij.util.ObjectUtils.chooseNotNull;
import static com.intellij.util.ObjectUtils.notNull;
import static com.intellij.util.ObjectUtils.tryCast;
import static com.intellij.util.containers.ContainerUtil.newArrayList;
import static com.intellij.util.ui.JBUI.Borders.customLine;

/**
 * A tree of checkbox nodes where some parent nodes have "All" nodes (nodes with the object {@code "*"})
 * among their children, one per wildcard meta.
 * When an "All" node of some kind is checked, the simple child nodes of that kind
 * and their subtrees are disabled.
 */
public class DbCheckBoxTree<N extends DbCheckBoxTree.MyNode<N>> extends CheckboxTree {

  public DbCheckBoxTree(@NotNull CheckedTreeNode root, @NotNull CheckboxTreeCellRenderer renderer) {
    super(renderer, root, new CheckboxTreeBase.CheckPolicy(false, true, true, false));
    // Renders the root once just to measure its preferred height; Swing only applies setLargeModel
    // when the row height is fixed and positive.
    Component cmp = renderer.getTreeCellRendererComponent(this, root, true, true, false, 0, true);
    setRowHeight(cmp.getPreferredSize().height);
    setLargeModel(true);
  }

  protected void installSpeedSearch() {
    // ignore
  }

  @Override
  protected void processKeyEvent(KeyEvent e) {
    // Space with no modifiers sets every enabled selected node to the inverse of the lead node's
    // state, so a mixed selection becomes uniform rather than each node flipping on its own.
    if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_SPACE && e.getModifiers() == 0) {
      TreePath lead = getLeadSelectionPath();
      CheckedTreeNode leadNode = lead == null ? null : tryCast(lead.getLastPathComponent(), CheckedTreeNode.class);
      boolean state = leadNode != null && leadNode.isChecked();
      CheckedTreeNode[] selected = getSelectedNodes(CheckedTreeNode.class, o -> o.isEnabled());
      // With nothing enabled selected, the event is neither consumed nor passed to the superclass.
      if (selected.length == 0) return;
      for (CheckedTreeNode node : selected) {
        setNodeState(node, !state);
      }
      updateFromNodes();
      e.consume();
      return;
    }
    else if (e.getID() == KeyEvent.KEY_TYPED && e.getKeyChar() == ' ') {
      return;
    }
    super.processKeyEvent(e);
  }

  /**
   * Call this to update the node enablement.
   */
  public void updateFromNodes() {
    // A null start makes updateEnabled begin from the model's root object, refreshing the whole
    // tree.
    updateEnabled(DbCheckBoxTree.this, null);
  }

  public @NotNull SearchTreeModel<CheckedTreeNode, N> getSearchModel() {
    //noinspection unchecked
    return (SearchTreeModel<CheckedTreeNode, N>)getModel();
  }

  @Override
  protected void onNodeStateChanged(@NotNull CheckedTreeNode node) {
    super.onNodeStateChanged(node);
    SearchTreeModel<CheckedTreeNode, N> model = getSearchModel();
    N me = model.getUserObject(node);
    if (me != null) {
      // The identity check against the literal "*" marks an "All" node; such a node affects its
      // siblings, so the refresh starts at its parent instead of at the node itself.
      updateEnabled(DbCheckBoxTree.this, me.getObject() == "*" ? me.getParent() : me);
    }
  }

  private static <N extends DbCheckBoxTree.MyNode<N>> void updateEnabled(Tree tree, @Nullable N node) {
    SearchTreeModel<CheckedTreeNode, N> m = (SearchTreeModel<CheckedTreeNode, N>)tree.getModel();
    if (node == null) {
      node = m.getRootObject();
    }
    // go up to the topmost ancestor covered by checked "All" nodes of its parent
    node = chooseNotNull(JBIterable.generate(node, N::getParent).filter(n -> {
      N p = n.getParent();
      return !isSubtreeEnabled(p, n.getMeta());
    }).last(), node);
    // update subtree nodes
    for (N n : JBTreeTraverser.<N>from(t -> enabledChildren(t)).withRoot(node)) {
      setEnabled(m, n, true);
      Set<ObjectKind> disabledKinds = new HashSet<>();
      for (N o : JBIterable.from(n.getAllNodes())) {
        setEnabled(m, o, true);
        // Kinds of checked "All" nodes are collected here; e.g. a checked "All" node of kind TABLE
        // puts TABLE in the set, and every simple TABLE child is disabled below.
        if (o.isChecked()) disabledKinds.add(o.getKind());
      }
      for (N p : n.getSimpleChildNodes()) {
        if (!disabledKinds.contains(p.getKind())) continue;
        // getChildNodes includes "All" nodes, so a disabled child's own "All" nodes and whole
        // subtree are disabled as well.
        for (N q : JBTreeTraverser.<N>from(r -> r.getChildNodes()).withRoot(p)) {
          setEnabled(m, q, false);
        }
      }
    }
    tree.repaint();
    tree.revalidate();
  }

  private static <N extends MyNode<N>> Iterable<N> enabledChildren(N t) {
    // Collects the kinds of checked "All" nodes of t; children of those kinds are left out of the
    // enabling traversal.
    Set<ObjectKind> exceptKinds = JBIterable.from(t.getAllNodes()).filter(N::isChecked).map(N::getKind).toSet();
    return t.getChildNodes().filter(o -> !exceptKinds.contains(o.getKind()));
  }

  /** Returns false only if {@code n} has "All" nodes of {@code metaType} and all of them are checked */
  private static boolean isSubtreeEnabled(@Nullable MyNode<?> n, @Nullable BasicMetaObject<?> metaType) {
    // A null metaType matches every "All" node. If no "All" node matches, empty stays true and the
    // subtree counts as enabled; e.g. two matching nodes, one unchecked, give true at the first
    // unchecked one.
    List<? extends MyNode<?>> allNodes = n == null ? null : n.getAllNodes();
    if (allNodes == null) return true;
    boolean empty = true;
    for (MyNode<?> node : allNodes) {
      if (metaType != null && node.getMeta() != metaType) continue;
      if (!node.isChecked()) return true;
      empty = false;
    }
    return empty;
  }

  private static <N extends MyNode<N>> void setEnabled(@NotNull SearchTreeModel<CheckedTreeNode, N> m, @Nullable N n, boolean e) {
    // A node with no materialized Swing node in the model cache is skipped; it gets its state when
    // updateEnabled next runs after it is built.
    CheckedTreeNode c = m.getCachedNode(n);
    if (c != null) c.setEnabled(e);
  }

  @Nullable
  public static <T extends DbCheckBoxTree<?>> T getTree(@NotNull DataContext dataContext, @NotNull Class<T> clazz) {
    // Yields null when the context component is absent or is not of the requested tree class.
    return tryCast(CONTEXT_COMPONENT.getData(dataContext), clazz);
  }

  /**
   * Model node shared by the tree and its renderer; the parent link is maintained through
   * reparent, which lets a node join at most one parent at a time.
   */
  public static abstract class MyNode<Self extends MyNode<Self>> {

    /**
     * Null when the node has no "All" nodes; when set it holds at least one node, one per wildcard
     * meta.
     */
    private List<Self> myAllNodes;
    /** null when there are no children; shadow children are used instead */
    private List<Self> myChildren = null;
    /** null when there are no shadow children */
    private List<Self> myShadowChildren = null;
    private Self myParent = null;
    private boolean myChecked;
    private final String myName;
    private final @Nullable BasicMetaObject<?> myMeta;
    private Object myObject;

    public MyNode(String name, @Nullable BasicMetaObject<?> meta, Object object) {
      myName = name;
      myMeta = meta;
      myObject = object;
    }

    public @Nullable BasicMetaObject<?> getMeta() {
      return myMeta;
    }

    public @NotNull List<Self> getChildren() {
      return chooseNotNull(myChildren, Collections.emptyList());
    }

    public @NotNull List<Self> getShadowChildren() {
      return chooseNotNull(myShadowChildren, Collections.<Self>emptyList());
    }

    /** @noinspection unchecked, rawtypes */
    public void setChildren(@Nullable Collection<Self> children) {
      // Old children are detached first so reparent does not reject nodes that move from the old
      // list into the new one.
      reparent(myChildren, null);
      // An empty or null collection is stored as null, and the given children are copied into a
      // new list.
      this.myChildren = ContainerUtil.isEmpty(children) ? null : new SmartList(children);
      reparent(myChildren);
    }

    /** @noinspection unchecked, rawtypes */
    public void setShadowChildren(@Nullable Collection<Self> children) {
      reparent(myShadowChildren, null);
      this.myShadowChildren = ContainerUtil.isEmpty(children) ? null : new SmartList(children);
      reparent(myShadowChildren);
    }

    public void setHasAll(boolean hasAll) {
      // Returns early when the requested state already holds; if no wildcard metas exist the field
      // stays null, so a later call with true tries again.
      if (hasAll == (myAllNodes != null)) return;
      if (hasAll) {
        List<Self> list = getWildcardMetas().map(t -> createAll(t)).toList();
        myAllNodes = list.isEmpty() ? null : list;
        reparent(list);
      }
      else {
        myAllNodes = null;
      }
    }

    public @Nullable List<Self> getAllNodes() {
      return myAllNodes;
    }

    public @NotNull Iterable<Self> iterAllNodes() {
      return notNull(getAllNodes(), Collections.emptyList());
    }

    /**
     * TRUE or FALSE only when all "All" nodes agree; no "All" nodes or a mix of states gives
     * UNSURE.
     */
    public @NotNull ThreeState getAllNodeState() {
      if (myAllNodes == null) return ThreeState.UNSURE;
      boolean res = myAllNodes.get(0).isChecked();
      for (int i = 1, len = myAllNodes.size(); i < len; i++) {
        if (res != myAllNodes.get(i).isChecked()) return ThreeState.UNSURE;
      }
      return ThreeState.fromBoolean(res);
    }

    public void setObject(Object object) {
      myObject = object;
    }

    public @NlsSafe String getName() {
      return myName;
    }

    public @Nullable ObjectKind getKind() {
      BasicMetaObject<?> meta = getMeta();
      return meta == null ? null : meta.kind;
    }

    public @Nls @NotNull String getKindName() {
      // Falls back to ObjectKind.NONE and Dbms.UNKNOWN when there is no meta, so a presentable
      // name can still be looked up.
      ObjectKind kind = notNull(getKind(), ObjectKind.NONE);
      BasicMetaObject<?> meta = getMeta();
      return notNull(DbPresentation.getPresentableName(kind, meta == null ? Dbms.UNKNOWN : meta.getModel().dbms));
    }

    public Object getObject() {
      return myObject;
    }

    public boolean isChecked() {
      return myChecked;
    }

    public void setChecked(boolean checked) {
      myChecked = checked;
    }

    /**
     * Drops shadow children here and, recursively, through every real child.
     */
    public void purgeShadow() {
      setShadowChildren(null);
      for (MyNode<Self> child : getChildren()) child.purgeShadow();
    }

    public void makeShadow() {
      // The simple children are copied before setChildren(null), because getSimpleChildNodes can
      // return the live child lists that the next calls replace. All real and shadow children
      // become shadow children, recursively, while "All" nodes are kept.
      List<Self> simple = newArrayList(getSimpleChildNodes());
      setChildren(null);
      setShadowChildren(simple);
      for (MyNode<Self> child : getShadowChildren()) child.makeShadow();
    }

    public @NotNull JBIterable<BasicMetaObject<?>> getWildcardMetas() {
      BasicMetaObject<?> meta = getMeta();
      // Wildcard metas are the child metas of this node's meta whose kind is BasicMateNamespace; a
      // node without meta has none.
      return meta == null ? JBIterable.empty() : JBIterable.of(meta.children).filter(o -> o.kindOf(BasicMateNamespace.class));
    }

    public @Nullable BasicMetaObject<?> findChild(ObjectKind kind) {
      return kind == null ? null : BasicMetaUtils.findChild(getMeta(), kind);
    }

    protected void reparent(@Nullable Collection<Self> c) {
      reparent(c, self());
    }

    protected static <Self extends MyNode<Self>> void reparent(@Nullable Collection<Self> c, @Nullable Self self) {
      if (c == null) return;
      for (MyNode<Self> o : c) {
        // Passing a null self detaches without this check; attaching a node that already belongs
        // to another parent fails.
        if (o.myParent != null && o.myParent != self && self != null) throw new AssertionError("Already has parent");
        o.myParent = self;
      }
    }

    protected Self self() {
      //noinspection unchecked
      return (Self)this;
    }

    /**
     * "All" nodes come first, followed by real children and then shadow children.
     */
    public @NotNull JBIterable<Self> getChildNodes() {
      if (myAllNodes == null) {
        return JBIterable.from(getSimpleChildNodes());
      }
      else {
        return JBIterable.from(myAllNodes).append(getSimpleChildNodes());
      }
    }

    public @NotNull Iterable<Self> getSimpleChildNodes() {
      return
        myChildren == null ? getShadowChildren() :
        myShadowChildren == null ? getChildren() :
        JBIterable.from(myChildren).append(myShadowChildren);
    }

    public @Nullable Self getParent() {
      return myParent;
    }

    protected abstract @NotNull Self createAll(@NotNull BasicMetaObject<?> objects);

    public boolean isShadow() {
      // True when this node is in its parent's shadow list, compared with equals.
      return myParent != null && myParent.getShadowChildren().contains(this);
    }
  }

  public static abstract class CellWithUnderlinedAllRenderer<N extends MyNode<N>> extends CheckboxTreeCellRenderer {

    private final Color SEP_COLOR = UIManager.getColor("Label.disabledForeground");
    private final Border OVERLINE = customLine(SEP_COLOR, 1, 0, 0, 0);
    private final Border UNDERLINE = customLine(SEP_COLOR, 0, 0, 1, 0);

    public CellWithUnderlinedAllRenderer() {
      super(true, false);
    }

    /**
     * Does nothing unless the tree is a DbCheckBoxTree backed by a SearchTreeModel and the value
     * is a CheckedTreeNode.
     */
    public void customizeRenderer(JTree baseTree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      DbCheckBoxTree<N> tree = tryCast(baseTree, DbCheckBoxTree.class);
      CheckedTreeNode treeNode = tryCast(value, CheckedTreeNode.class);
      if (tree == null || !(tree.getModel() instanceof SearchTreeModel) || treeNode == null) return;
      ColoredTreeCellRenderer coloredRenderer = getTextRenderer();

      N node = tree.getSearchModel().getUserObject(treeNode);
      if (node != null) {
        customizeCheckboxRenderer(node);
        // Disabled rows explain through the tooltip that a checked "All" box makes them read-only.
        setToolTipText(treeNode.isEnabled() ? "" : message("not.editable.because.all.check.box.is.selected"));

        boolean isRendered = UIUtil.isClientPropertyTrue(baseTree, ExpandableItemsHandler.EXPANDED_RENDERER);
        // The expanded popup that shows a clipped row gets no separator border.
        if (isRendered) setBorder(null);
        else updateBorder(treeNode, node);
      }
      SpeedSearchUtil.applySpeedSearchHighlighting(tree, coloredRenderer, true, selected);
    }

    /**
     * Finds the pair (c0, c1) of adjacent siblings around this row: for an "All" node, itself and
     * the next sibling; otherwise, the previous sibling and itself.
     */
    protected void updateBorder(@NotNull TreeNode treeNode, @NotNull N node) {
      TreeNode parent = treeNode.getParent();
      int idx = parent == null ? -1 : parent.getIndex(treeNode);
      N c0 = idx == -1 ? null : node;
      N c1;
      if (node.getObject() == "*") {
        c1 = idx == -1 ? null : getChild(parent, idx + 1);
      }
      else {
        c1 = c0;
        c0 = idx <= 0 ? null : getChild(parent, idx - 1);
      }

      // A border is drawn only where an "All" node (c0) is directly followed by a non-"All"
      // sibling (c1).
      if (c0 == null || c1 == null || c0.getObject() != "*" || c1.getObject() == "*") {
        setBorder(null);
        return;
      }

      SimpleColoredText text = new SimpleColoredText();
      renderText(c0, text);
      String t0 = text.toString();
      text.clear();
      renderText(c1, text);
      String t1 = text.toString();

      // The separator goes on the row with the longer text: the "All" row gets an underline if its
      // text is longer, otherwise the simple row gets an overline. E.g. "All tables" (10) over
      // "users" (5) underlines the "All" row and leaves "users" plain; equal lengths pick the
      // overline.
      boolean c1wins = t0.length() > t1.length();
      boolean c1me = node == c0;
      setBorder(c1wins == c1me ? c1me ? UNDERLINE : OVERLINE : null);
    }

    protected @Nullable N getChild(@Nullable TreeNode parent, int idx) {
      // An index past the end or a child that is not a CheckedTreeNode gives null.
      if (parent == null || idx >= parent.getChildCount()) return null;
      CheckedTreeNode n = tryCast(parent.getChildAt(idx), CheckedTreeNode.class);
      return n == null ? null : (N)n.getUserObject();
    }

    protected abstract void customizeCheckboxRenderer(N node);

    protected abstract void renderText(N node, ColoredTextContainer container);
  }
}
