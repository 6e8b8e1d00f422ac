// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.view.treetable;

import com.intellij.jam.view.tree.JamNodeDescriptor;

/** A tree table over model nodes: a root descriptor, its columns and actions (the stand-in shows the table of the columns). */
public class JamTreeTableView implements com.intellij.openapi.Disposable, com.intellij.util.xml.ui.CommittablePanel {
  private final com.intellij.openapi.project.Project myProject;
  private final JamNodeDescriptor<?> myRootDescriptor;
  private com.intellij.ui.dualView.TreeTableView myTreeTableView;
  private final javax.swing.JPanel myComponent = new javax.swing.JPanel(new java.awt.BorderLayout());

  public JamTreeTableView(com.intellij.openapi.project.Project project, JamNodeDescriptor<?> rootDescriptor) {
    myProject = project;
    myRootDescriptor = rootDescriptor;
  }

  public com.intellij.openapi.project.Project getProject() {
    return myProject;
  }

  public JamNodeDescriptor<?> getRootDescriptor() {
    return myRootDescriptor;
  }

  /** Builds the table over the root and the columns. */
  public void init() {
    getTreeTableView();
  }

  public com.intellij.ui.dualView.TreeTableView getTreeTableView() {
    if (myTreeTableView == null) {
      myTreeTableView = new com.intellij.ui.dualView.TreeTableView(new com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns(
        new javax.swing.tree.DefaultMutableTreeNode(myRootDescriptor), createColumnInfos()));
      myComponent.add(myTreeTableView, java.awt.BorderLayout.CENTER);
    }
    return myTreeTableView;
  }

  public javax.swing.JComponent getComponent() {
    return myComponent;
  }

  protected com.intellij.util.ui.ColumnInfo[] createColumnInfos() {
    return com.intellij.util.ui.ColumnInfo.EMPTY_ARRAY;
  }

  protected boolean isShowTree() {
    return true;
  }

  protected String getEmptyPaneText() {
    return "";
  }

  protected com.intellij.openapi.actionSystem.ActionGroup createPopupActionGroup() {
    return null;
  }

  protected com.intellij.openapi.actionSystem.ActionGroup createActionGroup(boolean isPopup) {
    return null;
  }

  /** The toolbar's actions: the action group made for the toolbar. */
  public com.intellij.openapi.actionSystem.ActionGroup createToolbarActions() {
    return createActionGroup(false);
  }

  /** The selected row's node, or null. */
  public JamNodeDescriptor<?> getSelectedDescriptor() {
    if (myTreeTableView == null) return null;
    java.util.List<Object> selection = myTreeTableView.getSelection();
    Object selected = selection.isEmpty() ? null : selection.get(0);
    if (selected instanceof javax.swing.tree.DefaultMutableTreeNode node) selected = node.getUserObject();
    return selected instanceof JamNodeDescriptor<?> descriptor ? descriptor : null;
  }

  public void cacheNode(JamNodeDescriptor<?> descriptor) {
  }

  public void refreshTreeTable() {
  }

  public void reset() {
  }

  @Override
  public void dispose() {
  }

  /** The tree of the table. */
  public com.intellij.ui.treeStructure.treetable.TreeTableTree getTree() {
    return getTreeTableView().getTree();
  }

  private com.intellij.util.ui.ColumnInfo[] myColumnInfos;
  /** The cached cell values: a node's path (its model objects) to its column values. */
  private final java.util.Map<java.util.List<Object>, java.util.Map<Integer, Object>> myCachedValues = new java.util.HashMap<>();

  /** The columns (made once). */
  public com.intellij.util.ui.ColumnInfo[] getColumnInfos() {
    if (myColumnInfos == null) myColumnInfos = createColumnInfos();
    return myColumnInfos;
  }

  /** Reads the cell values anew: the cache is emptied for the subclass to fill. */
  protected void cacheValues() {
    myCachedValues.clear();
  }

  /** Keeps the value of the node at the path in the column. */
  public void setCachedValue(Object value, int column, Object[] path) {
    myCachedValues.computeIfAbsent(java.util.Arrays.asList(path), key -> new java.util.HashMap<>()).put(column, value);
  }

  /** Keeps the value of the node at the path in each of the columns. */
  public void setCachedValues(Object value, java.util.Set<Integer> columns, Object[] path) {
    for (Integer column : columns) setCachedValue(value, column, path);
  }

  @Override
  public void commit() {
  }

  public Object getData(String dataId) {
    return null;
  }
}
