/*
 * Runs a graph panel action when the canvas reports an event over a region that a subclass defines
 * through matches. process first hit-tests the point. For event id 500 it takes the canvas's
 * selected node and asks the TreeBridge of the panel's selectable whether that node is expanded or
 * collapsed, which picks the primary or the secondary action. The action comes from the panel
 * component's ActionMap, or from a new ActionSet if that map has none, and the node is made the
 * only selection before the action fires.
 */
package app.ui.tree;

import app.graph.Node;
import app.ui.SelectableNode;
import app.ui.Canvas;
import app.ui.GraphPanel;
import app.ui.ActionSet;
import app.ui.MouseEventInfo;
import app.ui.InputHandler;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ActionMap;

public abstract class ActionTrigger extends InputHandler {

    private final Canvas view;
    private final GraphPanel editor;

    protected ActionTrigger(Canvas view, GraphPanel editor) {
        this.view = view;
        this.editor = editor;
    }

    /**
     * Only the hit test decides here; the event id and the selection are not checked, so process
     * may still return without running anything.
     */
    public boolean canRun(MouseEventInfo info) {
        return matches(view, info.x(), info.y());
    }

    public void process(MouseEventInfo info) {
        // A point outside the region is consumed and no action runs.
        if (!(matches(view, info.x(), info.y()))) {
            consume();
            return;
        }
        // Only event id 500 triggers an action, and only for a selected node whose group is
        // mapped by the bridge.
        if (info.getId() == 500) {
            Node selected = view.selectedNode();
            if (selected == null || selected.group() == null) {
                return;
            }
            TreeBridge bridge = TreeBridge.bridgeOf(editor.selectable());
            if (bridge == null || !bridge.isMapped(selected.group())) {
                return;
            }
            // A node that is neither expanded nor collapsed leaves handled false, so the event is
            // not consumed.
            boolean handled = false;
            if (bridge.isExpanded(selected)) {
                performPrimary(selected, bridge);
                handled = true;
            } else if (bridge.isCollapsed(selected)) {
                performSecondary(selected, bridge);
                handled = true;
            }
            if (handled) {
                consume();
            }
        }
    }

    protected abstract boolean matches(Canvas view, double x, double y);

    protected void performPrimary(Node node, TreeBridge bridge) {
        runAction(node, ActionSet.PRIMARY, editor);
    }

    protected void performSecondary(Node node, TreeBridge bridge) {
        runAction(node, ActionSet.SECONDARY, editor);
    }

    private static void runAction(Node node, Object actionKey, GraphPanel panel) {
        Action action = findAction(actionKey, panel);
        if (action != null) {
            // The selection is replaced by just this node, so the action, which receives only the
            // panel, sees it as the panel's sole selection.
            if (node != null) {
                SelectableNode selectable = panel.selectable();
                selectable.clearSelection();
                selectable.setSelected(node, true);
            }
            action.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_FIRST, ""));
        }
    }

    /**
     * Looked up on each call: an entry in the component's own ActionMap wins; otherwise a newly
     * built ActionSet's map supplies it, and that result may be null.
     */
    private static Action findAction(Object key, GraphPanel panel) {
        ActionMap userMap = panel.component().getActionMap();
        if (userMap != null) {
            Action action = userMap.get(key);
            if (action != null) return action;
        }
        return new ActionSet(panel).map().get(key);
    }
}
