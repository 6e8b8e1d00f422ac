/*
 * Captures the geometry of a fixed set of nodes and edges so that a move can be undone and redone.
 * The constructor fixes the node and edge lists once. recordUndoRealizers and recordRedoRealizers
 * each then take a snapshot of those elements that the graph still contains. Until a record call
 * runs, its snapshot is empty and undo or redo changes nothing. Restoring is passed as a Runnable
 * to the matching hook.
 */
package com.intellij.openapi.graph.impl;

import com.intellij.openapi.graph.base.Command;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.EdgeCursor;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.base.NodeCursor;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.NodeRealizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * An undo command of an action that only moves elements: it records the boxes of the given nodes and the realizers
 * of the given edges before the action (undo) and after it (redo), and puts the recorded state back through the
 * caller's undo or redo hook.
 */
final class GraphBackupRealizersCommand implements Command {
  private final @NotNull Graph2D myGraph;
  private final @NotNull List<Node> myNodes;
  private final @NotNull List<Edge> myEdges;
  private final boolean mySelectionStateAdjusting;
  private final @NotNull Consumer<@NotNull Runnable> myOnUndo;
  private final @NotNull Consumer<@NotNull Runnable> myOnRedo;
  private @NotNull Snapshot myUndoState = Snapshot.EMPTY;
  private @NotNull Snapshot myRedoState = Snapshot.EMPTY;

  GraphBackupRealizersCommand(@NotNull GraphBuilder<?, ?> builder,
                              @NotNull NodeCursor nodeCursor,
                              @NotNull EdgeCursor edgeCursor,
                              boolean selectionStateAdjusting,
                              @NotNull Consumer<@NotNull Runnable> onUndo,
                              @NotNull Consumer<@NotNull Runnable> onRedo) {
    myGraph = builder.getGraph();
    myNodes = NodeCursor.toList(nodeCursor);
    myEdges = new ArrayList<>();
    // This loop drains the edge cursor and leaves it at its end.
    for (; edgeCursor.ok(); edgeCursor.next()) myEdges.add(edgeCursor.edge());
    mySelectionStateAdjusting = selectionStateAdjusting;
    myOnUndo = onUndo;
    myOnRedo = onRedo;
  }

  void recordUndoRealizers() {
    myUndoState = record();
  }

  void recordRedoRealizers() {
    myRedoState = record();
  }

  /**
   * Only reported to callers; undo and redo here do not read it.
   */
  boolean isSelectionStateAdjusting() {
    return mySelectionStateAdjusting;
  }

  @Override
  public void execute() {
  }

  @Override
  public void undo() {
    // The lambda reads myUndoState when the hook runs it, not when undo is called.
    myOnUndo.accept(() -> restore(myUndoState));
  }

  @Override
  public void redo() {
    myOnRedo.accept(() -> restore(myRedoState));
  }

  /**
   * Skips elements no longer in the graph. Node boxes are stored in new arrays in the order x, y,
   * width, height, for example {10, 20, 30, 15}. Edge realizers are stored as createCopy results.
   */
  private @NotNull Snapshot record() {
    Map<Node, double[]> boxes = new HashMap<>();
    for (Node node : myNodes) {
      if (!myGraph.contains(node)) continue;
      NodeRealizer realizer = myGraph.getRealizer(node);
      boxes.put(node, new double[]{realizer.getX(), realizer.getY(), realizer.getWidth(), realizer.getHeight()});
    }
    Map<Edge, EdgeRealizer> edgeRealizers = new HashMap<>();
    for (Edge edge : myEdges) {
      if (myGraph.contains(edge)) edgeRealizers.put(edge, myGraph.getRealizer(edge).createCopy());
    }
    return new Snapshot(boxes, edgeRealizers);
  }

  /**
   * Puts back only node position and size, in the order record stored them. Each edge receives
   * createCopy() of the stored realizer rather than the stored one. Elements removed since the
   * snapshot are skipped.
   */
  private void restore(@NotNull Snapshot snapshot) {
    snapshot.boxes.forEach((node, box) -> {
      if (!myGraph.contains(node)) return;
      NodeRealizer realizer = myGraph.getRealizer(node);
      realizer.setX(box[0]);
      realizer.setY(box[1]);
      realizer.setSize(box[2], box[3]);
    });
    snapshot.edgeRealizers.forEach((edge, realizer) -> {
      if (myGraph.contains(edge)) myGraph.setRealizer(edge, realizer.createCopy());
    });
  }

  /**
   * EMPTY is shared and holds unmodifiable empty maps.
   */
  private static final class Snapshot {
    static final Snapshot EMPTY = new Snapshot(Collections.emptyMap(), Collections.emptyMap());

    final @NotNull Map<Node, double[]> boxes;
    final @NotNull Map<Edge, EdgeRealizer> edgeRealizers;

    Snapshot(@NotNull Map<Node, double[]> boxes, @NotNull Map<Edge, EdgeRealizer> edgeRealizers) {
      this.boxes = boxes;
      this.edgeRealizers = edgeRealizers;
    }
  }
}
