/*
 * Implements ItemAccessor over a GridModel by casting each passed item to GridItem and forwarding
 * the call. Any item of another type therefore fails with a ClassCastException.
 */
package app.tabular.paint;

import app.layout.grid.GridItem;
import app.layout.grid.GridModel;

final class ItemAdapter implements ItemAccessor {

    private final GridModel items;

    ItemAdapter(GridModel items) {
        this.items = items;
    }

    public void setSelected(Object item, boolean selected) {
        ((GridItem) item).setSelected(selected);
    }

    public double getPosition(Object item) {
        return ((GridItem) item).getPosition();
    }

    public void setPosition(Object item, double position) {
        ((GridItem) item).setPosition(position);
    }

    public double getCoordinate(Object item) {
        return ((GridItem) item).getCoordinate();
    }

    public void setCoordinate(Object item, double coordinate) {
        ((GridItem) item).setCoordinate(coordinate);
    }

    public double getSize(Object item) {
        return ((GridItem) item).getSize();
    }

    public void setSize(Object item, double size) {
        ((GridItem) item).setSize(size);
    }

    public Object getItem(int index) {
        return items.getItem(index);
    }

    /**
     * The count is the size of the model's item list, read anew on every call rather than stored.
     */
    public int size() {
        return items.getItems().size();
    }
}
