// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import com.intellij.openapi.graph.base.Command;
import com.intellij.openapi.graph.base.Graph;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The undo history of a graph: pushed commands, undone and redone in turn. */
public class Graph2DUndoManager {
  /** Told of each command pushed. */
  public interface UndoListener {
    void commandAdded(Command command);
  }

  private final Graph graph;
  private final Deque<Command> undoStack = new ArrayDeque<>();
  private final Deque<Command> redoStack = new ArrayDeque<>();
  private final List<UndoListener> listeners = new CopyOnWriteArrayList<>();
  private Object viewContainer;
  private int maximumUndoDepth = Integer.MAX_VALUE;

  public Graph2DUndoManager(Graph graph) {
    this.graph = graph;
  }

  public void setViewContainer(Object viewContainer) {
    this.viewContainer = viewContainer;
  }

  public void setMaximumUndoDepth(int depth) {
    maximumUndoDepth = depth;
  }

  public void addUndoListener(UndoListener listener) {
    listeners.add(listener);
  }

  public void removeUndoListener(UndoListener listener) {
    listeners.remove(listener);
  }

  /** Keeps the command as the last one to undo (dropping the oldest past the depth) and tells the listeners. */
  public void push(Command command) {
    undoStack.push(command);
    while (undoStack.size() > maximumUndoDepth) undoStack.removeLast();
    redoStack.clear();
    for (UndoListener listener : listeners) listener.commandAdded(command);
  }

  public boolean canUndo() {
    return !undoStack.isEmpty();
  }

  public boolean canRedo() {
    return !redoStack.isEmpty();
  }

  public void undo() {
    if (undoStack.isEmpty()) return;
    Command command = undoStack.pop();
    command.undo();
    redoStack.push(command);
  }

  public void redo() {
    if (redoStack.isEmpty()) return;
    Command command = redoStack.pop();
    command.redo();
    undoStack.push(command);
  }

  public Graph getActiveGraph() {
    return graph;
  }

  public boolean isSelectionStateAdjusting() {
    return false;
  }

  public void dispose() {
    undoStack.clear();
    redoStack.clear();
    listeners.clear();
  }
}
