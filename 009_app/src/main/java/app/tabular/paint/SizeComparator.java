/*
 * Sorts Rows by how many members their layout entry holds, from the layouter's vertical or
 * horizontal entries as chosen at construction.
 */
package app.tabular.paint;

import app.util.Comparators;

import java.util.Comparator;

class SizeComparator implements Comparator {

    private final Layouter layout;
    private final boolean vertical;

    SizeComparator(Layouter layout, boolean vertical) {
        this.layout = layout;
        this.vertical = vertical;
    }

    public int compare(Object o1, Object o2) {
        Rows top1 = (Rows) o1;
        Rows top2 = (Rows) o2;
        int size1, size2;
        if (vertical) {
            // Entries are looked up again on every comparison. Example: member counts 3 and 5 make
            // the five-member table sort first.
            size1 = ((LayoutEntry) Layouter.verticalEntries(layout).get(top1)).members.size();
            size2 = ((LayoutEntry) Layouter.verticalEntries(layout).get(top2)).members.size();
        } else {
            size1 = ((LayoutEntry) Layouter.horizontalEntries(layout).get(top1)).members.size();
            size2 = ((LayoutEntry) Layouter.horizontalEntries(layout).get(top2)).members.size();
        }

        // note: we sort in reversed order to get the bigger tables first
        return Comparators.compare(size2, size1);
    }
}
