package com.intellij.database.plan.ui;

import com.intellij.database.plan.PlanModel;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.EmptyAction;
import com.intellij.ui.dualView.TreeTableView;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.UIUtil;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import javax.swing.CellRendererPane;
import javax.swing.JPanel;
import javax.swing.JTree;

import static org.junit.jupiter.api.Assertions.*;

class PlanViewTest {
  private static List<String> columns(boolean actual, Set<PlanModel.Feature> unsupported) {
    PlanModel.GenericNode root = () -> "Seq Scan on t";
    ColumnInfo<?, ?>[] columns = PlanView.columnsFor(new PlanModel(root, actual, unsupported));
    return Arrays.stream(columns).map(ColumnInfo::getName).toList();
  }

  /** Each metric the plan has gets its column, its measured value right after it in an executed plan; the raw text is last. */
  @Test
  void columnsFollowThePlansMetrics() {
    assertEquals(List.of("Operation", "Params", "Rows", "Total cost", "Startup cost", "Description"),
                 columns(false, EnumSet.noneOf(PlanModel.Feature.class)));
    assertEquals(List.of("Operation", "Params", "Rows", "Actual rows", "Total cost", "Actual total time", "Description"),
                 columns(true, EnumSet.of(PlanModel.Feature.STARTUP_COST)));
  }

  /** A click in the operation column goes on to the tree and its renderer's links; one in another column does not. */
  @Test
  void onlyTheOperationColumnsClicksReachTheTree() throws Exception {
    Launcher.load();
    // the host's own action, whose shortcuts the view takes; the stand-in host has none of its own actions
    if (ActionManager.getInstance().getAction("ViewSource") == null) Registry.addAction("ViewSource", new EmptyAction());
    PlanView view = PlanView.createView(Registry.project());
    view.setModel(new PlanModel(() -> "Seq Scan on t", false, EnumSet.noneOf(PlanModel.Feature.class)));
    TreeTableView table = UIUtil.findComponentOfType(view.getComponent(), TreeTableView.class);
    List<MouseEvent> clicks = new ArrayList<>();
    table.getTree().addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        clicks.add(e);
      }
    });
    int rowsX = table.getCellRect(0, 2, true).x + 1;
    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, rowsX, 1, 1, false, MouseEvent.BUTTON1));
    assertEquals(0, clicks.size());
    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    assertEquals(1, clicks.size());
  }

  /** A click on an operation reaches the renderer at its point in the cell, also where a painting left the renderer in a pane of a window. */
  @Test
  void theTreesClickReachesTheRendererAtItsPointInTheCell() throws Exception {
    Launcher.load();
    if (ActionManager.getInstance().getAction("ViewSource") == null) Registry.addAction("ViewSource", new EmptyAction());
    PlanView view = PlanView.createView(Registry.project());
    PlanModel.GenericNode scan = () -> "Seq Scan on t";
    PlanModel.GenericNode sort = new PlanModel.GenericNode() {
      @Override
      public String getOperation() {
        return "Sort";
      }

      @Override
      public List<? extends PlanModel.GenericNode> getChildren() {
        return List.of(scan);
      }
    };
    view.setModel(new PlanModel(sort, false, EnumSet.noneOf(PlanModel.Feature.class)));
    JTree tree = UIUtil.findComponentOfType(view.getComponent(), TreeTableView.class).getTree();
    Component renderer = tree.getCellRenderer().getTreeCellRendererComponent(tree, tree.getPathForRow(0).getLastPathComponent(), false, true, true, 0, true);
    List<Point> points = new ArrayList<>();
    renderer.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        points.add(e.getPoint());
      }
    });
    // a pane at 30,40 in a window paints the renderer and keeps it, as a renderer pane does
    JPanel window = new JPanel(null);
    CellRendererPane pane = new CellRendererPane();
    window.add(pane);
    pane.setBounds(30, 40, 300, 100);
    pane.paintComponent(new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB).getGraphics(), renderer, window, 0, 0, 200, 20);
    Rectangle cell = tree.getPathBounds(tree.getPathForRow(0));
    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 3, cell.y + 2, 1, false, MouseEvent.BUTTON1));
    assertEquals(List.of(new Point(3, 2)), points);
  }
}
