/*
 * Builds a query plan panel: a tabbed pane with a vertical action toolbar on its left, whose first
 * tab scrolls a tree table of plan nodes and whose other tabs hold charts registered against
 * numeric columns. setModel chooses columns from the model's unsupported features and whether it
 * holds actual figures, builds a new tree table, sizes the columns from rendered content, and then
 * refreshes or drops chart tabs depending on whether their column is still shown. Mouse events
 * over the operation column are forwarded into the tree and then into the renderer child under the
 * pointer, so controls painted inside tree cells respond to hovering and clicks. Static helpers
 * recover the table from an action's data context through a client property set in setModel, which
 * gives actions this view and the selected plan node.
 */
package com.intellij.database.plan.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.plan.PlanModel;
import com.intellij.ide.DataManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.ex.ActionManagerEx;
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.OnePixelDivider;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.JBTabsPaneImpl;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.TabbedPane;
import com.intellij.ui.dualView.TreeTableView;
import com.intellij.ui.tabs.JBTabs;
import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns;
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo;
import com.intellij.ui.treeStructure.treetable.TreeTableModel;
import com.intellij.ui.treeStructure.treetable.TreeTableTree;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.components.BorderLayoutPanel;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The empty dispose still matters because the view is passed as the parent disposable of its tab
 * pane in the constructor.
 */
public final class PlanView implements Disposable {
  /**
   * columnsFor always puts this column first, and dispatchByTree relies on that when it forwards
   * only events in model column 0 to the tree.
   */
  public static final ColumnInfo<?, ?> OPERATION_COLUMN = new TreeColumnInfo(DatabaseBundle.message("PlanView.column.name.operation"));
  /**
   * Column descriptors are single static instances, so the same objects appear in every columnsFor
   * result and can serve as keys of myCharts across models.
   */
  public static final MyColumnInfo<?> PARAMS_COLUMN = col(DatabaseBundle.message("PlanView.column.name.params"), e -> e.getExtraInfo());
  public static final MyColumnInfo<?> NUM_ROWS_COLUMN = col(DatabaseBundle.message("PlanView.column.name.rows"), e -> e.getPlanNumRows());
  public static final MyColumnInfo<? extends Number> ACTUAL_NUM_ROWS_COLUMN = col(DatabaseBundle.message("PlanView.column.name.actual.rows"), e -> e.getActualNumRows());
  public static final MyColumnInfo<? extends Number> TOTAL_COST_COLUMN = col(DatabaseBundle.message("PlanView.column.name.total.cost"), e -> e.getTotalCost());
  public static final MyColumnInfo<? extends Number> ACTUAL_TOTAL_TIME_COLUMN = col(DatabaseBundle.message("PlanView.column.name.actual.total.time"), e -> e.getActualTotalTime());
  public static final MyColumnInfo<? extends Number> STARTUP_COST_COLUMN = col(DatabaseBundle.message("PlanView.column.name.startup.cost"), e -> e.getStartupCost());
  public static final MyColumnInfo<? extends Number> ACTUAL_STARTUP_TIME_COLUMN = col(DatabaseBundle.message("PlanView.column.name.actual.startup.time"), e -> e.getActualStartupTime());
  /**
   * Every node reports this cell as editable; setModel gives this column a fixed width of twelve
   * "X" characters instead of measuring its contents.
   */
  public static final ColumnInfo<?, ?> RAW_DESC_COLUMN = new ColumnInfo<PlanTreeNode, String>(DatabaseBundle.message("PlanView.column.name.raw.desc")) {
    @Override

    public @NotNull String valueOf(PlanTreeNode item) {
      return item.getNode().getRawDescription();
    }

    @Override
    public boolean isCellEditable(PlanTreeNode node) {
      return true;
    }
  };

  /**
   * Lets the column's value type be inferred from the lambda, so numeric getters yield descriptors
   * usable as chart keys.
   */
  private static <T> MyColumnInfo<T> col(@NotNull @NlsContexts.ColumnName String title, @NotNull Function<? super PlanModel.GenericNode, T> value) {
    return new MyColumnInfo<>(title, value);
  }

  /**
   * Columns come in a fixed order, and each actual-value column is added only right after its
   * estimated one, when the model is actual. For example, a non-actual model with NUM_ROWS
   * unsupported gives Operation, Params, Total cost, Startup cost and Raw description. An actual
   * model with nothing unsupported gives all nine columns.
   */
  static ColumnInfo<?, ?>[] columnsFor(@NotNull PlanModel model) {
    List<ColumnInfo<?, ?>> res = new ArrayList<>();
    res.add(OPERATION_COLUMN);
    res.add(PARAMS_COLUMN);
    if (!model.getUnsupported().contains(PlanModel.Feature.NUM_ROWS)) {
      res.add(NUM_ROWS_COLUMN);
      if (model.isActual()) res.add(ACTUAL_NUM_ROWS_COLUMN);
    }
    if (!model.getUnsupported().contains(PlanModel.Feature.TOTAL_COST)) {
      res.add(TOTAL_COST_COLUMN);
      if (model.isActual()) res.add(ACTUAL_TOTAL_TIME_COLUMN);
    }
    if (!model.getUnsupported().contains(PlanModel.Feature.STARTUP_COST)) {
      res.add(STARTUP_COST_COLUMN);
      if (model.isActual()) res.add(ACTUAL_STARTUP_TIME_COLUMN);
    }
    res.add(RAW_DESC_COLUMN);
    return res.toArray(ColumnInfo.EMPTY_ARRAY);
  }

  private final JScrollPane myScrollPane;
  private final TabbedPane myTabs;
  private final JComponent myPanel;
  /**
   * Maps a chart's column to its tab component and to the callback that redraws it for a new
   * model; setModel uses the keys to decide which chart tabs survive.
   */
  private final Map<MyColumnInfo<? extends Number>, Pair<Component, Consumer<PlanModel>>> myCharts = new HashMap<>();
  private final Project myProject;
  private final PlanRenderers.ActionRenderer myTreeRenderer;
  private final ActionToolbarImpl myToolbar;

  @Override
  public void dispose() {
  }

  /**
   * The scroll pane goes in at tab index 0, and the rest of the class relies on that position:
   * setModel(null) keeps index 0 and getTreeTable searches only tab 0. The toolbar shows the
   * "PlanViewGroup" actions.
   */
  private PlanView(@NotNull Project project) {
    myProject = project;
    myTreeRenderer = new PlanRenderers.ActionRenderer(myProject);
    myScrollPane = ScrollPaneFactory.createScrollPane();
    myTabs = new JBTabsPaneImpl(project, SwingConstants.BOTTOM, this);
    ActionGroup group = (ActionGroup) ((ActionManagerEx)ActionManager.getInstance()).getAction("PlanViewGroup");
    myToolbar = new ActionToolbarImpl("unknown", group, false);
    BorderLayoutPanel panel = new BorderLayoutPanel().addToCenter(myTabs.getComponent());
    myTabs.insertTab(DatabaseBundle.message("PlanView.tab.title.operations.tree"), null, myScrollPane, null, 0);
    panel.addToLeft(myToolbar);
    myToolbar.setBorder(JBUI.Borders.customLine(OnePixelDivider.BACKGROUND, 0, 0, 0, 1));
    myPanel = panel;
  }

  /**
   * Returns the preferred width of the component the renderer produces for one header or body
   * cell, or 0 when there is no renderer. Headers use the column's own renderer, falling back to
   * the table header's default; callers pass row -1 for the header.
   */
  private static double getRendererWidth(JTable tree, boolean isHeader, int row, int column) {
    TableCellRenderer r = isHeader ? tree.getColumnModel().getColumn(column).getHeaderRenderer() : tree.getCellRenderer(row, column);
    if (r == null && isHeader) r = tree.getTableHeader().getDefaultRenderer();
    if (r == null) return 0;
    Object value = isHeader ? tree.getColumnModel().getColumn(column).getHeaderValue() : tree.getModel().getValueAt(row, column);
    Component comp = r.getTableCellRendererComponent(tree, value, false, false, row, column);
    return comp.getPreferredSize().getWidth();
  }

  /**
   * Each non-null model gets a brand-new tree table in the scroll pane; null empties the view and
   * drops every chart tab.
   */
  public void setModel(@Nullable PlanModel model) {
    if (model != null) {
      ColumnInfo<?, ?>[] columns = columnsFor(model);
      // The instance initializer puts move and click listeners on the table itself, so events over
      // the operation column also reach the tree.
      TreeTableView table = new TreeTableView(new ListTreeTableModelOnColumns(PlanTreeNode.create(model.getRoot()), columns)) {
        {
          addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
              dispatchByTree(e);
            }
          });
          addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
              dispatchByTree(e);
            }
          });
        }

        @Override
        public void setTableModel(TreeTableModel tableModel) {
          super.setTableModel(tableModel);
          TreeTableTree tree = getTree();
          tree.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
              int row = rowAtPoint(e.getPoint());
              int column = columnAtPoint(e.getPoint());
              if (row == -1 || column == -1) return;
              Rectangle rect = getCellRect(row, column, false);
              repaint(rect);
            }
          });
          tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
              dispatchMouseEventByTreeCell(e, tree);
            }
          });
        }

        // Translates a table event in the operation column (the tree's, the model's first) into tree coordinates and
        // forwards it to the tree.
        private void dispatchByTree(MouseEvent e) {
          TreeTableTree tree = getTree();
          int eY = e.getY();
          int row = rowAtPoint(e.getPoint());
          int column = columnAtPoint(e.getPoint());
          // Events in any other column are left to the table.
          if (convertColumnIndexToModel(column) != 0) return;
          // When the table and tree row heights differ, y is clamped inside the table cell and
          // then mapped onto the tree row. For example, with table rows of 24, tree rows of 20,
          // row 3 and event y 90: min(90 - 72, 19) + 60 = 78, which falls inside tree row 3 (60 to
          // 79).
          if (getRowHeight() != tree.getRowHeight()) {
            Rectangle tableCellRect = getCellRect(row, column, true);
            eY = Math.min(eY - tableCellRect.y, tree.getRowHeight() - 1) + row * tree.getRowHeight();
          }
          // The tree is painted inside the operation column, so x is made relative to that
          // column's left edge.
          int eX = e.getX() - getCellRect(0, column, true).x;
          tree.dispatchEvent(new MouseEvent(
            tree, e.getID(), e.getWhen(), e.getModifiers(), eX, eY, e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), e.getButton()));
        }
      };

      table.getTree().addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          super.mouseClicked(e);
        }
      });
      // getPlanView reads this property back to go from a context table to its view.
      table.putClientProperty(PlanView.class, this);
      table.addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
          // A right press first selects the cell under the pointer, so that ShowFullAction, opened
          // from the popup menu, acts on that cell through the table's selected row and column.
          if (e.getButton() == MouseEvent.BUTTON3) {
            int row = table.rowAtPoint(e.getPoint());
            int column = table.columnAtPoint(e.getPoint());
            if (row >= 0 && column >= 0) {
              table.changeSelection(row, column, false, false);
            }
          }
        }
      });
      table.setTreeCellRenderer(myTreeRenderer);
      table.setRootVisible(false);
      myScrollPane.setViewportView(table);
      // Actions on the toolbar see the tab pane as their context component, and getTreeTable
      // resolves it to the table through tab 0.
      myToolbar.setTargetComponent(myTabs.getComponent());
      // Rows are expanded before sizing, because the width loop below visits only the table's
      // current rows, which are the visible tree rows.
      TreeUtil.expandAll(table.getTree());
      FontMetrics metrics = table.getFontMetrics(table.getFont());
      int minWidth = metrics.stringWidth("XXXX");
      int padding = metrics.stringWidth("X");
      // A fresh table has matching view and model column order, so column i corresponds to
      // columns[i]. The preferred width is the largest of the column's minimum width, every row's
      // rendered width and the header width plus one "X". With "X" at 7 pixels, cells of 40 and 55
      // and a header of 50 give 57. The minimum width is set to four "X" characters afterwards.
      for (int i = 0; i < columns.length; i++) {
        double preferredWidth;
        if (columns[i] == RAW_DESC_COLUMN) {
          preferredWidth = metrics.stringWidth("XXXXXXXXXXXX");
        } else {
          preferredWidth = table.getColumnModel().getColumn(i).getMinWidth();
          for (int v = table.getRowCount(), j = 0; j != v; ++j) {
            preferredWidth = Math.max(preferredWidth, getRendererWidth(table, false, j, i));
          }
          preferredWidth = Math.max(preferredWidth, getRendererWidth(table, true, -1, i) + padding);
        }
        table.getColumnModel().getColumn(i).setPreferredWidth((int)preferredWidth);
        table.getColumnModel().getColumn(i).setMinWidth(minWidth);
      }
      table.revalidate();

      ActionManager actionManager = ActionManager.getInstance();
      // The full-text action takes the shortcut of the "ViewSource" action on this table and also
      // forms the table's whole popup menu.
      ShowFullAction.INSTANCE.registerCustomShortcutSet(actionManager.getAction("ViewSource").getShortcutSet(), table);
      PopupHandler.installPopupHandler(table, new DefaultActionGroup(ShowFullAction.INSTANCE), "unknown", actionManager);
      // Supplying the project here lets ShowFullAction's e.getProject() return it for the popup's
      // dimension key.
      DataManager.registerDataProvider(table, slowId -> {
        if (CommonDataKeys.PROJECT.getName().equals(slowId)) return myProject;
        return null;
      });

      // A chart whose column is still displayed is handed the new model; the tab and entry of any
      // other chart are removed. The iterator's remove is what allows removal while iterating the
      // map.
      Iterator<Map.Entry<MyColumnInfo<? extends Number>, Pair<Component, Consumer<PlanModel>>>> it = myCharts.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<MyColumnInfo<? extends Number>, Pair<Component, Consumer<PlanModel>>> e = it.next();
        if (ArrayUtil.contains(e.getKey(), columns)) {
          e.getValue().second.consume(model);
        }
        else {
          removeTab(e.getValue().first);
          it.remove();
        }
      }
    }
    else {
      myScrollPane.setViewportView(null);
      myToolbar.setTargetComponent(null);
      // Tabs are removed from the last one down to index 1, which keeps the tree tab and keeps the
      // remaining indices valid during the loop.
      for (int countTab = myTabs.getTabCount() - 1; countTab > 0; countTab--) myTabs.removeTabAt(countTab);
      myCharts.clear();
    }
  }

  /**
   * Opens the selected cell's text in a movable, resizable popup titled with the column header. It
   * does nothing when no table is found, no valid cell is selected or the text is empty. A null
   * cell value becomes the text "null" and so still opens the popup.
   */
  private static final class ShowFullAction extends DumbAwareAction {
    private final static AnAction INSTANCE = new ShowFullAction();

    ShowFullAction() {
      super(DatabaseBundle.message("action.PlanView.show.full.text"));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      TreeTableView component = getTreeTable(e.getDataContext());
      if (component == null) return;
      int col = component.getSelectedColumn();
      int row = component.getSelectedRow();

      if (col < 0 || col >= component.getColumnCount()) return;
      if (row < 0 || row >= component.getRowCount()) return;
      String val = String.valueOf(component.getModel().getValueAt(row, col));
      if (StringUtil.isEmpty(val)) return;

      String title = String.valueOf(component.getColumnModel().getColumn(col).getHeaderValue());

      JTextArea text = new JTextArea(val);
      text.setLineWrap(true);
      text.setEditable(false);
      text.setSize(new Dimension(200, 200));

      JBPopup popup = JBPopupFactory.getInstance().createComponentPopupBuilder(ScrollPaneFactory.createScrollPane(text, true), text)
        .setShowBorder(true)
        .setResizable(true)
        .setMovable(true)
        .setTitle(title)
        .setRequestFocus(true)
        .setDimensionServiceKey(e.getProject(), "PlanView.ShowFull", false)
        .createPopup();
      popup.showInBestPositionFor(e.getDataContext());
    }
  }

  /**
   * Recreates the renderer component for the tree row under the pointer, using that row's
   * selection, expansion and leaf state, and lays it out at the row's bounds. It then forwards the
   * event to the deepest child at that point, so a control drawn inside the renderer gets the
   * event. It returns without dispatching when no row, renderer, bounds or child is found.
   */
  private void dispatchMouseEventByTreeCell(MouseEvent e, TreeTableTree tree) {
    int tEventX = e.getX();
    int tEventY = e.getY();
    int row = tree.getRowForLocation(tEventX, tEventY);
    if (row < 0) return;
    TreeCellRenderer r = tree.getCellRenderer();
    if (r == null) return;
    TreePath path = tree.getPathForRow(row);
    Object node = path.getLastPathComponent();
    Component component = r.getTreeCellRendererComponent(tree, node, tree.isRowSelected(row), tree.isExpanded(row), tree.getModel().isLeaf(node), row, true);
    Rectangle bounds = tree.getPathBounds(path);
    if (bounds == null) return;
    component.setBounds(bounds);
    component.doLayout();
    Component at = SwingUtilities.getDeepestComponentAt(component, tEventX - bounds.x, tEventY - bounds.y);
    if (at == null) return;
    // The point is relative to the renderer, whatever pane it was last painted in, so it is
    // converted from the renderer to the hit child.
    Point pt = SwingUtilities.convertPoint(component, tEventX - bounds.x, tEventY - bounds.y, at);
    at.dispatchEvent(new MouseEvent(at, e.getID(), e.getWhen(), e.getModifiers(), pt.x, pt.y, e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), e.getButton()));
  }

  /**
   * The new tab is not filled at once; the updater first runs on the next non-null setModel call
   * that keeps this column.
   */
  public void registerChart(MyColumnInfo<? extends Number> column, Component comp, Consumer<PlanModel> updater) {
    myTabs.insertTab(DatabaseBundle.message("PlanView.tab.title.flame.chart", column.getName()), null, comp, null, -1);
    myCharts.put(column, Pair.create(comp, updater));
  }

  /**
   * Does nothing when the column has no chart.
   */
  public void removeChart(MyColumnInfo<? extends Number> column) {
    Pair<Component, Consumer<PlanModel>> pair = myCharts.remove(column);
    removeTab(pair == null ? null : pair.first);
  }

  public boolean hasChart(MyColumnInfo<? extends Number> column) {
    return myCharts.containsKey(column);
  }

  /**
   * The tab is matched by identity, and only the first matching tab is removed.
   */
  private void removeTab(@Nullable Component component) {
    if (component == null) return;
    int c = myTabs.getTabCount();
    for (int i = 0; i < c; i++) {
      if (myTabs.getComponentAt(i) != component) continue;
      myTabs.removeTabAt(i); break;
    }
  }

  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  public @NotNull JComponent getPreferredFocusedComponent() {
    return myPanel;
  }

  public static @NotNull PlanView createView(@NotNull Project project) {
    return new PlanView(project);
  }

  /**
   * Finds the table the same way actions do and returns the view stored on it by setModel.
   */
  public static @Nullable PlanView getPlanView(@NotNull DataContext context) {
    TreeTableView table = getTreeTable(context);
    return (PlanView)UIUtil.getClientProperty(table, PlanView.class);
  }

  /**
   * The first selected node is used. When the table has no selection, the first visible row is
   * used instead, which is a top-level plan node because the root is hidden. The result is null
   * when no table is found, the tree has no rows, or the item is not a PlanTreeNode.
   */
  public static @Nullable PlanModel.GenericNode contextPlanNode(@NotNull DataContext context) {
    TreeTableView c = getTreeTable(context);
    Object item = ContainerUtil.getFirstItem(c == null ? null : c.getSelection());
    if (c != null && item == null) {
      TreeTableTree tree = c.getTree();
      item = tree.getRowCount() > 0 ? tree.getPathForRow(0).getLastPathComponent() : null;
    }
    PlanTreeNode node = ObjectUtils.tryCast(item, PlanTreeNode.class);
    return node == null ? null : node.getNode();
  }

  /**
   * The context component is either the table itself, reached through its popup or shortcut, or
   * the tab pane, which is the toolbar's target; in the second case tab 0 is searched for the
   * table.
   */
  private static @Nullable TreeTableView getTreeTable(@NotNull DataContext context) {
    Component data = PlatformDataKeys.CONTEXT_COMPONENT.getData(context);
    TreeTableView eiTable = ObjectUtils.tryCast(data, TreeTableView.class);
    if (eiTable != null) return eiTable;
    JBTabs eiTabs = ObjectUtils.tryCast(data, JBTabs.class);
    if (eiTabs == null || eiTabs.getTabCount() == 0) return null;
    return UIUtil.findComponentOfType(eiTabs.getTabAt(0).getComponent(), TreeTableView.class);
  }

  /**
   * Wraps a getter on a plan node as a table column. doubleValueOf reads the same getter straight
   * from a plan node and yields null when the value is missing or not a Number, as with the params
   * text.
   */
  static final class MyColumnInfo<T> extends ColumnInfo<PlanTreeNode, T> {
    private final Function<? super PlanModel.GenericNode, T> myValue;

    private MyColumnInfo(@NotNull @NlsContexts.ColumnName String title, @NotNull Function<? super PlanModel.GenericNode, T> value) {
      super(title);
      myValue = value;
    }

    @Override
    public @Nullable T valueOf(PlanTreeNode item) {
      return myValue.fun(item.getNode());
    }

    public @Nullable Double doubleValueOf(PlanModel.GenericNode item) {
      Number res = ObjectUtils.tryCast(myValue.fun(item), Number.class);
      return res == null ? null : res.doubleValue();
    }
  }
}
