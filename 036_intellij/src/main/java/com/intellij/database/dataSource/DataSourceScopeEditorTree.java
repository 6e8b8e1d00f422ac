/*
 * Builds a checkbox tree for choosing which databases and schemas a data source scope covers, on
 * top of DbCheckBoxTree. Each MyNode wraps a model object. A node can also get an "All" child
 * (object "*") and a "Current" child (CurNode, object "@"), and the Current child is listed first.
 * The renderer labels every node and tags the one matching the current database or schema. That
 * match comes either from the parent's CurNode object or from the name pair the fakeCurrent getter
 * supplies. It also shows a partial checkbox for implicitly selected nodes and a lightning icon,
 * with tooltip, for namespaces the snapshot manager can substitute. createNode adapts MyNode to
 * CheckedTreeNode, so the Swing node and MyNode share one checked state.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataSourceSnapshotManager;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMateNamespace;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.view.ui.DbCheckBoxTree;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.ThreeStateCheckBox;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Objects;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DataSourceScopeEditorTree extends DbCheckBoxTree<DataSourceScopeEditorTree.MyNode> {
  DataSourceScopeEditorTree(@NotNull CheckedTreeNode root,
                            @NotNull Getter<Couple<String>> fakeCurrent,
                            @NotNull DataSourceSchemaMapping mapping) {
    // The getter is queried on every render, so the labels follow the latest fakeCurrent value
    // without rebuilding the renderer.
    super(root, new DataSourceScopeEditorTree.MyTreeCellRenderer(fakeCurrent, mapping));
  }

  /**
   * Stands for the current database or schema under a parent node; myCurObject stays null until
   * setCurObject is called.
   */
  static class CurNode extends MyNode {
    private DasObject myCurObject;

    CurNode(BasicMetaObject<?> meta, DasObject curObject) {
      super("Current", meta, "@");
      myCurObject = curObject;
    }

    public DasObject getCurObject() {
      return myCurObject;
    }

    public void setCurObject(DasObject curObject) {
      myCurObject = curObject;
    }
  }

  static class MyNode extends DbCheckBoxTree.MyNode<DataSourceScopeEditorTree.MyNode> {
    /**
     * Null means this node has no Current child; set and cleared only by setHasAllAndCur.
     */
    private CurNode myCurNode = null;

    MyNode(String name, BasicMetaObject<?> meta, Object object) {
      super(name, meta, object);
    }

    @Nullable
    public CurNode getCurrentSibling() {
      // Every child of one parent shares the same CurNode, and a node without a parent has none.
      MyNode parent = getParent();
      return parent == null ? null : parent.getCurNode();
    }

    @Nullable
    public CurNode getCurNode() {
      return myCurNode;
    }

    @NotNull
    @Override
    protected MyNode createAll(@NotNull BasicMetaObject<?> meta) {
      return new MyNode("All", meta, "*");
    }

    @NotNull
    @Override
    public Iterable<MyNode> getSimpleChildNodes() {
      // The CurNode is prepended, so it comes before the other simple children.
      return myCurNode == null ? super.getSimpleChildNodes() : JBIterable.<MyNode>of(myCurNode).append(super
        .getSimpleChildNodes());
    }

    public void setHasAllAndCur(boolean has) {
      setHasAll(has);
      // Returning early when the Current child already matches the request keeps an existing
      // CurNode and the object it holds, rather than replacing it with an empty one.
      if (has == (myCurNode != null)) return;
      // The Current child takes the DATABASE child meta if there is one, else the SCHEMA one; with
      // neither, no CurNode is made even when has is true.
      BasicMetaObject<?> child = findChild(ObjectKind.DATABASE);
      if (child == null) child = findChild(ObjectKind.SCHEMA);
      if (has && child != null) {
        myCurNode = new CurNode(child, null);
        reparent(Collections.singletonList(myCurNode));
      }
      else {
        myCurNode = null;
      }
    }
  }

  @Nullable
  static DataSourceScopeEditorTree getTree(DataContext dataContext) {
    // Yields null unless the context component is a DataSourceScopeEditorTree.
    return ObjectUtils.tryCast(PlatformDataKeys.CONTEXT_COMPONENT.getData(dataContext), DataSourceScopeEditorTree.class);
  }

  private static class MyTreeCellRenderer extends DbCheckBoxTree.CellWithUnderlinedAllRenderer<DataSourceScopeEditorTree.MyNode> {
    private final Getter<Couple<String>> myCurrent;
    private final DataSourceSchemaMapping myMapping;

    MyTreeCellRenderer(@NotNull Getter<Couple<String>> current,
                       @NotNull DataSourceSchemaMapping mapping) {
      myCurrent = current;
      myMapping = mapping;
    }

    @Override
    protected void customizeCheckboxRenderer(DataSourceScopeEditorTree.MyNode node) {
      if (node.getParent() == null) return; // don't show root
      ColoredTreeCellRenderer renderer = getTextRenderer();
      renderText(node, renderer);
      // The DONT_CARE state is shown only on model-object nodes that are not checked themselves
      // but are selected through a checked Current node.
      if (node.getObject() instanceof DasObject && isImplicitlySelected(node) && !myCheckbox.isSelected()) {
        myCheckbox.setState(ThreeStateCheckBox.State.DONT_CARE);
      }
    }

    private static boolean isImplicitlySelected(DataSourceScopeEditorTree.MyNode node) {
      if (node == null) return false;
      DataSourceScopeEditorTree.CurNode cur = node.getCurrentSibling();
      // Recurses up through the ancestors and stops at null. A node counts when its parent's
      // CurNode points to this very object (identity) and that CurNode is checked, or the parent
      // is itself implicitly selected. Example: D is the current database and the root's Current
      // node is checked. Schema S is current within D, but D's Current node is unchecked. S still
      // counts, because D does.
      return cur != null && cur.getCurObject() == node.getObject() && (cur.isChecked() || isImplicitlySelected(node.getParent()));
    }

    @Override
    protected void renderText(DataSourceScopeEditorTree.MyNode node, ColoredTextContainer renderer) {
      // Cleared first so the tooltip of a previously rendered namespace cell is not reused for
      // this one.
      setToolTipText(null);
      String name = node.getName();
      Couple<@NlsSafe String> fakeCurrent = myCurrent.get();
      if (node.getObject() instanceof DasObject) {
        if (StringUtil.isEmpty(name)) {
          renderer.append(DatabaseBundle.message("data.source.scope.editor.tree.unnamed.node.name"), SimpleTextAttributes.GRAY_ATTRIBUTES);
        }
        else {
          renderer.append(name, node.getKind() == ObjectKind.DATABASE ?
                               SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES :
                               SimpleTextAttributes.REGULAR_ATTRIBUTES);
        }
        boolean isCurrent;
        // Without fakeCurrent, the node is current if the CurNode holds this exact object; with
        // it, the node is current if the names agree.
        if (fakeCurrent == null) {
          DataSourceScopeEditorTree.CurNode cur = node.getCurrentSibling();
          isCurrent = cur != null && cur.getCurObject() == node.getObject();
        }
        else {
          isCurrent = matches(fakeCurrent, node);
        }
        if (isCurrent) {
          // Italic marks a current value taken from fakeCurrent rather than from the model.
          renderer.append("  (" + getCurrentNodeText(node) + ")", fakeCurrent == null ? SimpleTextAttributes.GRAYED_ATTRIBUTES :
                                                                 SimpleTextAttributes.GRAYED_ITALIC_ATTRIBUTES);
        }
        BasicNamespace namespace = ObjectUtils.tryCast(node.getObject(), BasicNamespace.class);
        if (namespace != null) {
          // substituted holds when the snapshot manager maps this namespace under the mapping and
          // the node is unchecked. Otherwise the manager is asked whether substitution is possible
          // at all.
          boolean substituted = DataSourceSnapshotManager.INSTANCE.map(namespace, myMapping) != null && !node.isChecked();
          boolean canSubstitute = substituted || DataSourceSnapshotManager.INSTANCE.canSubstitute(namespace, true);
          if (canSubstitute) {
            // The icon goes on the right, and getToolTipText depends on that placement.
            if (renderer instanceof SimpleColoredComponent) {
              ((SimpleColoredComponent)renderer).setIconOnTheRight(true);
            }
            // The icon is drawn enabled only while the substitute is in use. The tooltip then
            // picks "used", or "not used but will" when auto mini-cat is not ignored, the mapping
            // uses mini-cat and the node is checked, or else plain "not used".
            renderer.setIcon(substituted ? AllIcons.Actions.Lightning : IconLoader.getDisabledIcon(AllIcons.Actions.Lightning));
            renderer.setToolTipText(DatabaseBundle.message(
              substituted ? "DataSourceScopeEditor.substituted.used" :
              !DataSourceSnapshotManager.IGNORE_AUTO_MINI_CAT && myMapping.isUseMiniCat() && node.isChecked()
              ? "DataSourceScopeEditor.substituted.not.used.but.will"
              : "DataSourceScopeEditor.substituted.not.used"));
          }
        }
      }
      else if (node instanceof CurNode) {
        renderer.append(getCurrentNodeText(node), SimpleTextAttributes.REGULAR_ATTRIBUTES);
        if (fakeCurrent == null) {
          DasObject curObject = ((CurNode)node).getCurObject();
          if (curObject != null) {
            renderer.append(" (" + curObject.getName() + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
          }
        }
        else {
          // A database-kind Current node shows the first name of the pair and any other kind shows
          // the second.
          String cur = node.getKind() == ObjectKind.DATABASE ? fakeCurrent.first : fakeCurrent.second;
          if (cur != null) {
            renderer.append(" (" + cur + ")", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
          }
        }
      }
      else if (node.getObject() == "*") {
        renderer.append(getAllNodeText(node), SimpleTextAttributes.REGULAR_ATTRIBUTES);
      }
      else {
        // Nodes that hold no model object and are not All or Current are drawn with the excluded
        // style.
        renderer.append(StringUtil.isEmpty(name) ? DatabaseBundle.message("data.source.scope.editor.tree.unnamed.node.name") : name,
                        SimpleTextAttributes.EXCLUDED_ATTRIBUTES);
      }
    }

    @Nls
    @NotNull
    private static String getCurrentNodeText(DataSourceScopeEditorTree.MyNode node) {
      String pattern = DatabaseBundle.message("data.source.scope.editor.tree.current.node.pattern", getCurrentNodeKindName(node));
      return pattern;
    }

    @Nls
    @NotNull
    private static String getAllNodeText(DataSourceScopeEditorTree.MyNode node) {
      String pattern = DatabaseBundle.message("data.source.scope.editor.tree.all.node.pattern", getCurrentNodeKindNamePlural(node));
      return pattern;
    }

    @Nls
    @NotNull
    private static String getCurrentNodeKindName(@NotNull DataSourceScopeEditorTree.MyNode node) {
      ObjectKind kind = ObjectUtils.notNull(node.getKind(), ObjectKind.NONE);
      BasicMetaObject<?> meta = node.getMeta();
      // With no meta, the kind name comes from the UNKNOWN dbms's model helper.
      Dbms dbms = meta == null ? Dbms.UNKNOWN : meta.getModel().dbms;
      String name = ModelFacade.forDbms(dbms).getModelHelper().getName(kind);

      // Database and schema get their own localized words; any other kind uses the helper's name
      // lowercased.
      return StringUtil.equalsIgnoreCase(name, ObjectKind.DATABASE.name())
                   ? DatabaseBundle.message("data.source.scope.editor.tree.current.node.database")
                   : StringUtil.equalsIgnoreCase(name, ObjectKind.SCHEMA.name())
                     ? DatabaseBundle.message("data.source.scope.editor.tree.current.node.schema")
                     : StringUtil.toLowerCase(name);
    }

    @Nls
    @NotNull
    private static String getCurrentNodeKindNamePlural(@NotNull DataSourceScopeEditorTree.MyNode node) {
      ObjectKind kind = ObjectUtils.notNull(node.getKind(), ObjectKind.NONE);
      BasicMetaObject<?> meta = node.getMeta();
      Dbms dbms = meta == null ? Dbms.UNKNOWN : meta.getModel().dbms;
      String name = ModelFacade.forDbms(dbms).getModelHelper().getName(kind);

      // Same lookup as the singular form. Database and schema have their own plural messages, and
      // other kinds are lowercased and then pluralized.
      return StringUtil.equalsIgnoreCase(name, ObjectKind.DATABASE.name())
                   ? DatabaseBundle.message("data.source.scope.editor.tree.current.node.database.plural")
                   : StringUtil.equalsIgnoreCase(name, ObjectKind.SCHEMA.name())
                     ? DatabaseBundle.message("data.source.scope.editor.tree.current.node.schema.plural")
                     : StringUtil.pluralize(StringUtil.toLowerCase(name));
    }

    @Override
    public String getToolTipText(MouseEvent event) {
      ColoredTreeCellRenderer renderer = getTextRenderer();
      if (renderer.getIcon() != null) {
        Point relativePoint = SwingUtilities.convertPoint(event.getComponent(), event.getPoint(), renderer);
        Dimension size = renderer.getPreferredSize();
        // The icon is taken to be the square of side size.height at the right edge of the
        // renderer. Example: preferred size 120x20 means x must be in [100, 120) and y in [0, 20).
        boolean onIcon = relativePoint.x >= 0 && relativePoint.y >= 0 && relativePoint.x < size.width && relativePoint.y < size.height &&
                         relativePoint.x >= size.width - size.height;
        if (onIcon) return renderer.getToolTipText();
      }
      return super.getToolTipText(event);
    }
  }

  static CheckedTreeNode createNode(DataSourceScopeEditorTree.MyNode node) {
    // Checked state is delegated to the wrapped MyNode, so the tree's checkbox and MyNode always
    // agree.
    return new CheckedTreeNode(node) {
      @Override
      public boolean isChecked() {
        return ((DataSourceScopeEditorTree.MyNode)getUserObject()).isChecked();
      }

      @Override
      public void setChecked(boolean checked) {
        ((DataSourceScopeEditorTree.MyNode)getUserObject()).setChecked(checked);
      }

      @Override
      public boolean isLeaf() {
        DataSourceScopeEditorTree.MyNode userNode = ObjectUtils.tryCast(getUserObject(), DataSourceScopeEditorTree.MyNode.class);
        if (userNode == null) return super.isLeaf();
        // Nodes that already have children are never leaves. All and Current nodes without
        // children always are.
        if (!userNode.getChildNodes().isEmpty()) return false;
        if (userNode.getObject() == "*" || userNode instanceof DataSourceScopeEditorTree.CurNode) return true;
        BasicMetaObject<?> meta = userNode.getMeta();
        // A node without meta is not a leaf. Otherwise the loop returns false at the first
        // namespace-kind child meta, and the node is a leaf only when no child meta is a
        // namespace.
        if (meta == null) return false;
        for (BasicMetaObject<?> child : meta.children) {
          if (!child.kindOf(BasicMateNamespace.class)) continue;
          return false;
        }
        return true;
      }
    };
  }

  public static boolean matches(Couple<String> fakeCurrent, DataSourceScopeEditorTree.MyNode node) {
    // A database node compares only its own name with the first name of the pair. Any other node
    // compares its parent database's name with the first and its own name with the second.
    // Example: with ("db1", "public"), schema "public" under database db1 matches. A schema whose
    // parent is not a database matches only when the first name is null.
    return node.getKind() == ObjectKind.DATABASE ?
           matches(fakeCurrent, node.getName(), null) :
           matches(fakeCurrent, getParentName(node), node.getName());
  }

  @Nullable
  public static String getParentName(DataSourceScopeEditorTree.MyNode node) {
    DataSourceScopeEditorTree.MyNode parent = node.getParent();
    // Returns the parent's name only when the parent is a database node, otherwise null.
    return parent == null || parent.getKind() != ObjectKind.DATABASE ? null : parent.getName();
  }

  public static boolean matches(Couple<String> current, String pName, String name) {
    // A null pair never matches. A null pName matches a null first name, and a null name skips the
    // check on the second name.
    return current != null && Objects.equals(current.first, pName) && (name == null || Objects.equals(current.second, name));
  }
}
