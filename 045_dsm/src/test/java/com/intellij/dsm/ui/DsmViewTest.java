/*
 * Drives DsmView end to end on flat string matrices: cycle navigation through GoToNextCycleAction,
 * the display-cycles toggle, Shift-widening of a row selection, and the painted cycle outline.
 * Actions get their data through an AnActionEvent that forwards each key's name to
 * DsmView.getData. Rows are read back by index until the table returns null.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.actions.GoToNextCycleAction;
import com.intellij.dsm.actions.ToggleCyclesAction;
import com.intellij.dsm.model.DsmModelImpl;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.dsm.model.classes.TopToBottomTreeStructure;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataKey;
import org.gga.graph.impl.DataGraphImpl;
import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;

import javax.swing.JComponent;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class DsmViewTest {
  /**
   * A flat matrix of the names: no grouping, every name a row.
   */
  private static DsmView<String> view(String[] names, String... edges) {
    DataGraph<String, Integer> graph = new DataGraphImpl<>(names.length, true);
    for (int i = 0; i < names.length; i++) graph.setNode(i, names[i]);
    for (String edge : edges) {
      String[] ends = edge.split("->");
      graph.insert(ends[0], ends[1], 1);
    }
    // Names serve unchanged as both short and full names, and rebuilding the structure is
    // unsupported.
    DsmTreeStructure<String> tree = new TopToBottomTreeStructure<String>(graph) {
      @Override
      protected String getLeafShortName(String s) {
        return s;
      }

      @NotNull
      @Override
      protected String getLeafFullName(String s) {
        return s;
      }

      @NotNull
      @Override
      public DsmTreeStructure<String> createNewStructure(DataGraph<String, Integer> graph) {
        throw new UnsupportedOperationException();
      }
    };
    return new DsmView<>(new DsmModelImpl<>(graph, tree, String.class), new DsmViewSettings());
  }

  private static AnActionEvent event(DsmView<?> view) {
    return new AnActionEvent() {
      @Override
      @SuppressWarnings("unchecked")
      public <T> T getData(DataKey<T> key) {
        return (T)view.getData(key.getName());
      }
    };
  }

  private static List<String> rows(DsmTable<String> table) {
    List<String> rows = new ArrayList<>();
    for (int i = 0; table.getRowByIndex(i) != null; i++) rows.add(table.getRowByIndex(i).getShortName());
    return rows;
  }

  private static String selectedCell(DsmTable<String> table) {
    // Only the first selection is checked, and it must be a cell; the result reads as
    // "row,column".
    DsmSelection<String> selection = table.getSelectionModel().getSelection().iterator().next();
    assertEquals(DsmSelection.Type.CELL, selection.type);
    return selection.node1.iterator().next().getShortName() + "," + selection.node2.iterator().next().getShortName();
  }

  @Test
  void goToNextCycleWalksTheCycleCellsInRowOrder() {
    DsmView<String> view = view(new String[]{"A", "B", "C"}, "A->B", "B->A", "C->A");
    DsmTable<String> table = view.getTable();
    // C depends on A, so it is ordered before the A–B cycle block.
    assertEquals(List.of("C", "A", "B"), rows(table));
    GoToNextCycleAction<String> action = new GoToNextCycleAction<>();

    action.actionPerformed(event(view));
    // The cycle cells are visited in row order: A's row first (A uses B), then B's row (B uses A).
    assertEquals("A,B", selectedCell(table));

    action.actionPerformed(event(view));
    assertEquals("B,A", selectedCell(table));

    action.actionPerformed(event(view));
    assertEquals("B,A", selectedCell(table), "after the last cycle cell the selection stays");
  }

  @Test
  void toggleCyclesSwitchesTheTableDisplay() {
    DsmView<String> view = view(new String[]{"A", "B"}, "A->B", "B->A");
    ToggleCyclesAction action = new ToggleCyclesAction();
    // Cycles are displayed by default, and the action reports this before any change.
    assertTrue(action.isSelected(event(view)));

    // Turning the action off must reach the table itself, not only the action's state.
    action.setSelected(event(view), false);

    assertFalse(view.getTable().isDisplayCycles());
    assertFalse(action.isSelected(event(view)));
  }

  @Test
  void shiftSelectingARowWidensTheRowSelection() {
    DsmView<String> view = view(new String[]{"A", "B", "C", "D"});
    DsmTable<String> table = view.getTable();
    DsmSelectionModel<String> model = table.getSelectionModel();
    TreeNode<String> first = table.getRowByIndex(0);
    TreeNode<String> third = table.getRowByIndex(2);

    model.addSelection(DsmSelection.createRowSelection(java.util.Set.of(first), 0, 0));
    // Widening from row 0 to row 2 also takes in B at row 1, while D at row 3 stays out.
    model.expandSelection(DsmSelection.createRowSelection(java.util.Set.of(third), 2, 2));

    List<String> selected = new ArrayList<>();
    for (DsmSelection<String> s : model.getSelection()) {
      for (TreeNode<String> n : s.node1) selected.add(n.getShortName());
    }
    selected.sort(null);
    assertEquals(List.of("A", "B", "C"), selected);
    assertTrue(model.isSelected(table.getRowByIndex(1)));
    assertFalse(model.isSelected(table.getRowByIndex(3)));
  }

  @Test
  void paintedMatrixOutlinesTheCycle() {
    DsmView<String> view = view(new String[]{"A", "B", "C"}, "A->B", "B->A", "C->A");
    // The view is sized and validated so the table has a layout before it reports its preferred
    // size.
    view.setSize(300, 200);
    view.validate();
    JComponent table = view.getTable().getComponent();
    table.setFont(new Font("Dialog", Font.PLAIN, 12));
    table.setSize(table.getPreferredSize());
    BufferedImage image = new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    // The clip spans the whole image, so the paint covers all of it.
    g.setClip(0, 0, image.getWidth(), image.getHeight());
    table.paint(g);
    g.dispose();

    // rows C, A, B: the cycle block spans rows 1..2, so its outline passes the box corner (18, 18)
    assertEquals(DsmTableConstants.COLOR_CYCLE.getRGB(), image.getRGB(18, 18 + 9));
    // With boxes of 18 pixels, the previous sample at (18, 27) lies halfway down row A on the
    // outline's left edge. (9, 9) is the centre of cell C,C, outside the cycle block, so it must
    // not show the cycle color.
    assertNotEquals(DsmTableConstants.COLOR_CYCLE.getRGB(), image.getRGB(9, 9));
  }
}
