/*
 * Opens a new DSM view limited to the nodes under the current selection. onAction collects the
 * leaf data under each selected row, or under both nodes of each selected cell, into one set. It
 * then takes the subgraph of the model's graph limited to those nodes and builds a new tree
 * structure for it from the old one. Finally it shows the subgraph in a view titled from the
 * selected node names, reusing the table's settings. update enables the action only when there is
 * a selection.
 */
package com.intellij.dsm.actions;

import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.DsmModelImpl;
import com.intellij.dsm.model.DsmModelUtil;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.ui.DsmDataKeys;
import com.intellij.dsm.ui.DsmSelection;
import com.intellij.dsm.ui.DsmTable;
import com.intellij.dsm.ui.DsmView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import org.gga.graph.Subgraph;
import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NotNull;

public class LimitDependenciesAction<N> extends AbstractDsmAction<N> implements DumbAware {


  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    onAction(e);
  }

  private void onAction(AnActionEvent e) {
    Collection<DsmSelection<N>> selection = getSelection(e);
    assert selection != null;

    DsmModel<N> dsmModel = getModel(e);
    assert dsmModel != null;

    DsmTable<N> table = getTable(e);
    assert table != null;

    Project project = e.getData(CommonDataKeys.PROJECT);
    // A set, so leaves reached through overlapping selections are added once.
    Set<N> includedNodes = new HashSet<N>();
    for (DsmSelection<N> selected : selection) {
      // A cell breaks out to the code after the switch, which collects both its nodes. A row
      // collects its single node, and continue skips that code. Any other type fails the
      // assertion.
      switch (selected.type) {
        case CELL:
          break;
        case ROW:
          DsmModelUtil.collectLeafData(selected.node1, includedNodes);
          continue;
        default:
          assert false;
          break;
      }

      DsmModelUtil.collectLeafData(selected.node1, includedNodes);
      DsmModelUtil.collectLeafData(selected.node2, includedNodes);
    }

    DataGraph<N, Integer> graph = dsmModel.getGraph();
    // Only vertices whose data was collected above pass the predicate; the first element of the
    // returned pair is used as the new graph.
    DataGraph<N, Integer> newGraph = (DataGraph<N, Integer>)Subgraph.subgraph(graph, (Predicate<N>)n -> includedNodes.contains(n)).first;
    String name = getNewName(selection);
    DsmTreeStructure<N> oldTreeStructure = dsmModel.getTreeStructure();
    DsmUIUtil.showView(project,
                                                         new DsmView<>(
                                                           new DsmModelImpl<>(newGraph, oldTreeStructure.createNewStructure(newGraph),
                                                             dsmModel.getNodeClass()), table.getSettings()), name);
  }

  private static <N> String getNewName(Collection<DsmSelection<N>> selection) {
    // TreeSet sorts and removes duplicates, so the title does not depend on selection order; e.g.
    // selections b and a give "a, b".
    Set<String> names = new TreeSet<String>();
    for (DsmSelection<N> selected : selection) {
      switch (selected.type) {
        case CELL:
          break;
        case ROW:
          names.add(DsmModelUtil.getShortName(selected.node1));
          continue;
        default:
          assert false;
          break;
      }

      names.add(DsmModelUtil.getShortName(selected.node1));
      names.add(DsmModelUtil.getShortName(selected.node2));
    }
    String result = StringUtil.join(names, ", ");
    int maxLength = 40;
    // Titles longer than 40 characters are cut to 40 with an ellipsis.
    return result.length() > maxLength ? StringUtil.first(result, maxLength, true) : result;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);
    Collection<DsmSelection> selection = e.getData(DsmDataKeys.SELECTION);
    // A non-null, non-empty selection here is what the assertions in onAction expect.
    e.getPresentation().setEnabled(selection != null && selection.size() > 0);
  }
}
