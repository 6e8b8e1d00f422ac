/*
 * Places each child subtree by attaching the child's box to the node's box and letting the child's
 * SubtreeContext bind it to end 0 and finish its routing, with no spacing or ordering between
 * children. After the children, applyEdgeSides assigns ports on the node's box by the side byte
 * passed in and the orientation kind, then commits the box. computeSide gives every node -2, which
 * lies outside the sides 0 to 3 that applyEdgeSides distinguishes. createLayouter returns a
 * ChildVisitor bound to this placer and the node.
 */
package app.layout.placer;

import app.graph.Node;
import app.graph.NodeIterator;
import app.layout.DataProvider;
import app.layout.Orientation;
import app.layout.tree.TreeLayouter;

/**
 * A node placer that adds the subtree boxes of all children to the box of
 * their parent, each moved to the end of the edge from the parent.
 */
public class SimpleNodePlacer extends AbstractTreePlacer {

    /**
     * Always uses LayoutConfig.DEFAULT; there is no constructor that takes a configuration.
     */
    public SimpleNodePlacer() {
        super(LayoutConfig.DEFAULT);
    }

    /** Always returns {@code -2}. */
    @Override
    protected byte computeSide(final Node root) {
        return -2;
    }

    @Override
    protected PlacementBox layoutNode(final Node root, final byte rootSide) {
        final PlacementBox rootBox = createBox(root);
        // A node with no outgoing edges only gets its ports assigned and returns its own box.
        if (root.outDegree() == 0) {
            applyEdgeSides(root, rootSide, rootBox);
            return rootBox;
        }

        for (NodeIterator nc = root.successors(); nc.hasNext(); nc.advance()) {
            final Node c = nc.current();
            final PlacementBox b = boxOf(c);
            // The child box is added to the parent's box first; its context then moves it, with
            // its own subtree, to the end of the edge from the parent.
            rootBox.addChild(b);
            // Each child is fully bound, committed and routed before the next successor is read;
            // children are not positioned relative to one another here.
            final SubtreeContext context = contextOf(c, b);
            context.bindEnd(0);
            b.commit();
            context.finishRouting();
        }
        applyEdgeSides(root, rootSide, rootBox);
        return rootBox;
    }

    private void applyEdgeSides(final Node node, final byte nodeSide, final PlacementBox root) {
        // A node with no incoming edge gets no ports, and its box is not committed here, unlike
        // the default branch below.
        if (node.firstInEdge() == null) {
            return;
        }

        final Orientation orientation = orientationOf(node);
        final PortAssigner pa = portsOf(node, root);
        // For sides 0 to 3 the orientation kind chooses extra bindings with flag true. A fixed
        // call with 1 follows for each side: beginAt for 0, topAt for 1, bindBottom for 2 and
        // bindEnd for 3. The box is then committed, and any other side only commits. E.g. side 2
        // with kind 4 calls bindBottom(0, true) and then bindBottom(1).
        switch (nodeSide) {
            case 0: {
                switch (orientation.getKind()) {
                    case 2:
                        pa.beginAt(0, true);
                        pa.bindEnd(0, true);
                        break;
                    case 4:
                        pa.bindBottom(0, true);
                        break;
                    case 8:
                        pa.bindEnd(0, true);
                        break;
                    default:
                        break;
                }
                pa.beginAt(1);
                root.commit();
                break;
            }
            case 1: {
                switch (orientation.getKind()) {
                    case 1:
                        pa.topAt(1, true);
                        break;
                    case 2:
                        pa.beginAt(0, true);
                        break;
                    case 8:
                        pa.bindEnd(0, true);
                        pa.topAt(1, true);
                        break;
                    default:
                        break;
                }
                pa.topAt(1);
                root.commit();
                break;
            }
            case 2: {
                switch (orientation.getKind()) {
                    case 1:
                        pa.topAt(0, true);
                        pa.bindEnd(1, true);
                        break;
                    case 4:
                        pa.bindBottom(0, true);
                        break;
                    case 8:
                        pa.bindEnd(1, true);
                        break;
                    default:
                        break;
                }
                pa.bindBottom(1);
                root.commit();
                break;
            }
            case 3: {
                switch (orientation.getKind()) {
                    case 1:
                        pa.topAt(0, true);
                        break;
                    case 2:
                        pa.beginAt(0, true);
                        break;
                    case 4:
                        pa.bindBottom(0, true);
                        pa.topAt(1, true);
                        break;
                    default:
                        break;
                }
                pa.bindEnd(1);
                root.commit();
                break;
            }
            default: {
                root.commit();
                break;
            }
        }
    }

    @Override
    public EdgeRouting createLayouter(final TreeLayouter context, final DataProvider nodeSizeDp, final Node node) {
        // The layouter and data provider arguments are not read; the routing is tied only to this
        // placer and the node.
        return new ChildVisitor(this, node);
    }

}
