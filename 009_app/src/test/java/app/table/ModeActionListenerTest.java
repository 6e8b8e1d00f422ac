package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.base.EdgeCursor;
import app.base.Node;
import java.awt.event.MouseEvent;
import java.util.List;
import org.junit.jupiter.api.Test;

class ModeActionListenerTest {

    private static void click(ViewCanvas canvas, int x, int y) {
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void aClickTakesTheElementUnderThePointThatTheModeAsksFor() {
        Graph graph = new Graph();
        Node a = graph.createNode();
        Node b = graph.createNode();
        graph.link(a, b);
        graph.getNodeRealizer(a).setFrame(0, 0, 30, 20);
        graph.getNodeRealizer(b).setFrame(100, 0, 30, 20);
        EdgeCursor edges = graph.edges();
        Object ab = edges.edge();
        graph.getEdgeRealizer(edges.edge()).setFrame(30, 5, 70, 10);
        GraphView view = new GraphView(graph);
        view.getCanvasComponent().setSize(300, 100);
        SelectionMode mode = new SelectionMode(1, true);
        ModeHandler handler = new ModeHandler(view, mode);
        List<Object> taken = mode.committed();

        // Mode 1 takes what the node scan hits: the node whose bounds hold the point.
        click(view.getCanvasComponent(), 110, 10);
        assertEquals(List.of(b), taken);
        assertNull(ModeHandler.pending(handler));

        // A miss takes nothing, nor does a hidden node: the view hit-tests only shown elements.
        click(view.getCanvasComponent(), 60, 60);
        graph.getNodeRealizer(a).setVisible(false);
        click(view.getCanvasComponent(), 10, 10);
        assertEquals(List.of(b), taken);

        // Mode 2 takes what the edge scan hits, here the edge from a to b; over a node it takes nothing.
        mode.kind = 2;
        click(view.getCanvasComponent(), 60, 10);
        click(view.getCanvasComponent(), 110, 10);
        assertEquals(List.of(b, ab), taken);
    }
}
