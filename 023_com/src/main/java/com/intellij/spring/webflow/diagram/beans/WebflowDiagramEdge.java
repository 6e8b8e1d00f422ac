package com.intellij.spring.webflow.diagram.beans;

import com.intellij.diagram.DiagramEdgeBase;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramRelationshipInfo;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowDomElementWrapper;
import com.intellij.util.xml.DomElement;

/**
 * A transition between two flow nodes, defined by one element of the flow file (deleting the edge deletes it).
 */
public class WebflowDiagramEdge extends DiagramEdgeBase<WebflowDomElementWrapper> {
  private final DomElement myDefiningElement;

  public WebflowDiagramEdge(DiagramNode<WebflowDomElementWrapper> source,
                            DiagramNode<WebflowDomElementWrapper> target,
                            DiagramRelationshipInfo relationship,
                            DomElement definingElement) {
    super(source, target, relationship);
    myDefiningElement = definingElement;
  }

  public DomElement getDefiningElement() {
    return myDefiningElement;
  }
}
