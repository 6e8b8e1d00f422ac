// Stand-in for the host platform: only what the parts call.
package diagram.base;

import java.util.List;

public class ListCell {
    private final List items;
    private final int index;

    ListCell(List items, int index) {
        this.items = items;
        this.index = index;
    }

    public ListCell next() {
        return index + 1 < items.size() ? new ListCell(items, index + 1) : null;
    }

    public Object value() {
        return items.get(index);
    }
}
