/*
 * Builds a navigation graph from a faces config and writes new navigation cases back into it.
 * updateDataModel adds a node for each rule's from-view-id, and a node plus an edge for each case
 * with a non-blank to-view-id. Rules without a from-view-id share the "EMPTY_NODE" node.
 * createEdge works the other way: it gets write access to the config file, finds or adds the
 * matching rule, then appends a case inside a write command.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.DomUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesNavigationDataModel extends AbstractFacesGraphDataModel{

  public FacesNavigationDataModel(FacesConfig facesConfig) {
    super(facesConfig);
  }

  public void updateDataModel() {
    final List<NavigationRule> navigationRules = getFacesConfig().getNavigationRules();

    for (NavigationRule rule : navigationRules) {
      String fromViewIdStr = rule.getFromViewId().getStringValue();
      // Every rule with a null from-view-id is merged into this one node.
      if (fromViewIdStr == null) fromViewIdStr = "EMPTY_NODE";
      addNode(fromViewIdStr);
      List<NavigationCase> cases = rule.getNavigationCases();
      for (NavigationCase aCase : cases) {
        final String toViewId = aCase.getToViewId().getStringValue();
        // A blank target adds no node or edge, but the source node above is still added.
        if (toViewId != null && toViewId.trim().length() > 0) {
          addNode(toViewId);
          addEdge(aCase, fromViewIdStr, toViewId);
        }
      }
    }
  }

  @Override
  public NavigationCase createEdge(@NotNull final String from, @NotNull final String to) {
    final boolean b = ensureFileWritable(DomUtil.getFile(getFacesConfig()).getVirtualFile(), getFacesConfig().getManager().getProject());
    // A null result means no edge was made because the file stayed read-only.
    if (!b) return null;
    // A one-element array lets the lambda below replace the rule it found.
    final NavigationRule[] ruleR = { null };
    final boolean isEmptyNode = "EMPTY_NODE".equals(from);
    // There is no break, so when several rules match, the last one gets the case.
    for (NavigationRule r : getFacesConfig().getNavigationRules()) {
      if ((isEmptyNode && r.getFromViewId().getStringValue() == null) || (from.equals(r.getFromViewId().getStringValue()))) {
        ruleR[0] = r;
      }
    }
    return WriteCommandAction.writeCommandAction(getFacesConfig().getManager().getProject()).compute(() -> {
      if (ruleR[0] == null) {
        ruleR[0] = getFacesConfig().addNavigationRule();
        // A new rule for the empty node gets no from-view-id.
        if (!isEmptyNode) ruleR[0].getFromViewId().setStringValue(from);
      }
      final NavigationCase navigationCase = ruleR[0].addNavigationCase();
      navigationCase.getToViewId().setStringValue(to);
      return navigationCase;
    });
  }

  private static boolean ensureFileWritable(@Nullable VirtualFile file, Project project) {
    // A null file counts as writable.
    if (file != null && !file.isWritable()) {
      final ReadonlyStatusHandler.OperationStatus status = ReadonlyStatusHandler.getInstance(project).ensureFilesWritable(new VirtualFile[]{file});
      if (status.hasReadonlyFiles()) return false;
    }
    return true;
  }
}
