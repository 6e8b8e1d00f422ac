/*
 * Sorts a root's three out-edges by the angle of their targets around the origin. It then sorts
 * them again with the assistant-first comparator wrapped around the angle order, reading
 * assistants from a data map registered on the graph.
 */
package app.layout.placer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Coord;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.layout.GraphLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ChildOrderTest {

    @Test
    void childrenAreOrderedByAngleAroundTheRootAndAssistantsComeFirst() {
        GraphLayout graph = new GraphLayout();
        Node root = graph.createNode();
        Node east = graph.createNode();
        Node south = graph.createNode();
        Node west = graph.createNode();
        // The target centers are (100, 0) for east, (0, 100) for south and (-100, 0) for west,
        // around a root at the origin.
        graph.setNodeShape(east, new NodeShape(east, 90, -10, 20, 20));
        graph.setNodeShape(south, new NodeShape(south, -10, 90, 20, 20));
        graph.setNodeShape(west, new NodeShape(west, -110, -10, 20, 20));
        Edge toEast = graph.createEdge(root, east);
        Edge toSouth = graph.createEdge(root, south);
        Edge toWest = graph.createEdge(root, west);

        List<Edge> edges = new ArrayList<>(List.of(toEast, toWest, toSouth));
        // Edges are compared by where their targets lie around the coord (0, 0).
        AngleComparator byAngle = new AngleComparator(null, graph, new Coord(0, 0), 0);
        edges.sort(byAngle);
        // the larger angle first
        assertEquals(List.of(toWest, toSouth, toEast), edges);

        DataMap assistants = new DataMap();
        assistants.put(east, Boolean.TRUE);
        // Marking east as an assistant moves it ahead of the others.
        graph.addDataMap(AssistantPlacer.ASSISTANT_KEY, assistants);
        // West and south are not assistants, so they keep the angle comparator's order behind
        // east.
        edges.sort(new AssistantFirstComparator(null, byAngle));
        assertEquals(List.of(toEast, toWest, toSouth), edges);
    }
}
