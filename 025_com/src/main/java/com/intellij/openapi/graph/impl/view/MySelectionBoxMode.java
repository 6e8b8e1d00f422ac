/*
 * Selection-box mode that, when its view holds a GraphBuilder, lets GraphSelectionService suppress
 * the normal box selection for that builder and then passes the box rectangle to the builder's
 * one-time selection callbacks.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.GraphDataKeys;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.services.GraphSelectionService;
import com.intellij.openapi.graph.view.Graph2DView;

import java.awt.Rectangle;

import z.c.C9;
import z.c.Ly;

public class MySelectionBoxMode extends C9 {
  public MySelectionBoxMode(Ly container) {
    super(container);
  }

  public MySelectionBoxMode() {
  }

  @Override
  protected void selectionBoxAction(Rectangle selectionBox, boolean shiftPressed) {
    // The builder is looked up by the key's name on the wrapped view; with no builder the
    // inherited selection runs and no callbacks fire.
    Graph2DView graph2DView = GraphBase.wrap(O, Graph2DView.class);
    GraphBuilder data = (GraphBuilder)GraphDataKeys.getData(graph2DView, GraphDataKeys.GRAPH_BUILDER.getName());
    if (data == null) {
      super.selectionBoxAction(selectionBox, shiftPressed);
      return;
    }
    if (!GraphSelectionService.getInstance().isSelectionSuppressedFor(data)) {
      super.selectionBoxAction(selectionBox, shiftPressed);
    }
    // Runs whether or not selection was suppressed, and each callback gets the same rectangle.
    GraphSelectionService.getInstance().processAllOneTimeSelectionCallbacks(data, consumer -> consumer.accept(selectionBox));
  }
}
