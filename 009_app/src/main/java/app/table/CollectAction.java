package app.table;

import java.util.List;

import app.graph.Item;
import app.table.hierarchy.ItemVisitor;

/** Collects the items of a hierarchy in visiting order for the edit action. */
class CollectAction implements ItemVisitor {
    private final ConfigurableEditAction action;
    private final List<Item> items;

    CollectAction(ConfigurableEditAction action, List<Item> items) {
        this.action = action;
        this.items = items;
    }

    public void visit(Item item) {
        items.add(item);
    }
}
