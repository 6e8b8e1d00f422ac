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

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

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
}
