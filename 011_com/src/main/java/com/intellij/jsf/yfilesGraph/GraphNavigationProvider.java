package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.util.xml.DomElement;

/**
 * Shows a faces-config element in the navigation graph: a navigation case selects its edge, any other part of a
 * navigation rule the node of the rule's page (the empty node for a rule without a from-view-id).
 */
public class GraphNavigationProvider {
  private final GraphBuilder<String, NavigationCase> myBuilder;

  public GraphNavigationProvider(GraphBuilder<String, NavigationCase> builder) {
    myBuilder = builder;
  }

  public void navigate(DomElement element, boolean requestFocus) {
    if (element == null) return;
    Graph2D graph = myBuilder.getGraph();
    NavigationCase aCase = element.getParentOfType(NavigationCase.class, false);
    Edge edge = aCase == null ? null : myBuilder.getEdge(aCase);
    Node node = null;
    if (edge == null) {
      NavigationRule rule = element.getParentOfType(NavigationRule.class, false);
      if (rule == null) return;
      String fromViewId = rule.getFromViewId().getStringValue();
      node = myBuilder.getNode(fromViewId == null ? "EMPTY_NODE" : fromViewId);
      if (node == null) return;
    }
    for (Node each : graph.getNodeArray()) graph.getRealizer(each).setSelected(each == node);
    for (Edge each : graph.getEdgeArray()) graph.getRealizer(each).setSelected(each == edge);
    graph.updateViews();
    if (requestFocus) myBuilder.getView().getJComponent().requestFocus();
  }
}
