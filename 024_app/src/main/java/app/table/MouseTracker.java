/*
 * Mouse listener that keeps only the latest mouse event of any kind, clicks, presses, releases,
 * moves, drags and crossings alike, in a package-visible field for other code to read.
 */
package app.table;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

final class MouseTracker implements MouseInputListener {

    /**
     * Null until the first event arrives; each callback overwrites it.
     */
    MouseEvent lastEvent;

    private MouseTracker() {
    }

    public void mouseClicked(final MouseEvent e) {
        lastEvent = e;
    }

    public void mouseEntered(final MouseEvent e1) {
        lastEvent = e1;
    }

    public void mouseExited(final MouseEvent e2) {
        lastEvent = e2;
    }

    public void mousePressed(final MouseEvent e3) {
        lastEvent = e3;
    }

    public void mouseReleased(final MouseEvent e4) {
        lastEvent = e4;
    }

    public void mouseDragged(final MouseEvent e5) {
        lastEvent = e5;
    }

    public void mouseMoved(final MouseEvent e6) {
        lastEvent = e6;
    }

    MouseTracker(MouseTrackerAccess access) {
        this();
    }
}
