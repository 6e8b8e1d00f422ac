// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.project.Project;

public class UndoManager {
  private static final UndoManager instance = new UndoManager();
  private final java.util.List<UndoableAction> performed = new java.util.ArrayList<>();

  private final java.util.List<UndoableAction> undone = new java.util.ArrayList<>();

  /** Keeps the action on the undo list. */
  public void undoableActionPerformed(UndoableAction action) {
    performed.add(action);
    undone.clear();
  }

  /** Undoes the last action kept (the stand-in keeps one history for every editor). */
  public void undo(com.intellij.openapi.fileEditor.FileEditor editor) {
    if (performed.isEmpty()) return;
    UndoableAction action = performed.remove(performed.size() - 1);
    action.undo();
    undone.add(action);
  }

  /** Redoes the last action undone. */
  public void redo(com.intellij.openapi.fileEditor.FileEditor editor) {
    if (undone.isEmpty()) return;
    UndoableAction action = undone.remove(undone.size() - 1);
    action.redo();
    performed.add(action);
  }

  public static UndoManager getInstance(Project project) {
    return instance;
  }

  public static UndoManager getGlobalInstance() {
    return instance;
  }

  public boolean isUndoOrRedoInProgress() {
    return false;
  }

  public boolean isUndoInProgress() {
    return false;
  }

  public boolean isRedoInProgress() {
    return false;
  }

  /** A change that cannot be undone was made to the document: its undo history no longer fits. */
  public void nonundoableActionPerformed(DocumentReference ref, boolean isGlobal) {
    performed.clear();
  }
}
