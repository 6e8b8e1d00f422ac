/*
 * Turns mouse-wheel events on a view component into zoom requests. install and uninstall add and
 * remove this handler as the component's wheel listener. Each event is measured in scroll units or
 * in wheel notches, by scroll type. A nonzero amount goes to the view's context with four more
 * facts: whether it was block scrolling, whether the modifier mask matched, whether the wheel is
 * disabled, and whether the amount is negative.
 */
package app.table;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class MouseWheelZoomHandler implements MouseWheelListener {
    /**
     * matchesModifiers uses this value as a modifier bit mask; it defaults to 1.
     */
    private int zoomStep;
    private boolean wheelEnabled;

    public MouseWheelZoomHandler() {
        this.zoomStep = 1;
    }

    public void install(ActionContext context) {
        context.getComponent().addMouseWheelListener(this);
    }

    public void uninstall(ActionContext context) {
        context.getComponent().removeMouseWheelListener(this);
    }

    /**
     * Scroll type 0 is WHEEL_UNIT_SCROLL and 1 is WHEEL_BLOCK_SCROLL. Unit scrolling zooms with
     * false and, when Graph.flag is false, returns. Block scrolling reaches the call below with
     * true. Events with no matching view context are ignored.
     */
    public void mouseWheelMoved(MouseWheelEvent event) {
        int amount = wheelAmount(event);
        if (amount != 0) {
            ActionContext context = forSource(event);
            if (context != null) {
                boolean negative = amount < 0;
                boolean modifiersMatch = this.matchesModifiers(event);
                boolean notEnabled = !this.isWheelEnabled();
                switch(event.getScrollType()) {
                case 0:
                    context.zoomBy(amount, false, modifiersMatch, notEnabled, negative);
                    if (Graph.flag) {
                        break;
                    }
                    return;
                case 1:
                    break;
                default:
                    return;
                }

                context.zoomBy(amount, true, modifiersMatch, notEnabled, negative);
            }
        }
    }

    public boolean isWheelEnabled() {
        return this.wheelEnabled;
    }

    public void setWheelEnabled(boolean wheelEnabled) {
        this.wheelEnabled = wheelEnabled;
    }

    public int getZoomStep() {
        return this.zoomStep;
    }

    public void setZoomStep(int zoomStep) {
        this.zoomStep = zoomStep;
    }

    /**
     * Every bit of the mask must be set in the event's modifiers. Mask 1 matches modifiers 1 or 3
     * but not 2, and a mask of 0 always matches.
     */
    protected boolean matchesModifiers(MouseWheelEvent event) {
        int mask = this.getZoomStep();
        return (event.getModifiers() & mask) == mask;
    }

    /**
     * Any other scroll type gives 0, which makes mouseWheelMoved ignore the event.
     */
    private static int wheelAmount(MouseWheelEvent event) {
        switch(event.getScrollType()) {
        case 0:
            return event.getUnitsToScroll();
        case 1:
            return event.getWheelRotation();
        default:
            return 0;
        }
    }

    private static ActionContext forSource(MouseWheelEvent event) {
        return ActionContext.forSource(event.getSource());
    }
}
