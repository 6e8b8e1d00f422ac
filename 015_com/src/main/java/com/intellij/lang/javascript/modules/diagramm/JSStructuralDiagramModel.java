/*
 * A diagram data model that returns the node and edge lists it was given and names each node with
 * the provider's static title for its item.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.intellij.openapi.project.Project;

import java.util.Collection;
import java.util.List;

public class JSStructuralDiagramModel extends DiagramDataModel<JSStructuralDiagramItem> {
  /**
   * The lists are held as passed, so later changes the caller makes to them show through getNodes
   * and getEdges.
   */
  private final List<DiagramNode<JSStructuralDiagramItem>> myNodes;
  private final List<DiagramEdge<JSStructuralDiagramItem>> myEdges;

  public JSStructuralDiagramModel(Project project, DiagramProvider<JSStructuralDiagramItem> provider,
                                  List<DiagramNode<JSStructuralDiagramItem>> nodes, List<DiagramEdge<JSStructuralDiagramItem>> edges) {
    super(project, provider);
    myNodes = nodes;
    myEdges = edges;
  }

  @Override
  public Collection<? extends DiagramNode<JSStructuralDiagramItem>> getNodes() {
    return myNodes;
  }

  @Override
  public Collection<? extends DiagramEdge<JSStructuralDiagramItem>> getEdges() {
    return myEdges;
  }

  @Override
  public String getNodeName(DiagramNode<JSStructuralDiagramItem> node) {
    return JSModulesDiagramProvider.getElementTitleStatic(node.getIdentifyingElement());
  }
}
