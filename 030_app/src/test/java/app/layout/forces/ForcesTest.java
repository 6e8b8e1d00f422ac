/*
 * Tests the applyForce(vertex, state, target) method of each force using hand-built vertices,
 * nodes and states, and also tests DelegatingLayoutState. Vertex fixes position, radius, size and
 * parent. GraphNode exposes a neighbour list and at most one edge. stateOf wraps a vertex map, one
 * edge length shared by all edges and a width into a LayoutState. Each check reads the target
 * vector afterwards, with some targets pre-filled to show whether they are overwritten or left
 * alone.
 */
package app.layout.forces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Node;
import app.graph.NodeIterator;
import app.graph.NodeList;
import app.util.SeededRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ForcesTest {

    /** A vertex at a fixed place. */
    static class Vertex extends LayoutVertex {
        final Node node;
        /**
         * Every position has z 0, so all forces here act in the x-y plane.
         */
        final DefaultVector3 position;
        /**
         * radius, size and parent default to 0, 0 and null; a test sets them only when the force
         * under test reads them.
         */
        double radius;
        double size;
        LayoutVertex parent;

        Vertex(Node node, double x, double y) {
            this.node = node;
            this.position = new DefaultVector3(x, y, 0);
        }

        public Node getNode() {
            return node;
        }

        public Vector3 getPosition() {
            return position;
        }

        public double getRadius() {
            return radius;
        }

        public double getSize() {
            return size;
        }

        public LayoutVertex getParent() {
            return parent;
        }
    }

    /** A node with an index, its edges and its neighbors. */
    static class GraphNode extends Node {
        final int index;
        final NodeList neighbors = new NodeList();
        /**
         * Holds at most one edge: the iterator below yields it once, or yields nothing when it is
         * null.
         */
        Edge edge;

        GraphNode(int index) {
            this.index = index;
        }

        public int index() {
            return index;
        }

        public NodeIterator neighbors() {
            return neighbors.iterator();
        }

        public EdgeIterator edges() {
            return new EdgeIterator() {
                // done starts as true when there is no edge, and next always ends the walk, so at
                // most one edge is seen.
                private boolean done = edge == null;

                public boolean ok() {
                    return !done;
                }

                public Edge edge() {
                    return edge;
                }

                public void next() {
                    done = true;
                }
            };
        }
    }

    /**
     * getVertex returns null for a node missing from the map, every edge reports the same
     * edgeLength, and nodeCount is the map size.
     */
    static LayoutState stateOf(Map vertices, double edgeLength, double width) {
        ForceGraph graph = new ForceGraph() {
            public LayoutVertex getVertex(Node node) {
                return (LayoutVertex) vertices.get(node);
            }

            public EdgeData getEdgeData(Edge edge) {
                return new EdgeData() {
                    public double getLength() {
                        return edgeLength;
                    }
                };
            }

            public int nodeCount() {
                return vertices.size();
            }
        };
        return new LayoutState() {
            public ForceGraph getSpace() {
                return graph;
            }

            public double getWidth() {
                return width;
            }
        };
    }

    @Test
    void powerForcePullsTowardTheOtherEndByDistanceOverLength() {
        GraphNode a = new GraphNode(0);
        GraphNode b = new GraphNode(1);
        // opposite maps a to b and any other node to a. Only a has an edge, so the force is
        // applied to va.
        a.edge = new Edge() {
            public Node opposite(Node node) {
                return node == a ? b : a;
            }
        };
        Map vertices = new HashMap();
        Vertex va = new Vertex(a, 0, 0);
        vertices.put(a, va);
        // a is at x 0 and b at x 10, a distance of 10 against the edge length 5 given to stateOf.
        vertices.put(b, new Vertex(b, 10, 0));

        PowerForce force = new PowerForce();
        force.setExponent(2);
        DefaultVector3 target = new DefaultVector3(7, 7, 7);
        force.applyForce(va, stateOf(vertices, 5, 0), target);

        // (10/5)^2 = 4 along +x; the old target is cleared first
        assertEquals(4.0, target.getX(), 1e-9);
        // There is no y part because both ends lie on the x axis.
        assertEquals(0.0, target.getY(), 1e-9);
    }

    @Test
    void breadthFirstForcePushesAwayFromNeighbors() {
        GraphNode a = new GraphNode(0);
        GraphNode b = new GraphNode(1);
        a.neighbors.add(b);
        b.neighbors.add(a);
        Map vertices = new HashMap();
        Vertex va = new Vertex(a, 0, 0);
        vertices.put(a, va);
        // b is 20 to the right of a. The width given to stateOf is 10 and the edge length is 0.
        vertices.put(b, new Vertex(b, 20, 0));

        DefaultVector3 target = new DefaultVector3();
        new BreadthFirstForce().applyForce(va, stateOf(vertices, 0, 10), target);

        // (width/gap)^2 = (10/20)^2, directed away from b
        assertEquals(-0.25, target.getX(), 1e-9);

        // With maxDepth 0 no neighbour is reached, so the target, which starts at (1, 1, 1), must
        // come out 0 in x.
        BreadthFirstForce none = new BreadthFirstForce();
        none.setMaxDepth(0);
        DefaultVector3 cleared = new DefaultVector3(1, 1, 1);
        none.applyForce(va, stateOf(vertices, 0, 10), cleared);
        assertEquals(0.0, cleared.getX());
    }

    @Test
    void breadthFirstForceOfVerticesWithRadiiIsTheFactorAlone() {
        GraphNode a = new GraphNode(0);
        GraphNode b = new GraphNode(1);
        a.neighbors.add(b);
        b.neighbors.add(a);
        Map vertices = new HashMap();
        Vertex va = new Vertex(a, 0, 0);
        va.radius = 5;
        Vertex vb = new Vertex(b, 20, 0);
        vb.radius = 5;
        vertices.put(a, va);
        vertices.put(b, vb);

        // Same positions as the previous test with only the radii added; the result changes from
        // -0.25 to -1.
        DefaultVector3 target = new DefaultVector3();
        new BreadthFirstForce().applyForce(va, stateOf(vertices, 0, 10), target);

        // gap 20 - 5 - 5 = 10 equals the width: factor 1 along a unit direction
        assertEquals(-1.0, target.getX(), 1e-9);
    }

    @Test
    void exponentialRepulsionActsOnlyWithinItsDistance() {
        // The centre is at the origin and the distance is 10. The vertex at x 10 lies exactly on
        // that distance and still gets a force.
        ExponentialRepulsion force = new ExponentialRepulsion(new DefaultVector3(), 10);
        DefaultVector3 target = new DefaultVector3();
        force.applyForce(new Vertex(null, 10, 0), null, target);
        // e = 100 / 400, pushed away from the centre
        assertEquals(0.25 * Math.exp(-0.25), target.getX(), 1e-9);

        DefaultVector3 untouched = new DefaultVector3(5, 5, 5);
        // At x 11 the vertex lies beyond distance 10, so the target keeps its starting (5, 5, 5).
        force.applyForce(new Vertex(null, 11, 0), null, untouched);
        assertEquals(5.0, untouched.getX());

        // The third argument true flips the direction: same magnitude, pointing toward the centre.
        ExponentialRepulsion pull = new ExponentialRepulsion(new DefaultVector3(), 10, true);
        DefaultVector3 pulled = new DefaultVector3();
        pull.applyForce(new Vertex(null, 10, 0), null, pulled);
        assertEquals(-0.25 * Math.exp(-0.25), pulled.getX(), 1e-9);
    }

    @Test
    void exponentialRepulsionOfAVertexWithARadiusKeepsTheDocumentedMagnitude() {
        ExponentialRepulsion force = new ExponentialRepulsion(new DefaultVector3(), 10);
        Vertex vertex = new Vertex(null, 10, 0);
        // Radius 5 on a vertex 10 from the centre; the expected value is the same as in the
        // radius-free case above.
        vertex.radius = 5;
        DefaultVector3 target = new DefaultVector3();
        force.applyForce(vertex, null, target);
        // e = 100 / 400 from the centre distance; the radius only moves the cut-off
        assertEquals(0.25 * Math.exp(-0.25), target.getX(), 1e-9);
    }

    @Test
    void edgeAttractionPullsBackOnlyOutsideHalfTheParent() {
        // The parent at the origin has size 20 and the child sits at x 30. The negative result
        // points back toward the parent.
        Vertex parent = new Vertex(null, 0, 0);
        parent.size = 20;
        Vertex child = new Vertex(null, 30, 0);
        child.parent = parent;
        DefaultVector3 target = new DefaultVector3();
        new EdgeAttractionForce().applyForce(child, null, target);
        // th / s = 20 / 10
        assertEquals(-2.0, target.getX(), 1e-9);

        // At x 5 the child lies within half of the parent's size 20, so the target keeps its x of
        // 3.
        Vertex inside = new Vertex(null, 5, 0);
        inside.parent = parent;
        DefaultVector3 same = new DefaultVector3(3, 0, 0);
        new EdgeAttractionForce().applyForce(inside, null, same);
        assertEquals(3.0, same.getX());
    }

    @Test
    void edgeAttractionToAParentOfNoSizeStaysFinite() {
        Vertex parent = new Vertex(null, 0, 0);
        // This parent has radius 4 but size 0. The only requirement is that the result is a finite
        // number.
        parent.radius = 4;
        Vertex child = new Vertex(null, 10, 0);
        child.parent = parent;
        DefaultVector3 target = new DefaultVector3();
        new EdgeAttractionForce().applyForce(child, null, target);
        assertTrue(Double.isFinite(target.getX()));
    }

    @Test
    void delegatingStateWritesThroughButKeepsItsOwnRandom() {
        // A one-element array lets the anonymous state write the temperature back where the test
        // can read it.
        double[] temperature = new double[1];
        LayoutState delegate = new LayoutState() {
            private final SeededRandom random = new SeededRandom(7L);

            public SeededRandom getRandom() {
                return random;
            }

            void setTemperature(double d) {
                temperature[0] = d;
            }
        };
        DelegatingLayoutState state = new DelegatingLayoutState(delegate);
        // setTemperature on the wrapper must reach the delegate's setTemperature.
        state.setTemperature(5);
        assertEquals(5.0, temperature[0]);
        // The wrapper's random is a different object from the delegate's, but the same object on
        // every call.
        assertNotSame(delegate.getRandom(), state.getRandom());
        assertSame(state.getRandom(), state.getRandom());
        // the wrapper's seed is the delegate's first draw
        assertEquals(new SeededRandom(new SeededRandom(7L).nextInt()).nextInt(), state.getRandom().nextInt());
    }
}
