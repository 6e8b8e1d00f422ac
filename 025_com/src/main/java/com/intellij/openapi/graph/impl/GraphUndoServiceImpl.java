/*
 * Connects a graph's own undo manager to the platform's project undo system. setupUndoManagerFor
 * creates a Graph2DUndoManager whose listener, for each tracked command, registers a
 * MyUndoableAction with the project UndoManager inside a write command, and ties it to the
 * editor's documents or marks the command global. A per-builder user-data flag mutes that listener
 * while backup commands are pushed. performPositionsOnlyChangingAction works in three steps: it
 * pushes a realizer backup under a write action, runs the caller's action, then registers one
 * platform undo entry in a named write command and fires the graph's post event.
 */
package com.intellij.openapi.graph.impl;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.command.impl.UndoManagerImpl;
import com.intellij.openapi.command.undo.BasicUndoableAction;
import com.intellij.openapi.command.undo.DocumentReference;
import com.intellij.openapi.command.undo.DocumentReferenceProvider;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.graph.GraphDataKeys;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.base.Command;
import com.intellij.openapi.graph.base.EdgeCursor;
import com.intellij.openapi.graph.base.NodeCursor;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphBundle;
import com.intellij.openapi.graph.builder.components.BaseGraphStructureViewBuilder;
import com.intellij.openapi.graph.services.GraphUndoService;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DUndoManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.util.ObjectUtils;
import com.intellij.util.concurrency.annotations.RequiresWriteLock;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class GraphUndoServiceImpl implements GraphUndoService {
  /**
   * Stored on the builder itself, so the mute state is per builder and lives as long as the
   * builder's user data.
   */
  private static final @NotNull Key<@NotNull Boolean> GRAPH_UNDO_DISABLED = Key.create("com.intellij.openapi.graph.impl.GraphUndoServiceImpl.GRAPH_UNDO_DISABLED");

  /**
   * Compares by identity with Boolean.TRUE, so a flag that was never set (null) or set to FALSE
   * both mean undo is enabled.
   */
  private static boolean isUndoDisabledFor(@NotNull GraphBuilder<?, ?> builder) {
    return builder.getUserData(GRAPH_UNDO_DISABLED) == Boolean.TRUE;
  }

  private static void disableUndoFor(@NotNull GraphBuilder<?, ?> builder) {
    builder.putUserData(GRAPH_UNDO_DISABLED, Boolean.TRUE);
  }

  private static void enableUndoFor(@NotNull GraphBuilder<?, ?> builder) {
    builder.putUserData(GRAPH_UNDO_DISABLED, Boolean.FALSE);
  }

  @Override
  public @NotNull Graph2DUndoManager setupUndoManagerFor(@NotNull GraphBuilder<?, ?> builder) {
    final var graphUndoManager = GraphManager.getGraphManager().createGraph2DUndoManager(builder.getGraph());
    graphUndoManager.setViewContainer(builder.getView());
    // Capping graph history at the document undo limit keeps the graph stack roughly as deep as
    // the platform stack that replays it.
    graphUndoManager.setMaximumUndoDepth(UndoManagerImpl.getDocumentUndoLimit());
    graphUndoManager.addUndoListener(new Graph2DUndoManager.UndoListener() {
      // One graph command becomes one platform undo entry, and undoing that entry calls
      // graphUndoManager.undo exactly once, so the two stacks stay in step.
      @Override
      public void commandAdded(Command command) {
        // Don't propagate the event if undo is currently disabled for the builder
        if (command == null || isUndoDisabledFor(builder)
            // don't track local graph view changes (e.g., collapse node)
            || BaseGraphStructureViewBuilder.isLocalViewBuilder(builder)) {
          return;
        }

        final Project project = builder.getProject();
        WriteCommandAction.writeCommandAction(project).withName(GraphBundle.message("graph.builder.default.command.name")).run(() -> {
          GraphUndoServiceImpl.undoableActionPerformed(builder);

          // With no documents the command is marked global so undo works from anywhere in the
          // project; otherwise it is attached to those documents so undo in their editors reaches
          // it.
          final Document[] documents = getAffectedDocuments(builder);
          if (documents.length == 0) {
            CommandProcessor.getInstance().markCurrentCommandAsGlobal(project);
          }
          else {
            CommandProcessor.getInstance().addAffectedDocuments(project, documents);
          }
        });
      }
    });
    return graphUndoManager;
  }

  /**
   * Yields an empty array when no file editor is stored under GRAPH_FILE_EDITOR or the editor is
   * not a DocumentReferenceProvider; references whose getDocument returns null are dropped.
   */
  private static @NotNull Document @NotNull [] getAffectedDocuments(@NotNull GraphBuilder<?, ?> builder) {
    return Optional.ofNullable(builder.getUserData(GraphDataKeys.GRAPH_FILE_EDITOR))
      .map(fileEditor -> ObjectUtils.tryCast(fileEditor, DocumentReferenceProvider.class))
      .map(DocumentReferenceProvider::getDocumentReferences)
      .stream()
      .flatMap(Collection::stream)
      .map(DocumentReference::getDocument)
      .filter(Objects::nonNull)
      .toArray(Document[]::new);
  }

  @RequiresWriteLock
  private static void undoableActionPerformed(@NotNull GraphBuilder<?, ?> builder) {
    ApplicationManager.getApplication().assertWriteAccessAllowed();
    // The action keeps the builder's graph undo manager as it is at this call.
    UndoManager.getInstance(builder.getProject()).undoableActionPerformed(new MyUndoableAction(builder.getUndoManager()));
  }

  @RequiresWriteLock
  private @NotNull Pair<@NotNull Runnable, @NotNull Runnable> beforePositionsOnlyChangingActionPerformed(@NotNull GraphBuilder<?, ?> builder,
                                                                                                     @NotNull Consumer<@NotNull Runnable> onUndo,
                                                                                                     @NotNull Consumer<@NotNull Runnable> onRedo) {
    ApplicationManager.getApplication().assertWriteAccessAllowed();

    final var graph = builder.getGraph();
    // Opens a pre/post event bracket that afterPositionsOnlyChangingActionPerformed closes with
    // firePostEvent after the action finishes.
    graph.firePreEvent();
    disableUndoFor(builder); // keep the undo listener quiet while the backup command is pushed
    // Backs up realizers for every node and edge currently in the graph, not just the ones the
    // action will move.
    final var realizersHandles = backupRealizers(builder, graph.nodes(), graph.edges(), onUndo, onRedo);
    enableUndoFor(builder);

    return realizersHandles;
  }

  @Override
  public void performPositionsOnlyChangingAction(@NotNull GraphBuilder<?, ?> builder, @Nls @NotNull String commandName,
                                                 @NotNull BiConsumer<@NotNull Runnable, @NotNull Runnable> action,
                                                 @NotNull Consumer<@NotNull Runnable> onUndo,
                                                 @NotNull Consumer<@NotNull Runnable> onRedo) {
    // Step one runs under a write action but outside any command, so the backup push registers
    // nothing with platform undo.
    final var recordRealizersHandles = WriteAction.compute(() -> beforePositionsOnlyChangingActionPerformed(builder, onUndo, onRedo));

    // The action receives the backup command's record-undo handle first and its record-redo handle
    // second.
    action.accept(recordRealizersHandles.getFirst(), recordRealizersHandles.getSecond());

    // Step three groups the single platform undo entry under the caller's command name.
    WriteCommandAction.writeCommandAction(builder.getProject()).withName(commandName).run(
      () -> afterPositionsOnlyChangingActionPerformed(builder, new Command() {
        @Override
        public void execute() {
          action.accept(recordRealizersHandles.getFirst(), recordRealizersHandles.getSecond());
        }
        @Override
        public void undo() {/* NOP */}
        @Override
        public void redo() {/* NOP */}
      })
    );
  }

  @RequiresWriteLock
  @SuppressWarnings("UnstableApiUsage")
  private void afterPositionsOnlyChangingActionPerformed(@NotNull GraphBuilder<?, ?> builder, @NotNull Command command) {
    ApplicationManager.getApplication().assertWriteAccessAllowed();

    // Registers the entry that the muted listener skipped, so one platform undo reverts the backup
    // command pushed in step one.
    undoableActionPerformed(builder);
    builder.getGraph().firePostEvent();
  }

  @Override
  public @NotNull Pair<@NotNull Runnable, @NotNull Runnable> backupRealizers(@NotNull GraphBuilder<?, ?> builder,
                                                                         @NotNull NodeCursor nodeCursor,
                                                                         @NotNull EdgeCursor edgeCursor,
                                                                         @NotNull Consumer<@NotNull Runnable> onUndo,
                                                                         @NotNull Consumer<@NotNull Runnable> onRedo) {
    final var manager = builder.getUndoManager();
    // Captures the manager's current selection-adjusting state when the command is created, along
    // with the onUndo and onRedo callbacks.
    final var command = new GraphBackupRealizersCommand(builder, nodeCursor, edgeCursor, manager.isSelectionStateAdjusting(), onUndo, onRedo);
    // Pushing notifies the undo listener, which registers a platform undo entry unless the flag is
    // set for this builder, as it is during beforePositionsOnlyChangingActionPerformed.
    manager.push(command);
    // Hands back method references bound to this command instance, so later calls record into the
    // command already on the stack.
    return Pair.create(command::recordUndoRealizers, command::recordRedoRealizers);
  }

  /**
   * Platform-side entry that delegates undo and redo to one graph undo manager; the affected
   * documents are reported separately through CommandProcessor.
   */
  private static final class MyUndoableAction extends BasicUndoableAction {
    private final @NotNull Graph2DUndoManager graphUndoManager;

    private MyUndoableAction(@NotNull Graph2DUndoManager graphUndoManager) {
      this.graphUndoManager = graphUndoManager;
    }

    @Override
    public void undo() {
      graphUndoManager.undo();

      // Refreshes the views after the graph undo so the restored state is painted; the cast
      // expects the active graph to be a Graph2D.
      final Graph2D graph = (Graph2D)graphUndoManager.getActiveGraph();
      graph.updateViews();
    }

    @Override
    public void redo() {
      graphUndoManager.redo();

      // Same refresh as in undo, run after the graph redo.
      final Graph2D graph = (Graph2D)graphUndoManager.getActiveGraph();
      graph.updateViews();
    }
  }
}
