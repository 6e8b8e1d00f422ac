/*
 * Holds one int index, fixed when the object is constructed.
 */
package app.table;

final class ValueIndex {
    final int index;

    ValueIndex(int index) {
        this.index = index;
    }
}
