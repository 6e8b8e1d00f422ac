/*
 * Forwards painting and bounds to a replaceable delegate. With no delegate set, nothing is painted
 * and an empty rectangle at the origin is reported.
 */
package app.tabular.paint;

import app.table.Node2;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class DelegatingPainter implements Node2 {

    private Node2 delegate;

    public Node2 getDelegate() {
        return delegate;
    }

    public void setDelegate(Node2 delegate) {
        this.delegate = delegate;
    }

    public void paint(Graphics2D g) {
        if (delegate != null) {
            delegate.paint(g);
        }
    }

    public Rectangle getBounds() {
        return delegate != null ? delegate.getBounds() : new Rectangle();
    }
}
