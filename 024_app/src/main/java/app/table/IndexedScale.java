/*
 * Immutable pair of a scale factor and an int index, both fixed at construction.
 */
package app.table;

final class IndexedScale {
    private final double scale;
    private final int index;

    IndexedScale(double scale, int index) {
        this.index = index;
        this.scale = scale;
    }

    public double getScale() {
        return this.scale;
    }

    public int getIndex() {
        return this.index;
    }
}
