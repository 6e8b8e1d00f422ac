/*
 * LinkNewNodeAction with reverse on, so each chosen node is linked as link(selected, newNode).
 */
package app.table;

public class ExpandAction
extends LinkNewNodeAction {
    public ExpandAction(GraphView v) {
        super(v, true);
    }
}
