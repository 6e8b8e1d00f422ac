/*
 * Deferred action that selects one fixed node in a SelectionModel when executed and always reports
 * true.
 */
package app.table;

import app.base.Node;

final class SelectNodeCallback
implements Executable {
    private final Node node;
    private final SelectionModel model;

    SelectNodeCallback(SelectionModel sm, Node n) {
        this.model = sm;
        this.node = n;
    }

    @Override
    public boolean execute() {
        this.model.select(this.node);
        return true;
    }
}
