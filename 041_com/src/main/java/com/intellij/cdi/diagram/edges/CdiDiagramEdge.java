package com.intellij.cdi.diagram.edges;

import com.intellij.cdi.beans.CdiBeanDescriptor;
import com.intellij.diagram.DiagramEdgeBase;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramRelationshipInfo;
import com.intellij.psi.PsiAnnotation;
import com.intellij.openapi.util.text.StringUtil;

/** An edge of the CDI diagram between two beans, of one dependency type. */
public class CdiDiagramEdge extends DiagramEdgeBase<CdiBeanDescriptor<?>> {
  private final CdiDependencyType myType;

  public CdiDiagramEdge(DiagramNode<CdiBeanDescriptor<?>> source, DiagramNode<CdiBeanDescriptor<?>> target, CdiDependencyType type,
                        DiagramRelationshipInfo relationship) {
    super(source, target, relationship);
    myType = type;
  }

  public CdiDependencyType getType() {
    return myType;
  }

  /** The annotations as "@Name" each, HTML-escaped, one a line; empty where there are none. */
  protected static String getQualifierAnnotationsAsHtml(PsiAnnotation[] annotations) {
    if (annotations.length == 0) return "";
    StringBuilder html = new StringBuilder("<html>");
    for (int i = 0; i < annotations.length; i++) {
      String name = annotations[i].getQualifiedName();
      if (i > 0) html.append("<br>");
      html.append('@').append(StringUtil.escapeXmlEntities(name == null ? "" : StringUtil.getShortName(name)));
    }
    return html.append("</html>").toString();
  }
}
