/*
 * LinkNewNodeAction with reverse off, so the new node is linked as link(newNode, selected) to the
 * chosen nodes.
 */
package app.table;

public class CollapseAction
extends LinkNewNodeAction {
    public CollapseAction(GraphView v) {
        super(v, false);
    }
}
