// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeSpeedSearch extends SpeedSearchBase<JTree> {
  private final Function<? super TreePath, String> toString;
  private boolean canExpand;

  public TreeSpeedSearch(JTree tree, boolean canExpand, Function<? super TreePath, String> toString) {
    super(tree);
    this.canExpand = canExpand;
    this.toString = toString;
  }

  public void setCanExpand(boolean canExpand) {
    this.canExpand = canExpand;
  }

  /** Every path of the tree's model, depth first from the root. */
  protected JBIterable<TreePath> allPaths() {
    // Walks the whole model whatever canExpand says; the platform search covers only visible rows
    // unless it may expand nodes.
    TreeModel model = getComponent().getModel();
    List<TreePath> paths = new ArrayList<>();
    Object root = model == null ? null : model.getRoot();
    if (root != null) collect(model, new TreePath(root), paths);
    return JBIterable.from(paths);
  }

  private static void collect(TreeModel model, TreePath path, List<TreePath> paths) {
    paths.add(path);
    Object node = path.getLastPathComponent();
    for (int i = 0; i < model.getChildCount(node); i++) {
      collect(model, path.pathByAddingChild(model.getChild(node, i)), paths);
    }
  }

  @Override
  protected Object[] getAllElements() {
    List<TreePath> list = new ArrayList<>();
    allPaths().forEach(list::add);
    return list.toArray();
  }

  @Override
  protected String getElementText(Object element) {
    return element instanceof TreePath ? toString.apply((TreePath)element) : null;
  }

  @Override
  protected void selectElement(Object element, String selectedText) {
    if (element instanceof TreePath) getComponent().setSelectionPath((TreePath)element);
  }

  /**
   * Only constructs the search; the platform's installOn also attaches it to the tree.
   */
  public static TreeSpeedSearch installOn(JTree tree, boolean canExpand, Function<? super TreePath, String> toString) {
    return new TreeSpeedSearch(tree, canExpand, toString);
  }

  public TreeSpeedSearch(JTree tree) {
    this(tree, false, path -> String.valueOf(path.getLastPathComponent()));
  }

  public TreeSpeedSearch(JTree tree, Function<? super TreePath, String> toString) {
    this(tree, false, toString);
  }

  public TreeSpeedSearch(JTree tree, Function<? super TreePath, String> toString, boolean canExpand) {
    this(tree, canExpand, toString);
  }
}
