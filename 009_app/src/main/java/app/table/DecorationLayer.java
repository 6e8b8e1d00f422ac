/*
 * Paints and measures a decoration for a NodeDecorator. It first draws the layer with the renderer
 * for its own style. While the decorator is active, it then draws the decorator's visible label
 * binding and the node found under the decorator's key. getBounds grows the base bounds by the
 * same two extras that paint draws.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import app.geom.Bounds;

class DecorationLayer extends EditSession implements Node2 {
    private final NodeDecorator owner;

    DecorationLayer(NodeDecorator owner) {
        this.owner = owner;
    }

    public void paint(Graphics2D graphics) {
        this.rendererFor(this.getStyle()).paint(graphics);
        if (NodeDecorator.isActive(this.owner)) {
            if (this.owner.isLabelVisible() && NodeDecorator.getBinding(this.owner) != null) {
                this.owner.paintBinding(graphics, NodeDecorator.getBinding(this.owner));
                // When Graph.flag is false, painting the binding ends the method, so the keyed
                // node is drawn only when no binding was painted.
                if (!Graph.flag) {
                    return;
                }
            }

            if (NodeDecorator.getKey(this.owner) != null) {
                Graph graph = this.owner.getGraph().getNode(NodeDecorator.getKey(this.owner));
                this.owner.paintNode(graphics, graph);
            }
        }

    }

    public Rectangle getBounds() {
        Rectangle bounds = this.getBaseBounds();
        if (NodeDecorator.isActive(this.owner)) {
            if (NodeDecorator.getKey(this.owner) != null) {
                Graph graph = this.owner.getGraph().getNode(NodeDecorator.getKey(this.owner));
                // Rectangle.union returns a new rectangle covering both, so bounds is reassigned
                // rather than changed in place.
                bounds = bounds.union(this.owner.shapeOf(graph).getBounds()).getBounds();
            }

            if (this.owner.isLabelVisible() && NodeDecorator.getBinding(this.owner) != null) {
                Bounds labelBounds = NodeDecorator.getBinding(this.owner).getBounds();
                // Adding the top-left and bottom-right corners grows bounds to cover the label. A
                // label at (10,20) sized 5 by 5 adds the points (10,20) and (15,25).
                bounds.add(labelBounds.getX(), labelBounds.getY());
                bounds.add(labelBounds.getX() + labelBounds.getWidth(), labelBounds.getY() + labelBounds.getHeight());
            }
        }

        return bounds;
    }
}
