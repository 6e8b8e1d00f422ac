package app.graph.tree;

import app.base.GraphNode;
import app.table.DefaultActions;
import app.table.EditorView;
import app.table.FigureBuilder;
import app.table.Flags;
import app.ui.InputHandler;
import app.ui.MouseEventInfo;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * An abstract event handler implementation that performs node and folder actions
 * on double mouse clicks on hit-spots, as defined by the abstract
 * {@link app.graph.tree.AbstractActionHandler#hitTest(Flags, double, double)} method.
 *
 * @see HierarchyManager
 */
public abstract class AbstractActionHandler extends InputHandler {
  private final Flags view;
  private final EditorView editor;

  /**
   * Creates an event handler instance.
   * @param view the view to accept events from.
   * @param editor the editor that takes this event handler.
   */
  protected AbstractActionHandler(Flags view, EditorView editor) {
    this.view = view;
    this.editor = editor;
  }

  /**
   * Only events inside the hot spot, as hitTest decides, are accepted.
   */
  public boolean canRun(final MouseEventInfo e) {
    return hitTest(this.view, e.x(), e.y());
  }

  /**
   * An event outside the hot spot ends this handler. Inside it, an event with id 500 on a node
   * whose graph belongs to the editor's hierarchy manager runs the group or folder action and ends
   * the handler. Any other node keeps the handler active.
   */
  public void process(final MouseEventInfo e) {
    if (!hitTest(view, e.x(), e.y())) {
      consume();
    } else {
      if (e.getId() == 500) {
        final GraphNode node = view.getNode();
        if (node != null && node.getGraph() != null) {
          final HierarchyManager manager =
                  HierarchyManager.forGraph(editor.getGraph());
          if (manager != null && manager.containsGraph(node.getGraph())) {
            boolean stopEvent = false;
            if (manager.isGroupNode(node)) {
              performNodeAction(node, manager);
              stopEvent = true;
            } else if (manager.isFolderNode(node)) {
              performEdgeAction(node, manager);
              stopEvent = true;
            }
            if (stopEvent) {
              consume();
            }
          }
        }
      }
    }
  }

  /**
   * Tests whether the specified coordinates hit a hotspot.
   */
  protected abstract boolean hitTest(Flags view, double x, double y);

  /**
   * Invoked when a group node was double clicked.
   * This implementation runs the corresponding editor action.
   *
   * @see DefaultActions#NODE_ACTION
   */
  protected void performNodeAction(GraphNode node,
                                   HierarchyManager manager) {
    runAction(node, DefaultActions.NODE_ACTION, editor);
  }

  /**
   * Invoked when a folder node was double clicked.
   * This implementation runs the corresponding editor action.
   *
   * @see DefaultActions#EDGE_ACTION
   */
  protected void performEdgeAction(GraphNode edge,
                                   HierarchyManager manager) {
    runAction(edge, DefaultActions.EDGE_ACTION, editor);
  }

  /**
   * Narrows the selection to the given node before the action runs, so the action applies to that
   * node alone. If no action is found, the selection is left as it was.
   */
  private static void runAction(GraphNode node, Object actionKey, EditorView editor) {
    final Action expandAction = findAction(actionKey, editor);
    if (expandAction != null) {
      if (node != null) {
        final FigureBuilder b = editor.getGraph();
        b.unselectAll();
        b.setSelected(node, true);
      }
      expandAction.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, ""));
    }
  }


  /**
   * The component's ActionMap is tried first. Otherwise a fresh DefaultActions map is built on
   * every call, and null is returned when neither map has the key.
   */
  private static Action findAction(Object actionKey, EditorView editor) {
    final ActionMap am = editor.getComponent().getActionMap();
    if (am != null) {
      final Action result = am.get(actionKey);
      if (result != null) return result;
    }
    return new DefaultActions(editor).createActionMap().get(actionKey);
  }
}
