/*
 * Implements Scale by returning the wrapped Scale's scaledX and scaledY, each divided by the
 * constant 1.0, so both values pass through unchanged.
 */
package app.table;

import app.geom.Scale;

class ScaleAdapter implements Scale {

    private final ScaleHost obj;
    private final Scale s;

    ScaleAdapter(ScaleHost obj, Scale s) {
        this.obj = obj;
        this.s = s;
    }

    public double scaledX() {
        final double d = 1.0;
        return this.s.scaledX() / d;
    }

    public double scaledY() {
        final double d2 = 1.0;
        return this.s.scaledY() / d2;
    }

}
