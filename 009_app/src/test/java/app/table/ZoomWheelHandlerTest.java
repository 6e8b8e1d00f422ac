/*
 * Checks the wheel handler's zoom on a graph view: a plain turn zooms one step about the canvas
 * centre, a Ctrl turn zooms about the cursor, and a turn of zero leaves the zoom alone.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import org.junit.jupiter.api.Test;

class ZoomWheelHandlerTest {

    private static MouseWheelEvent wheel(ViewCanvas canvas, int modifiers, int x, int y, int type, int rotation) {
        // Builds a wheel event with a scroll amount of 3 and the given type and rotation.
        return new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, modifiers, x, y, 0, false, type, 3, rotation);
    }

    @Test
    void aWheelTurnZoomsByOneStepAroundTheCenterOrWithCtrlAroundTheCursor() {
        Graph graph = new Graph();
        graph.setBounds(new java.awt.geom.Rectangle2D.Double(0, 0, 100, 50));
        GraphView view = new GraphView(graph);
        ViewCanvas canvas = view.getCanvasComponent();
        canvas.setSize(200, 100);
        ZoomWheelHandler handler = new ZoomWheelHandler();
        handler.attach(view);

        // A block scroll with a rotation of 3 still moves only one step, out to 0.8.
        canvas.dispatchEvent(wheel(canvas, 0, 10, 10, MouseWheelEvent.WHEEL_BLOCK_SCROLL, 3));
        assertEquals(0.8, view.getZoom(), 1e-9);
        // The centre stays at (100, 50), the middle of the 200 by 100 canvas.
        assertEquals(100, canvas.getCenter().getX(), 1e-9);
        assertEquals(50, canvas.getCenter().getY(), 1e-9);
        // The world rectangle is the graph bounds (0, 0, 100, 50) widened by 20 on each side:
        // (-20, -20, 140, 90).
        assertEquals(new Rectangle(-20, -20, 140, 90), view.getWorldRect());

        // The world point under (40, 20) is noted so the Ctrl zoom can be checked to keep it under
        // the cursor.
        double worldX = canvas.toWorldX(40);
        double worldY = canvas.toWorldY(20);
        // One unit upward with Ctrl zooms in from 0.8 to 1.0, a factor of 1.25.
        canvas.dispatchEvent(wheel(canvas, InputEvent.CTRL_MASK, 40, 20, MouseWheelEvent.WHEEL_UNIT_SCROLL, -1));
        assertEquals(1.0, view.getZoom(), 1e-9);
        assertEquals(worldX, canvas.toWorldX(40), 1e-9);
        assertEquals(worldY, canvas.toWorldY(20), 1e-9);

        // A rotation of 0 changes nothing.
        canvas.dispatchEvent(wheel(canvas, 0, 40, 20, MouseWheelEvent.WHEEL_UNIT_SCROLL, 0));
        assertEquals(1.0, view.getZoom(), 1e-9);
    }
}
