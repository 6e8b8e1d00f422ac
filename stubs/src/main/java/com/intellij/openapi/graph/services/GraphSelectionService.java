// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.services;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.graph.builder.GraphBuilder;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;

/** The area selection of graph views: which builders have it suppressed and the callbacks waiting for an area. */
public class GraphSelectionService {
  private final Set<GraphBuilder<?, ?>> suppressed = Collections.newSetFromMap(new WeakHashMap<>());
  private final Map<GraphBuilder<?, ?>, Consumer<Rectangle>> callbacks = new WeakHashMap<>();

  public static GraphSelectionService getInstance() {
    return ApplicationManager.getApplication().getService(GraphSelectionService.class);
  }

  public boolean isSelectionSuppressedFor(GraphBuilder<?, ?> builder) {
    return suppressed.contains(builder);
  }

  public void suppressSelection(GraphBuilder<?, ?> builder) {
    suppressed.add(builder);
  }

  public void enableSelection(GraphBuilder<?, ?> builder) {
    suppressed.remove(builder);
  }

  /** The callback gets the next area selected in the builder's view (none is selected here). */
  public void registerOneTimeSelectionCallback(GraphBuilder<?, ?> builder, Consumer<Rectangle> callback) {
    callbacks.put(builder, callback);
  }

  public void onGraphBuilderDispose(GraphBuilder<?, ?> builder) {
    suppressed.remove(builder);
    callbacks.remove(builder);
  }
}
