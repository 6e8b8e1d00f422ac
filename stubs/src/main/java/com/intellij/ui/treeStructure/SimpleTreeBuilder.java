// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.treeStructure;

import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.ide.util.treeView.AbstractTreeStructure;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/** Fills a tree model from a structure of simple nodes: each tree node holds its element, updated, children sorted. */
public class SimpleTreeBuilder extends AbstractTreeBuilder {
  private final DefaultTreeModel myModel;
  private final AbstractTreeStructure myStructure;
  private final Comparator<? super NodeDescriptor<?>> myComparator;

  @SuppressWarnings("unchecked")
  public SimpleTreeBuilder(JTree tree, DefaultTreeModel treeModel, AbstractTreeStructure treeStructure, Comparator<?> comparator) {
    super(tree, treeModel, treeStructure, comparator);
    myModel = treeModel;
    myStructure = treeStructure;
    myComparator = (Comparator<? super NodeDescriptor<?>>)comparator;
  }

  protected ProgressIndicator createProgressIndicator() {
    return new ProgressIndicatorBase();
  }

  public void initRoot() {
    updateFromRoot();
  }

  /** Builds the model again from the structure's root. */
  public void updateFromRoot() {
    myModel.setRoot(build(myStructure.getRootElement()));
  }

  /**
   * Builds every level at once in this stub, unlike the platform's builder, which loads children
   * lazily as nodes are expanded.
   */
  private DefaultMutableTreeNode build(Object element) {
    if (element instanceof NodeDescriptor<?> descriptor) descriptor.update();
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(element);
    List<Object> children = new ArrayList<>(Arrays.asList(myStructure.getChildElements(element)));
    if (myComparator != null && children.stream().allMatch(c -> c instanceof NodeDescriptor<?>)) {
      children.sort((a, b) -> myComparator.compare((NodeDescriptor<?>)a, (NodeDescriptor<?>)b));
    }
    for (Object child : children) node.add(build(child));
    return node;
  }
}
