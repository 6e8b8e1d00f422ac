// Stand-in for the host platform: only what the parts call.
package b.k;

/**
 * A sequence of values kept in their natural order (the values are Comparable): insert by order,
 * insert after a given cell, find the last cell at or before a value, and remove a run of cells.
 */
public class au {
    private a8 first;

    /** Inserts the value after every cell that is not greater and returns its cell. */
    public a8 a(Object value) {
        return b(b(value), value);
    }

    /** The last cell whose value is not greater than the given one, or null. */
    public a8 b(Object value) {
        a8 found = null;
        for (a8 cell = first; cell != null && compare(cell.value, value) <= 0; cell = cell.next) {
            found = cell;
        }
        return found;
    }

    /** Inserts the value right after the cell, at the front where the cell is null, and returns its cell. */
    public a8 b(a8 cell, Object value) {
        a8 inserted = new a8();
        inserted.value = value;
        inserted.prev = cell;
        inserted.next = cell == null ? first : cell.next;
        if (inserted.next != null) inserted.next.prev = inserted;
        if (cell == null) first = inserted;
        else cell.next = inserted;
        return inserted;
    }

    /** Removes the cells from the first given one through the second. */
    public void a(a8 from, a8 to) {
        a8 before = from.prev;
        a8 after = to.next;
        if (before == null) first = after;
        else before.next = after;
        if (after != null) after.prev = before;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        return ((Comparable) a).compareTo(b);
    }
}
