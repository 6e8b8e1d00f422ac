/*
 * Builds a flat check-box list of the project's data sources in a JTree and converts between it
 * and a TreePattern. setPatterns loads a pattern into the rows' check states, and getPattern
 * writes the rows back out. Each Row holds the check state and the groups that narrow the scope
 * inside its data source. Those groups are carried unchanged from setPatterns to getPattern, so
 * editing the check boxes keeps whatever the scope names below each data source.
 */
package com.intellij.sql.dialects;

import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.openapi.project.Project;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The editor of a resolve scope: the project's data sources, each checked where the scope takes it (a click or space
 * toggles the row). A checked data source keeps what the scope names inside it; all checked is every data source.
 */
public class SqlResolveEditor {
  private final DefaultMutableTreeNode myRoot = new DefaultMutableTreeNode();
  private final JTree myTree = new JTree(new DefaultTreeModel(myRoot));
  private final JScrollPane myComponent = new JScrollPane(myTree);

  public SqlResolveEditor(Project project) {
    // Each row is a direct child of the hidden root, in the facade's order, so a visible row index
    // equals the child index that toggle uses.
    for (DbDataSource dataSource : DbPsiFacade.getInstance(project).getDataSources()) myRoot.add(new DefaultMutableTreeNode(new Row(dataSource)));
    myTree.setRootVisible(false);
    myTree.setShowsRootHandles(false);
    // A new JCheckBox is built on every paint just to draw the row's name and state; it receives
    // no events, so clicks and keys change the state through toggle instead.
    myTree.setCellRenderer((tree, value, selected, expanded, leaf, row, focus) -> {
      Object item = ((DefaultMutableTreeNode)value).getUserObject();
      return item instanceof Row r ? new JCheckBox(r.dataSource.getName(), r.checked) : new JCheckBox();
    });
    myTree.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // getRowForLocation gives -1 for a click outside every row, and toggle ignores it.
        toggle(myTree.getRowForLocation(e.getX(), e.getY()));
      }
    });
    myTree.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_SPACE) toggle(myTree.getLeadSelectionRow());
      }
    });
  }

  private void toggle(int row) {
    // Drops -1 (no row or no selection) and any index past the last data source.
    if (row < 0 || row >= myRoot.getChildCount()) return;
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)myRoot.getChildAt(row);
    Row item = (Row)node.getUserObject();
    item.checked = !item.checked;
    ((DefaultTreeModel)myTree.getModel()).nodeChanged(node);
  }

  public JTree getTree() {
    return myTree;
  }

  public JComponent getComponent() {
    return myComponent;
  }

  public boolean hasSpeedSearchActive() {
    return false;
  }

  /** Shows the pattern (the default one where it is null). */
  public void setPatterns(TreePattern pattern, TreePattern defaultPattern) {
    if (pattern == null) pattern = defaultPattern;
    TreePatternNode.Group group = pattern == null ? null : pattern.root.getGroup(SqlImportUtil.DATA_SOURCE);
    for (Row row : rows()) {
      List<TreePatternNode<?>> matched = new ArrayList<>();
      // A row is checked when the pattern has no data-source group, when that group is a wildcard,
      // or when the row's name matches one of the group's children; matched collects the matching
      // nodes.
      row.checked = group == null || TreePatternUtils.isWildcard(group) || group.matchedChildren(row.name, null, matched);
      // Keeps the groups under the first matched node, so a scope such as one schema inside a data
      // source survives the round trip; an unmatched row gets none.
      row.inside = matched.isEmpty() ? TreePatternNode.NO_GROUPS : matched.get(0).groups;
    }
    ((DefaultTreeModel)myTree.getModel()).reload();
  }

  /** The checked data sources: every data source where all are checked and none is narrowed, nothing where none is. */
  @SuppressWarnings("unchecked")
  public TreePattern getPattern() {
    List<Row> rows = rows();
    // For example, three rows all checked with empty inside give the shared constant, but if one
    // of them carries schema groups the explicit list below is built; with no rows at all,
    // allMatch is true.
    if (rows.stream().allMatch(r -> r.checked && r.inside.length == 0)) return SqlResolveMappings.ALL_DATA_SOURCES;
    List<TreePatternNode<TreePatternNode.PositiveNaming>> nodes = new ArrayList<>();
    for (Row row : rows) {
      // A checked row becomes a positively named node that carries its inside groups into the
      // pattern.
      if (row.checked) nodes.add(new TreePatternNode<>(new TreePatternNode.PositiveNaming(row.name), row.inside));
    }
    // An empty selection is built by SqlImportUtil.createDataSources with null; otherwise a single
    // data-source group lists the checked names.
    return nodes.isEmpty()
           ? new TreePattern(SqlImportUtil.createDataSources(null))
           : new TreePattern(new TreePatternNode.Group(SqlImportUtil.DATA_SOURCE, nodes.toArray(new TreePatternNode[0]), null));
  }

  private List<Row> rows() {
    List<Row> rows = new ArrayList<>();
    // Reads the rows back in tree order, which is the same order the constructor added them.
    for (Object node : Collections.list(myRoot.children())) rows.add((Row)((DefaultMutableTreeNode)node).getUserObject());
    return rows;
  }

  private static final class Row {
    final DbDataSource dataSource;
    final ObjectName name;
    boolean checked;
    /**
     * NO_GROUPS means the data source is not narrowed, which getPattern treats as taking the whole
     * data source.
     */
    TreePatternNode.Group[] inside = TreePatternNode.NO_GROUPS;

    Row(DbDataSource dataSource) {
      this.dataSource = dataSource;
      // This single name is used both to match against the pattern in setPatterns and to write the
      // node in getPattern.
      name = SqlImportUtil.getDataSourceName(dataSource);
    }
  }
}
