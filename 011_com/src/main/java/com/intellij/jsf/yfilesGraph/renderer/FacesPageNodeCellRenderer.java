/*
 * Draws a faces page node in a graph as a panel with a line border, holding the node's name in a
 * bold label above a tree of the page's includes and managed beans. The constructor builds the
 * Swing layout, then the tree and its builder, and registers the builder with the given
 * Disposable. Every render call sets the label text, refreshes the tree from its root and returns
 * the same panel, so all renders of this node share one component. Tree children are computed on
 * demand from the faces config and view id held in final fields. A tree subclass shows a context
 * menu placed relative to the node in the graph view, and answers one data key with itself.
 */
package com.intellij.jsf.yfilesGraph.renderer;

import com.intellij.icons.AllIcons;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPopupMenu;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.NodeCellRenderer;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.util.StatusBarProgress;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.ui.treeStructure.SimpleTree;
import com.intellij.ui.treeStructure.SimpleTreeBuilder;
import com.intellij.ui.treeStructure.SimpleTreeStructure;
import com.intellij.ui.treeStructure.WeightBasedComparator;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesPageNodeCellRenderer implements NodeCellRenderer {
  @NonNls
  public static final String SIMPLE_TREE_KEY = "SIMPLE_TREE_KEY";
  private JLabel myLabel;
  private JPanel myRootPanel;
  private JPanel myTreePanel;
  private SimpleTree myTree;
  private SimpleTreeBuilder myBuilder;
  /**
   * Maps a graph node to its node object and then to a display name for the label.
   */
  private final GraphBuilder<String, NavigationCase> myGraphBuilder;
  private final FacesConfig myFacesConfig;
  private final String myViewId;
  /**
   * Graph node this renderer belongs to, read only to place the tree's context menu.
   */
  private final com.intellij.openapi.graph.base.Node myNode;

  public FacesPageNodeCellRenderer(GraphBuilder<String, NavigationCase> garphBuilder,
                                   FacesConfig facesConfig,
                                   String viewId,
                                   final com.intellij.openapi.graph.base.Node node,
                                   Disposable disposable) {
    myGraphBuilder = garphBuilder;
    myFacesConfig = facesConfig;
    myViewId = viewId;
    myNode = node;
    // Must run first: it creates myRootPanel, myTreePanel and myLabel, which the following lines
    // dereference.
    $$$setupUI$$$();
    myTreePanel.setLayout(new BorderLayout());
    myRootPanel.setPreferredSize(new Dimension(300, 500));
    // createTree assigns myBuilder, so it has to run before the builder is registered below.
    myTreePanel.add(ScrollPaneFactory.createScrollPane(createTree()), BorderLayout.CENTER);

    // Ties the tree builder's lifetime to the passed-in disposable.
    Disposer.register(disposable, myBuilder);
  }

  public JComponent getNodeCellRendererComponent(Graph2DView view, NodeRealizer nodeRealizer, Object userObject, boolean selected) {
    myLabel.setText(getNodeName(nodeRealizer));
    // Rebuilding from the root on every render calls the nodes' getChildren again, so includes and
    // beans follow the current config.
    myBuilder.updateFromRoot();
    return myRootPanel;
  }

  @NotNull
  private String getNodeName(NodeRealizer nodeRealizer) {
    final com.intellij.openapi.graph.base.Node node = nodeRealizer.getNode();
    // A null name becomes "", so the label never receives null.
    String nodeName = myGraphBuilder.getNodeName(myGraphBuilder.getNodeObject(node));
    return nodeName == null ? "" : nodeName;
  }

  private Component createTree() {
    myTree = new MySimpleTree();
    myTree.setPopupGroup(getPopupActions(), "unknown");
    // The root stays hidden; its two children, Includes and Managed Beans, appear as the top rows.
    myTree.setRootVisible(false);
    myTree.setShowsRootHandles(true);
    TreeUtil.installActions(myTree);

    // Siblings are ordered by WeightBasedComparator; progress for tree updates goes to the status
    // bar.
    myBuilder =
      new SimpleTreeBuilder(myTree, ((DefaultTreeModel)myTree.getModel()), new MyStructure(), WeightBasedComparator.INSTANCE) {
        @Override
        @NotNull
        protected ProgressIndicator createProgressIndicator() {
          return new StatusBarProgress();
        }
      };
    // Fills the model from MyStructure's root so the tree has content before the first render.
    myBuilder.initRoot();
    return myTree;
  }

  private static ActionGroup getPopupActions() {
    final DefaultActionGroup group = new DefaultActionGroup();
    // The popup group holds a single action looked up by the id "Faces.MainPageTreePopup".
    group.add(ActionManager.getInstance().getAction("Faces.MainPageTreePopup"));
    return group;
  }

  private class MyStructure extends SimpleTreeStructure {
    /**
     * Auto-expanded root with exactly two children, includes first and managed beans second.
     */
    private final SimpleNode myRoot = new SimpleNode() {
      public boolean isAutoExpandNode() {
        return true;
      }

      @NotNull
      public SimpleNode[] getChildren() {
        return new SimpleNode[] { myIncludesNode, myManagedBeansNode };
      }

      @NotNull
      @Override
      public Object[] getEqualityObjects() {
        return NONE;
      }
    };

    /**
     * These fields are set after myRoot is built, which works because the root reads them only
     * inside getChildren, after construction ends.
     */
    private final IncludesSimpleNode myIncludesNode = new IncludesSimpleNode();
    private final ManagedBeansSimpleNode myManagedBeansNode = new ManagedBeansSimpleNode();

    @NotNull
    public Object getRootElement() {
      return myRoot;
    }

    private class IncludesSimpleNode extends SimpleNode {
      @NonNls private static final String INCLUDES_NODE_NAME = "Includes";

      /**
       * Fixed text and icon; only the children depend on the config.
       */
      protected IncludesSimpleNode() {
        setPlainText(INCLUDES_NODE_NAME);
        setUniformIcon(AllIcons.Actions.Download);
      }

      public boolean isAutoExpandNode() {
        return true;
      }

      @NotNull
      public SimpleNode[] getChildren() {
        // Rebuilt on each call: design-time includes first, then runtime includes, each in the
        // order its utility returns; with neither present the node has no children.
        List<SimpleNode> nodes = new ArrayList<>();
        Collection<JspFile> includes = JsfCommonUtils.getIncludes(myFacesConfig, myViewId);
        List<XmlAttributeValue> runtimeIncludes = JsfCommonUtils.getRuntimeIncludes(myFacesConfig, myViewId);
        for (JspFile include : includes) {
          nodes.add(new DesigntimeIncludeNode(include));
        }
        for (XmlAttributeValue runtimeInclude : runtimeIncludes) {
          nodes.add(new RuntimeIncludeNode(runtimeInclude));
        }
        return nodes.toArray(new SimpleNode[0]);
      }

      @NotNull
      @Override
      public Object[] getEqualityObjects() {
        return NONE;
      }
    }

  }

  /**
   * Non-null after construction, since the constructor calls createTree.
   */
  public SimpleTree getTree() {
    return myTree;
  }

  /** @noinspection ALL */
  private void $$$setupUI$$$() {
    // Two-row grid: row 0 holds a panel with the label anchored west, row 1 holds the tree panel,
    // which fills its cell and wants to grow.
    myRootPanel = new JPanel();
    myRootPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // Black line border with no title text.
    myRootPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myRootPanel.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    myLabel = new JLabel();
    myLabel.setFocusTraversalPolicyProvider(true);
    // Asks for bold 14 point Tahoma; if the label has no font, the label keeps its font.
    Font myLabelFont = findFont("Tahoma", Font.BOLD, 14, myLabel.getFont());
    if (myLabelFont != null) myLabel.setFont(myLabelFont);
    // Placeholder text, replaced with the node name on the first render.
    myLabel.setText("Unknown Page");
    panel1.add(myLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myTreePanel = new JPanel();
    myRootPanel.add(myTreePanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
  }

  /** @noinspection ALL */
  public JComponent $$$getRootComponent$$$() {
    return myRootPanel;
  }

  /** @noinspection ALL */
  private Font findFont(String fontName, int style, int size, Font currentFont) {
    // With no current font there is nothing to fall back on, so null is returned and the caller
    // leaves the font unchanged.
    if (currentFont == null) {
      return null;
    }
    String resultName;
    if (fontName == null) {
      resultName = currentFont.getName();
    }
    else {
      // The named font is used only if a 10 point plain instance can display both 'a' and '1';
      // otherwise the current font's name is kept.
      Font testFont = new Font(fontName, Font.PLAIN, 10);
      if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
        resultName = fontName;
      }
      else {
        resultName = currentFont.getName();
      }
    }
    // Negative style or size keep the current font's values; e.g. ("Tahoma", BOLD, 14) with Tahoma
    // unusable gives currentFont's name, bold, 14.
    return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
  }

  /**
   * Inner class of the renderer itself, reading the same myFacesConfig and myViewId as the
   * includes node.
   */
  private class ManagedBeansSimpleNode extends SimpleNode {
    @NonNls private static final String MANAGED_BEANS_NODE_NAME = "Managed Beans";

    protected ManagedBeansSimpleNode() {
      setPlainText(MANAGED_BEANS_NODE_NAME);
      setUniformIcon(AllIcons.Nodes.Jsf.ManagedBean);
    }

    public boolean isAutoExpandNode() {
      return true;
    }

    @NotNull
    public SimpleNode[] getChildren() {
      List<SimpleNode> nodes = new ArrayList();
      // One child per managed bean tag, in the set's iteration order; an empty set gives no
      // children.
      final Set<XmlTag> managedBeansForPage = JsfCommonUtils.getManagedBeansForPage(myFacesConfig, myViewId);
      for (XmlTag managedBeanForPage : managedBeansForPage) {
        nodes.add(new ManagedBeanNode(managedBeanForPage));
      }
      return nodes.toArray(new SimpleNode[0]);
    }

    @NotNull
    @Override
    public Object[] getEqualityObjects() {
      return NONE;
    }
  }

  private class MySimpleTree extends SimpleTree implements DataProvider {
    MySimpleTree() {
      // Starts with a placeholder root that the tree builder replaces.
      super(new DefaultTreeModel(new DefaultMutableTreeNode()));
    }

    protected void invokeContextMenu(final MouseEvent e) {
      // The menu is built and shown later on the event thread, after the current mouse event has
      // been handled.
      SwingUtilities.invokeLater(() -> {
        final ActionPopupMenu menu = ActionManager.getInstance().createActionPopupMenu("unknown", getPopupGroup());
        final Graph2D graph = ((Graph2D)myNode.getGraph());
        final Point point = graph.getCurrentView().getViewPoint();
        final NodeRealizer realizer = graph.getRealizer(myNode);
        // Offset of the node's realizer from the view point; e.g. realizer x 200 and view point x
        // 50 give x 150.
        final int x = (int)realizer.getX() - point.x;
        final int y = (int)realizer.getY() - point.y;
        // Mouse position shifted by that offset; with a click at x 10 the menu shows at x 160
        // relative to the event's component.
        menu.getComponent().show(e.getComponent(), e.getPoint().x + x, e.getPoint().y + y);
      });
    }

    @Nullable
    @Override
    public Object getData(@NotNull @NonNls String dataId) {
      // Only SIMPLE_TREE_KEY is answered, with this tree.
      if (dataId.equals(SIMPLE_TREE_KEY)) {
        return this;
      }
      return null;
    }
  }
}
