/*
 * Orders NodeEvent objects by their rank field through Sorter.compare, and events with equal rank
 * compare as 0. Any argument that is not a NodeEvent fails with ClassCastException at the cast.
 */
package app.layout;

import app.util.Sorter;

import java.util.Comparator;

class KeyComparator implements Comparator {
    //~ Instance fields --------------------------------------------------------

    private final SelectionSync outer;

    //~ Constructors -----------------------------------------------------------

    KeyComparator(SelectionSync outer) {
        this.outer = outer;
    }

    //~ Methods ----------------------------------------------------------------

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object o1, Object o2) {
        NodeEvent k1 = (NodeEvent) o1;
        NodeEvent k2 = (NodeEvent) o2;

        return Sorter.compare(k1.rank, k2.rank);
    }
}
