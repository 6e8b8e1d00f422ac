/*
 * Holds a Vertex anchor plus an x/y offset from it; getAnchor returns that vertex as the
 * ValueMapper the Positioned interface asks for.
 */
package app.table;

final class AnchoredPoint
implements Positioned {
    final Vertex anchor;
    final double offsetX;
    final double offsetY;

    AnchoredPoint(Vertex anchor, double x, double y) {
        this.anchor = anchor;
        this.offsetX = x;
        this.offsetY = y;
    }

    @Override
    public ValueMapper getAnchor() {
        return this.anchor;
    }
}
