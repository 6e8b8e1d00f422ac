package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.diagram.DiagramEdgeBase;
import com.intellij.diagram.DiagramRelationshipInfoAdapter;

/** An import: from the importing module to the imported one. */
public class JSStructuralUiEdge extends DiagramEdgeBase<JSStructuralDiagramItem> {
  public static final DiagramRelationshipInfoAdapter IMPORT = new DiagramRelationshipInfoAdapter("IMPORT");

  public JSStructuralUiEdge(JSStructuralUiNode source, JSStructuralUiNode target) {
    super(source, target, IMPORT);
  }
}
