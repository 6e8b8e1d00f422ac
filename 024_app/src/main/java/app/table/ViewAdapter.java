/*
 * Adapts a ViewRenderer to the ViewPainter interface by forwarding the view lookup and both paint
 * calls, overlay and base, unchanged to the renderer.
 */
package app.table;

import java.awt.Graphics2D;

final class ViewAdapter implements ViewPainter {

    private ViewAdapter(final ViewRenderer viewRenderer) {
        super();
        this.renderer = viewRenderer;
    }
    
    @Override
    public GraphCanvas getView() {
        return renderer.getView();
    }

    @Override
    public void paintOverlay(Graphics2D g, EdgeShape v) {
        renderer.paintOverlay(g, v);
    }

    @Override
    public void paintBase(Graphics2D g, GraphView v) {
        renderer.paintBase(g, v);
    }

    private final ViewRenderer renderer;
}
