/*
 * Wraps a table as a selectable entry of weight 1. It reads selection from the table but routes
 * changes through the owning model.
 */
package app.tabular.paint;

final class SelectionItem implements Selectable {

    private final Table item;
    private final SelectionModel owner;

    SelectionItem(SelectionModel owner, Table item) {
        this.owner = owner;
        this.item = item;
    }

    public boolean isSelected() {
        return item.isSelected();
    }

    public void setSelected(boolean selected) {
        owner.setSelected(item, selected);
    }

    public long getWeight() {
        return 1;
    }
}
