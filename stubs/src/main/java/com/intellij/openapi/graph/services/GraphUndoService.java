// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.services;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.graph.base.EdgeCursor;
import com.intellij.openapi.graph.base.NodeCursor;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.view.Graph2DUndoManager;
import com.intellij.openapi.util.Pair;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/** Joins a graph builder's undo history to the IDE's; the registered service does the work. */
public interface GraphUndoService {
  static GraphUndoService getInstance() {
    return ApplicationManager.getApplication().getService(GraphUndoService.class);
  }

  default Graph2DUndoManager setupUndoManagerFor(GraphBuilder<?, ?> builder) {
    return new Graph2DUndoManager(builder.getGraph());
  }

  /**
   * The action, onUndo and onRedo are never called here, so nothing moves; the platform's service
   * runs the action as one undoable command.
   */
  default void performPositionsOnlyChangingAction(GraphBuilder<?, ?> builder, String commandName,
                                                  BiConsumer<Runnable, Runnable> action,
                                                  Consumer<Runnable> onUndo, Consumer<Runnable> onRedo) {
  }

  default Pair<Runnable, Runnable> backupRealizers(GraphBuilder<?, ?> builder, NodeCursor nodeCursor, EdgeCursor edgeCursor,
                                                   Consumer<Runnable> onUndo, Consumer<Runnable> onRedo) {
    return Pair.create(() -> {}, () -> {});
  }
}
