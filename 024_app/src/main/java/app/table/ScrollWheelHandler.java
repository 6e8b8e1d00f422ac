/*
 * Mouse wheel listener that turns wheel motion on a GraphView canvas into wheelScroll calls.
 * attach and detach register it on a view's canvas. Each event is reduced to a signed amount and
 * its view is found from the event source. The zoom, scroll-by and zoom-out switches come from the
 * modifier mask, the invert setting and the sign of the amount.
 */
package app.table;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class ScrollWheelHandler
implements MouseWheelListener {
    /**
     * Modifier bits that must all be present in the event's getModifiers() for the wheel to zoom;
     * see hasModifier.
     */
    private int modifierMask = 1;
    private boolean invertScroll;

    public void attach(GraphView view) {
        view.getCanvas().addMouseWheelListener(this);
    }

    public void detach(GraphView view) {
        view.getCanvas().removeMouseWheelListener(this);
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        boolean bl = DebugFlags.FLAG;
        int scroll = ScrollWheelHandler.getScrollAmount(e);
        // A zero amount, including any scroll type other than unit or block, ends handling before
        // a view is looked up.
        if (scroll == 0) {
            return;
        }
        GraphView view = ScrollWheelHandler.viewOf(e);
        if (view == null) {
            return;
        }
        // A negative amount, i.e. the wheel rotated away from the user, means zoom out.
        boolean isZoomOut = scroll < 0;
        boolean isZoom = this.hasModifier(e);
        // isScrollBy is true while invertScroll is off and false once it is on.
        boolean isScrollBy = !this.isInvertScroll();
        // Type 0 is MouseWheelEvent.WHEEL_UNIT_SCROLL and 1 is WHEEL_BLOCK_SCROLL; the second
        // wheelScroll argument tells the view which one (true for block).
        switch (e.getScrollType()) {
            case 0: {
                view.wheelScroll(scroll, false, isZoom, isScrollBy, isZoomOut);
                if (!bl) return;
            }
            case 1: {
                view.wheelScroll(scroll, true, isZoom, isScrollBy, isZoomOut);
                if (!bl) return;
            }
        }
    }

    public boolean isInvertScroll() {
        return this.invertScroll;
    }

    public void setInvertScroll(boolean invertScroll) {
        this.invertScroll = invertScroll;
    }

    public int getModifierMask() {
        return this.modifierMask;
    }

    public void setModifierMask(int modifierMask) {
        this.modifierMask = modifierMask;
    }

    protected boolean hasModifier(MouseWheelEvent evt) {
        // Every bit of the mask must be set, so a mask of 0 makes every wheel event a zoom.
        int m2 = this.getModifierMask();
        return (evt.getModifiers() & m2) == m2;
    }

    /**
     * Unit scrolling uses getUnitsToScroll, which scales rotation by the platform's scroll amount
     * (e.g. 1 notch × 3 units = 3); block scrolling uses the raw rotation; other types give 0.
     */
    private static int getScrollAmount(MouseWheelEvent e) {
        switch (e.getScrollType()) {
            case 0: {
                return e.getUnitsToScroll();
            }
            case 1: {
                return e.getWheelRotation();
            }
        }
        return 0;
    }

    private static GraphView viewOf(MouseWheelEvent e) {
        return GraphView.forSource(e.getSource());
    }
}
