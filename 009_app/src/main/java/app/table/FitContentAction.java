/*
 * A Swing toggle action that fits the navigator's content into view. Used again, it restores the
 * zoom and view point saved just before fitting. It listens to the navigator model, so any zoom,
 * view point or bounds change made outside the action clears the fit state. The adjusting flag
 * stops the action's own changes from doing the same.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FitContentAction extends AbstractAction implements PropertyChangeListener {
    private boolean fitActive;
    private double savedZoom;
    private Point2D savedViewPoint;
    private boolean adjusting;
    private boolean animate;
    private final NavigationComponent owner;
    private static final long SERIAL_KEY;

    /**
     * Registers itself on the navigator model at once. The icon is optional, and a null icon
     * leaves SmallIcon unset.
     */
    public FitContentAction(NavigationComponent owner, Icon icon) {
        super();
        long key = SERIAL_KEY ^ 0x7b057eba0fb0L;
        this.owner = owner;
        if (icon != null) {
            this.putValue("SmallIcon", icon);
        }

        this.putValue("ShortDescription", "Toggle Fit Content");
        owner.navigator.getModel().addPropertyChangeListener(this);
    }

    /**
     * Animation is read from the client property on each use. A value whose string is "true", in
     * any case, turns it on; any other non-null value turns it off; null keeps the last setting.
     */
    public void actionPerformed(ActionEvent event) {
        long key = SERIAL_KEY ^ 0x1ad35b03d358L;
        this.adjusting = true;
        Object property = this.owner.getClientProperty("NavigationComponent.AnimateFitContent");
        if (property != null) {
            this.animate = "True".equalsIgnoreCase(String.valueOf(property));
        }

        if (this.fitActive) {
            // Restores a copy of the saved view point. When Graph.flag is false the method ends
            // here, so a restore does not fall through into a new fit.
            this.owner.navigator.animateTo(this.savedZoom, new Point2D.Double(this.savedViewPoint.getX(), this.savedViewPoint.getY()), this.animate);
            this.fitActive = false;
            this.owner.navigator.updateView();
            if (!Graph.flag) {
                this.adjusting = false;
                return;
            }
        }

        this.fitActive = true;
        // Zoom and view point are saved before fitContent changes them, so the next toggle can
        // return to them.
        this.savedZoom = this.owner.navigator.getZoom();
        this.savedViewPoint = this.owner.navigator.getViewPoint();
        this.owner.navigator.setAnimated(this.animate);
        this.owner.navigator.fitContent();
        this.owner.navigator.updateView();
        this.adjusting = false;
    }

    public void propertyChange(PropertyChangeEvent event) {
        long key = SERIAL_KEY ^ 0x436dde8e0b49L;
        // Only these three property names matter, and they are ignored while the action itself is
        // changing the view.
        if ("Zoom".equals(event.getPropertyName()) || "ViewPoint".equals(event.getPropertyName()) || "Bounds".equals(event.getPropertyName())) {
            if (!this.adjusting) {
                this.fitActive = false;
            }
        }

    }

    static {
        SERIAL_KEY = CodeTable.combine(5328955077117083253L, -5716785430242843006L, null).advance(154914089118990L);
    }
}
