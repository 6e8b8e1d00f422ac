/*
 * Checks the defaults of a BasicGraphPresentationModel built over a bare Graph: edge labels, the
 * edge creation policy, the layouter and the action groups.
 */
package com.intellij.openapi.graph.builder.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.builder.GraphPresentationModel;
import com.intellij.openapi.graph.layout.hierarchic.HierarchicGroupLayouter;
import org.junit.jupiter.api.Test;

class BasicGraphPresentationModelTest {
  @Test
  void edgeLabelsAppearOnlyWhenShownAndEveryEdgeIsAllowed() {
    BasicGraphPresentationModel<String, String> model = new BasicGraphPresentationModel<>(new Graph());
    // Labels are hidden by default, and the shared EMPTY_LABELS array itself comes back.
    assertSame(GraphPresentationModel.EMPTY_LABELS, model.getEdgeLabels("a->b", "calls"));
    model.setShowEdgeLabels(true);
    // Once labels are shown, an edge gets exactly one label.
    assertEquals(1, model.getEdgeLabels("a->b", "calls").length);
    // The default policy accepts any source and any target node.
    assertTrue(model.getEdgeCreationPolicy().acceptSource("a") && model.getEdgeCreationPolicy().acceptTarget("b"));
  }

  @Test
  void withoutBuilderEachCallGetsANewHierarchicLayouterAndMenusAreNotShared() {
    BasicGraphPresentationModel<String, String> model = new BasicGraphPresentationModel<>(new Graph());
    assertInstanceOf(HierarchicGroupLayouter.class, model.getDefaultLayouter());
    // Two calls return different objects, so each call builds a new layouter.
    assertNotSame(model.getDefaultLayouter(), model.getDefaultLayouter());
    // The node menu and the paper menu are separate group objects.
    assertNotSame(model.getNodeActionGroup("a"), model.getPaperActionGroup());
  }
}
