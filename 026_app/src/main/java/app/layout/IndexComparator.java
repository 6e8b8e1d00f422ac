/*
 * Compares two Integer indices into RowLayouter's entries array by the y coordinate of each
 * entry's location. Sorting a list of indices with it therefore orders entries vertically without
 * moving them. Both arguments must be Integers that are valid indices; otherwise a
 * ClassCastException or ArrayIndexOutOfBoundsException results.
 */
package app.layout;

import app.util.Sorter;

import java.util.Comparator;

class IndexComparator implements Comparator {
    //~ Instance fields --------------------------------------------------------

    private final RowLayouter outer;

    //~ Constructors -----------------------------------------------------------

    IndexComparator(RowLayouter outer) {
        this.outer = outer;
    }

    //~ Methods ----------------------------------------------------------------

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object obj1, Object obj2) {
        int index1 = ((Integer) obj1).intValue();
        int index2 = ((Integer) obj2).intValue();

        return Sorter.compare(RowLayouter.entriesOf(outer)[index1].location.y,
            RowLayouter.entriesOf(outer)[index2].location.y);
    }
}
