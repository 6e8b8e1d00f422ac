/*
 * Tests a port assigner built from a source box and a target box. Binding and positioning a route
 * moves the target box next to the source, and each route keeps the values taken from the box it
 * came from. A second test checks that an empty routing bound is refused and leaves the route
 * count unchanged.
 */
package app.layout.placer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.graph.Node;
import app.layout.GraphLayout;
import org.junit.jupiter.api.Test;

class PortAssignerTest {

    /**
     * Wraps a new node shape of the given place and size in a box that uses the default config.
     */
    private static PlacementBox box(Node node, double x, double y, double width, double height) {
        return new PlacementBox(LayoutConfig.DEFAULT, new NodeShape(node, x, y, width, height));
    }

    @Test
    void targetBoxIsMovedToTheSourceBoxRoutes() {
        GraphLayout graph = new GraphLayout();
        PlacementBox source = box(graph.createNode(), 10, 20, 30, 40);
        PlacementBox target = box(graph.createNode(), 200, 300, 50, 10);
        // Built from two boxes, the assigner starts with one route per box, two in all.
        PortAssigner routing = new PortAssigner(source, target);
        assertEquals(2, routing.routeCount());

        // After these two calls the target's left edge lines up with the source's left edge at 10.
        // Its top sits at the source's bottom, 20 + 40 = 60, and it keeps its height of 10, so its
        // bottom is at 70.
        routing.bindEnd(0);
        routing.topAt(0);
        assertEquals(10.0, target.getMinX());
        assertEquals(60.0, target.getMinY());
        assertEquals(70.0, target.getMaxY());

        // with the gap of 20 around the source's route
        routing.bindBottom(0, true);
        // With the gap, the target's x of 60 equals the source's right edge 40 plus 20, and its y
        // of 0 equals the source's top 20 minus 20.
        routing.beginAt(0, true);
        assertEquals(60.0, target.getMinX());
        assertEquals(0.0, target.getMinY());

        // route 1 was taken from the target's first place
        assertEquals(250.0, routing.getRoute(1).getMaxX());
        // The target first spanned x 200 to 250 and y 300 to 310. Route 1 still ends at 250 and
        // its end point at 310, even after the target moved.
        assertEquals(310.0, routing.endPoint(1).getEnd());
        assertEquals(60.0, routing.endPoint(1).getPosition());
    }

    @Test
    void anEmptyRouteIsRefused() {
        // A new assigner has no routes. Adding a bound that holds nothing throws, and the count
        // stays at zero.
        PortAssigner routing = new PortAssigner();
        assertThrows(IllegalArgumentException.class, () -> routing.addRoute(new RoutingBound()));
        assertEquals(0, routing.routeCount());
    }
}
