/*
 * Lets project view files be dragged onto the navigation graph and adds each dropped file as a
 * node. A file qualifies when it belongs to this web facet, lies in its web roots, has a related
 * path, and that path is not already a node.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.util.NodeFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.awt.Point;

/**
 * Drops project view files on the navigation graph: a page of the web facet, inside its web roots and not a node
 * yet, becomes a node named by its web path.
 */
public class JsfProjectViewDnDSupport {
  private final GraphBuilder<String, NavigationCase> myBuilder;
  private final WebFacet myWebFacet;

  public JsfProjectViewDnDSupport(GraphBuilder<String, NavigationCase> builder, WebFacet webFacet) {
    myBuilder = builder;
    myWebFacet = webFacet;
  }

  public boolean canStartDragging(PsiElement element) {
    // The pattern match also binds the file that the facet and web root checks below use.
    if (!(element instanceof PsiFile file) || !myWebFacet.equals(WebUtil.getWebFacet(file)) ||
        !WebUtil.isInsideWebRoots(file.getVirtualFile(), file.getProject())) {
      return false;
    }
    String path = JsfCommonUtils.getRelatedPath(file);
    if (path == null) return false;
    // Linear scan comparing each node's object with the path; a page already on the graph is
    // refused, so no duplicate node appears.
    for (Node node : myBuilder.getGraph().getNodeArray()) {
      if (path.equals(myBuilder.getNodeObject(node))) return false;
    }
    return true;
  }

  public boolean drop(PsiElement element, Point point) {
    // Repeating the drag check here ensures the element is a PsiFile with a non-null path before
    // the cast below.
    if (!canStartDragging(element)) return false;
    String path = JsfCommonUtils.getRelatedPath((PsiFile)element);
    // The web path serves as both the node object and its name.
    NodeFactory.getInstance().createDraggedNode(myBuilder, path, path, point);
    myBuilder.updateGraph();
    return true;
  }
}
