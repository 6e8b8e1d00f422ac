/*
 * Treats a left press and release at nearly the same spot as a click, and lets another thread
 * block until one arrives. A waiting call arms the handler through state. The release handler
 * hit-tests the release point for a node, and resetState sets state back to 2 and wakes waiters.
 * Every method touching state holds this object's monitor, and wait releases it so the release
 * handler can run.
 */
package app.table;

import app.base.GraphNode;

public class ClickHandler extends MouseMode {
    double pressX;
    double pressY;
    GraphNode clickedNode;
    boolean pending;
    private static final int STATE_IDLE = 0;
    private static final int STATE_WAITING = 1;
    private static final int STATE_DONE = 2;
    /**
     * getClickedNode sets this to 0, awaitClick sets it to 1 and resetState sets it to 2. Starting
     * at 2 means releases are ignored until a waiter arms the handler.
     */
    private int state = 2;
    private static final long seed = CodeTable.combine(-8306457514975584695L, 5964805169425564085L, null).advance(66325581141745L);

    public void mousePressedLeft(double x, double y) {
        pressX = x;
        pressY = y;
    }

    /**
     * The distance limit is strict: press (10,10) and release (11,11) give sqrt(2) ≈ 1.41, a
     * click, while (12,10) gives exactly 2 and is rejected.
     */
    private boolean isWithinClickRadius(double x, double y) {
        double dx = pressX - x;
        double dy = pressY - y;
        double dx2 = dx * dx;
        double dy2 = dy * dy;
        if (dx2 + dy2 <= 0.0d) {
            return true;
        }
        double dist = Math.sqrt(dx2 + dy2);
        return dist < 2.0d;
    }

    private synchronized void resetState() {
        try {
            state = 2;
            notifyAll();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    public synchronized void mouseReleasedLeft(double x, double y) {
        if (isWithinClickRadius(x, y)) {
            // In state 0 the release goes straight to hit-testing. In state 1 any click ends
            // awaitClick, and it hit-tests only when ControlFlags.alternate is set. Any other
            // state ignores the release.
            switch (state) {
                case 0:
                    break;
                case 1:
                    resetState();
                    if (!ControlFlags.alternate) {
                        return;
                    }
                    break;
                default:
                    return;
            }
            // clickedNode is overwritten even on a miss, but only a hit wakes the waiters.
            clickedNode = Item.hitTest(x, y, 1, true).getHitNode();
            if (clickedNode != null) {
                resetState();
            }
        }
    }

    // Blocks until a node has been clicked and returns it.
    public synchronized GraphNode getClickedNode() {
        long key = seed ^ 0xb7054b67426L;
        boolean check = ControlFlags.alternate;
        state = 0;
        while (true) {
            // If ControlFlags.alternate was true on entry, the loop never waits and returns the
            // current clickedNode at once. Otherwise an exception is printed and waiting resumes.
            if (state != 2) {
                try {
                    if (!check) {
                        wait();
                        continue;
                    }
                } catch (Exception e) {
                    System.out.println(new StringBuffer().append("bummer! getClickedNode. ").append(e).toString());
                    if (!check) {
                        continue;
                    }
                }
            }
            return clickedNode;
        }
    }

    public synchronized void awaitClick() {
        boolean pumpEvents = ControlFlags.alternate;
        state = 1;
        while (state != 2) {
            try {
                wait();
            } catch (Exception e) {
                e.printStackTrace(System.err);
                // An exception from wait ends the loop only when ControlFlags.alternate was set on
                // entry.
                if (!pumpEvents) {
                    continue;
                }
                break;
            }
        }
    }
}
