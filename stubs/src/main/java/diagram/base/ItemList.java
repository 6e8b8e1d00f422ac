// Stand-in for the host platform: only what the parts call.
package diagram.base;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ItemList {
    final List items = new ArrayList();

    public void add(Object o) {
        items.add(o);
    }

    public void addFirst(Object o) {
        items.add(0, o);
    }

    public void addLast(Object o) {
        items.add(o);
    }

    public Object popLast() {
        return items.remove(items.size() - 1);
    }

    public ListCell first() {
        return items.isEmpty() ? null : new ListCell(items, 0);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    public void sort(Comparator comparator) {
        items.sort(comparator);
    }
}
