package org.jetbrains.idea.gradle.ext.uml;

import com.intellij.diagram.DiagramEdgeBase;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramRelationshipInfo;

import org.jetbrains.annotations.NotNull;

/**
 * A "depends on" edge from a node to one of its dependencies.
 */
public class GradleUmlEdge extends DiagramEdgeBase<GradleElement> {
  public GradleUmlEdge(@NotNull DiagramNode<GradleElement> source, @NotNull DiagramNode<GradleElement> target) {
    super(source, target, DiagramRelationshipInfo.NO_RELATIONSHIP);
  }
}
