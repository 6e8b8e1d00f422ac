// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A settings page of a list of named objects: a tree of them on the left, the page of the selected one on the right.
 * Each object's page is a {@link NamedConfigurable} held by its tree node.
 */
public abstract class MasterDetailsComponent implements Configurable {
  protected static final Logger LOG = Logger.getInstance(MasterDetailsComponent.class);
  protected static final Icon COPY_ICON = com.intellij.icons.AllIcons.Actions.Copy;

  protected final MyNode myRoot = new MyRootNode();
  protected com.intellij.ui.treeStructure.Tree myTree;
  protected JPanel myWholePanel;
  protected final Runnable TREE_UPDATER = () -> {
    if (myTree != null) ((DefaultTreeModel)myTree.getModel()).nodeChanged(getSelectedNode());
  };
  private final JPanel myDetails = new JPanel(new BorderLayout());
  private final Set<NamedConfigurable<?>> myInitialized = new HashSet<>();

  protected void initTree() {
    // No cell renderer is set here, unlike IntelliJ's initTree. Swing's default renderer therefore
    // shows each node's user object through toString, and the bold flag of MyNode is never drawn.
    myTree = new com.intellij.ui.treeStructure.Tree(new DefaultTreeModel(myRoot));
    myTree.setRootVisible(false);
    myTree.addTreeSelectionListener(e -> {
      MyNode node = getSelectedNode();
      updateSelection(node == null ? null : node.getConfigurable());
    });
  }

  public com.intellij.ui.treeStructure.Tree getTree() {
    return myTree;
  }

  protected void addNode(MyNode node, MyNode parent) {
    parent.add(node);
    ((DefaultTreeModel)myTree.getModel()).nodeStructureChanged(parent);
  }

  protected void clearChildren() {
    myRoot.removeAllChildren();
    ((DefaultTreeModel)myTree.getModel()).nodeStructureChanged(myRoot);
  }

  /** Selects the node whose configurable edits the object; none for null or an object that no node holds. */
  protected void selectNodeInTree(Object object) {
    for (MyNode node : nodes()) {
      if (object != null && node.getConfigurable().getEditableObject() == object) {
        myTree.setSelectionPath(new TreePath(node.getPath()));
        return;
      }
    }
    myTree.clearSelection();
  }

  /** Selects the node. */
  protected void selectNodeInTree(javax.swing.tree.DefaultMutableTreeNode node, boolean requestFocus) {
    if (node == null) {
      myTree.clearSelection();
      return;
    }
    myTree.setSelectionPath(new TreePath(node.getPath()));
    if (requestFocus) myTree.requestFocus();
  }

  /** The node under the root (or the root) whose configurable edits the object. */
  protected static MyNode findNodeByObject(javax.swing.tree.TreeNode root, Object editableObject) {
    return findNodeByCondition(root, configurable -> configurable != null && editableObject != null &&
                                                     configurable.getEditableObject() == editableObject);
  }

  /** The node under the root (or the root) whose configurable meets the condition. */
  protected static MyNode findNodeByCondition(javax.swing.tree.TreeNode root,
                                              com.intellij.openapi.util.Condition<? super NamedConfigurable> condition) {
    for (javax.swing.tree.TreeNode node : com.intellij.util.ui.tree.TreeUtil.treeNodeTraverser(root)) {
      if (node instanceof MyNode && condition.value(((MyNode)node).getConfigurable())) return (MyNode)node;
    }
    return null;
  }

  /** Shows the configurable's page once, so that its fields are made. */
  protected void ensureInitialized(NamedConfigurable configurable) {
    if (myInitialized.add(configurable)) configurable.createComponent();
  }

  /** Takes the nodes out of the tree, with what they edit. */
  protected void removeNodes(List<? extends MyNode> nodes) {
    for (MyNode node : nodes) {
      Object parent = node.getParent();
      if (parent == null) continue;
      ((DefaultTreeModel)myTree.getModel()).removeNodeFromParent(node);
      onItemDeleted(node.getConfigurable().getEditableObject());
      node.getConfigurable().disposeUIResources();
    }
  }

  protected MyNode getSelectedNode() {
    TreePath path = myTree == null ? null : myTree.getSelectionPath();
    return path == null || !(path.getLastPathComponent() instanceof MyNode) ? null : (MyNode)path.getLastPathComponent();
  }

  public NamedConfigurable getSelectedConfigurable() {
    MyNode node = getSelectedNode();
    return node == null ? null : node.getConfigurable();
  }

  public Object getSelectedObject() {
    NamedConfigurable<?> configurable = getSelectedConfigurable();
    return configurable == null ? null : configurable.getEditableObject();
  }

  /** Shows the page of the selected object, or the empty-selection text. */
  protected void updateSelection(NamedConfigurable configurable) {
    myDetails.removeAll();
    if (configurable != null) {
      myInitialized.add(configurable);
      JComponent component = configurable.createComponent();
      if (component != null) myDetails.add(component, BorderLayout.CENTER);
    }
    else {
      String text = getEmptySelectionString();
      if (text != null) myDetails.add(new JLabel(text), BorderLayout.CENTER);
    }
    myDetails.revalidate();
  }

  /** Whether the object's page was shown, so that its fields hold what the user typed. */
  protected boolean isInitialized(NamedConfigurable configurable) {
    return myInitialized.contains(configurable);
  }

  protected String getEmptySelectionString() {
    return null;
  }

  protected List<AnAction> createActions(boolean fromPopup) {
    return null;
  }

  protected boolean wasObjectStored(Object editableObject) {
    return false;
  }

  protected void onItemDeleted(Object item) {
  }

  public void addNotify() {
  }

  @Override
  public JComponent createComponent() {
    if (myWholePanel == null) {
      myWholePanel = new JPanel(new BorderLayout());
      // The panel holds only the tree and the details, with no toolbar made from createActions,
      // which IntelliJ's version places above the tree.
      myWholePanel.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(myTree), myDetails), BorderLayout.CENTER);
      updateSelection(getSelectedConfigurable());
    }
    return myWholePanel;
  }

  @Override
  public boolean isModified() {
    for (MyNode node : nodes()) {
      if (node.getConfigurable().isModified()) return true;
    }
    return false;
  }

  @Override
  public void apply() throws ConfigurationException {
    for (MyNode node : nodes()) {
      node.getConfigurable().apply();
    }
  }

  @Override
  public void reset() {
    for (MyNode node : nodes()) {
      node.getConfigurable().reset();
    }
  }

  @Override
  public void disposeUIResources() {
    for (MyNode node : nodes()) {
      node.getConfigurable().disposeUIResources();
    }
    myInitialized.clear();
    myWholePanel = null;
  }

  /** The nodes under the root, at all depths. */
  /** Refuses an empty name, or one that two pages of the given kind share. */
  protected void checkForEmptyAndDuplicatedNames(String prefix, String title, Class<? extends NamedConfigurable> configurableClass) throws ConfigurationException {
    java.util.Set<String> names = new java.util.HashSet<>();
    for (MyNode node : nodes()) {
      NamedConfigurable configurable = node.getConfigurable();
      if (!configurableClass.isInstance(configurable)) continue;
      String name = configurable.getDisplayName();
      if (name == null || name.isBlank()) {
        selectNodeInTree(node, true);
        throw new ConfigurationException("Name should contain non-space characters");
      }
      if (!names.add(name)) {
        selectNodeInTree(node, true);
        throw new ConfigurationException(prefix + " '" + name + "' already exists");
      }
    }
  }

  private List<MyNode> nodes() {
    List<MyNode> result = new ArrayList<>();
    for (javax.swing.tree.TreeNode node : com.intellij.util.ui.tree.TreeUtil.treeNodeTraverser(myRoot)) {
      if (node instanceof MyNode && node != myRoot) result.add((MyNode)node);
    }
    return result;
  }

  /** Removes the selected objects' nodes. */
  public class MyDeleteAction extends AnAction {
    public MyDeleteAction() {
      super("Delete");
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      TreePath[] paths = myTree.getSelectionPaths();
      if (paths == null) return;
      List<MyNode> nodes = new ArrayList<>();
      for (TreePath path : paths) {
        if (path.getLastPathComponent() instanceof MyNode) nodes.add((MyNode)path.getLastPathComponent());
      }
      removeNodes(nodes);
    }
  }

  public static class MyNode extends DefaultMutableTreeNode {
    public MyNode(NamedConfigurable configurable) {
      super(configurable);
    }

    public NamedConfigurable getConfigurable() {
      return (NamedConfigurable)getUserObject();
    }

    public String getDisplayName() {
      NamedConfigurable configurable = getConfigurable();
      return configurable == null ? "" : configurable.getDisplayName();
    }

    private boolean myDisplayInBold;

    public boolean isDisplayInBold() {
      return myDisplayInBold;
    }

    public void setDisplayInBold(boolean displayInBold) {
      myDisplayInBold = displayInBold;
    }
  }

  /** The tree's root: its page edits nothing. */
  public static class MyRootNode extends MyNode {
    public MyRootNode() {
      super(new NamedConfigurable<>(false, null));
    }
  }
}
