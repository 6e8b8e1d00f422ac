/*
 * Graph action that opens the pages behind the graph's selected nodes. Both methods read the faces
 * config and graph builder from the event's data context and stop when either is missing. The
 * builder maps each selected node to its page name. actionPerformed navigates to every such page.
 * update enables the action when at least one name resolves to a file, and makes its label
 * singular or plural by selection size.
 */
package com.intellij.jsf.yfilesGraph.actions;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.jsf.yfilesGraph.FacesBuildersFactory;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.base.NodeCursor;
import com.intellij.openapi.graph.builder.actions.AbstractGraphAction;
import com.intellij.openapi.graph.impl.builder.GraphBuilderImpl;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.util.text.StringUtil;

public class OpenSelectedPagesActon extends AbstractGraphAction {
  public OpenSelectedPagesActon() {
  }

  public OpenSelectedPagesActon(Graph2D graph) {
    super(graph);
  }

  public void actionPerformed(AnActionEvent e, Graph2D graph) {
    final FacesConfig facesConfig = getFacesConfig(e);
    final GraphBuilderImpl<String,NavigationCase> graphBuilder = getGraphBuilder(e);
    // Without the config or builder no node can be mapped to a page name.
    if (facesConfig == null || graphBuilder == null) return;

    NodeCursor nc = graph.selectedNodes();
    while (nc.ok()) {
      final Node node = nc.node();
      final String pageName = graphBuilder.getNodeName(graphBuilder.getNodeObject(node));
      JsfCommonUtils.navigate(facesConfig, pageName);
      nc.next();
    }
  }

  private static FacesConfig getFacesConfig(AnActionEvent e) {
    return (FacesConfig)e.getDataContext().getData(FacesBuildersFactory.FACES_CONFIG_KEY);
  }

  private static GraphBuilderImpl<String,NavigationCase> getGraphBuilder(AnActionEvent e) {
    return (GraphBuilderImpl<String,NavigationCase>)e.getDataContext().getData(FacesBuildersFactory.GRAPH_BUILDER_KEY);
  }

  public void update(AnActionEvent e, Graph2D graph) {
    final FacesConfig facesConfig = getFacesConfig(e);
    final GraphBuilderImpl<String,NavigationCase> graphBuilder = getGraphBuilder(e);
    if (facesConfig == null || graphBuilder == null) return;

    boolean canOpen = false;
    NodeCursor nc = graph.selectedNodes();
    while (nc.ok()) {
      // The loop keeps scanning after a match; one resolvable page is enough to enable the action.
      if (JsfCommonUtils.getFileByRelativePath(facesConfig, graphBuilder.getNodeName(graphBuilder.getNodeObject(nc.node()))) != null) canOpen = true;
      nc.next();
    }
    e.getPresentation().setEnabled(canOpen);
    String text = FacesBundle.message("faces.graph.actions.open.selected.pages");
    // One selected node keeps the text as it is; zero or several, say three, use the pluralized
    // text.
    e.getPresentation().setText(graph.selectedNodes().size() == 1 ? text : StringUtil.pluralize(text));
  }
}
