/*
 * Supplies minimum and maximum points for an ElementModel by asking the calculator in its
 * settings. With no calculator it falls back to (0,0) and to the largest double for each
 * coordinate.
 */
package app.table;

import app.geom.Point;

final class GraphBoundsAdapter implements BoundsProvider {
    final ElementModel model;

    public GraphBoundsAdapter(ElementModel model) {
        this.model = model;
    }

    public Point getMin() {
        BoundsCalculator calculator = this.model.settings.calculator;
        return calculator != null ? calculator.computeMin(this.model) : new Point(0.0D, 0.0D);
    }

    public Point getMax() {
        BoundsCalculator calculator = this.model.settings.calculator;
        return calculator != null ? calculator.computeMax(this.model) : new Point(Double.MAX_VALUE, Double.MAX_VALUE);
    }
}
