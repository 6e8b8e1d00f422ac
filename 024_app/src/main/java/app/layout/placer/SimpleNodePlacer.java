package app.layout.placer;

import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIterator;
import app.layout.DataProvider;
import app.layout.Orientation;

/**
 * A node placer that adds the subtree boxes of all children to the box of
 * their parent without moving them.
 */
public class SimpleNodePlacer extends AbstractTreePlacer {

    public SimpleNodePlacer() {
        super(GridConfig.DEFAULT);
    }

    /** Always returns {@code -2}. */
    @Override
    protected byte computeSide(final Node root) {
        // The side -2 falls outside 0 to 3, so applyEdgeSides reaches only its default branch and
        // just clears the box.
        return -2;
    }

    @Override
    protected PlacementBox layoutNode(final Node root, final byte rootSide) {
        final PlacementBox rootBox = createBox(root);
        if (root.childCount() == 0) {
            applyEdgeSides(root, rootSide, rootBox);
            return rootBox;
        }

        for (NodeIterator nc = root.childIterator(); nc.hasNext(); nc.advance()) {
            final NodeCursor c = nc.current();
            final PlacementBox b = boxOf(c.node());
            // The child box is added before its subtree is computed, and is cleared first, so
            // children keep their computed positions and are never moved.
            rootBox.addChild(b);
            final SubtreeContext context = contextOf(c, b);
            context.setIndex(0);
            b.clear();
            context.compute();
        }
        applyEdgeSides(root, rootSide, rootBox);
        return rootBox;
    }

    private void applyEdgeSides(final Node node, final byte nodeSide, final PlacementBox root) {
        // A root node has no incoming edge, so no ports are assigned and its box is left
        // uncleared.
        if (node.parent() == null) {
            return;
        }

        final Orientation orientation = orientationOf(node);
        final PortAssigner pa = portsOf(node, root);
        // Sides 0 to 3 assign ports per orientation kind, finish on the matching side and clear
        // the box; other sides only clear it.
        switch (nodeSide) {
            case 0: {
                switch (orientation.getKind()) {
                    case 2:
                        pa.assignTop(0, true);
                        pa.assignLeft(0, true);
                        break;
                    case 4:
                        pa.assignRight(0, true);
                        break;
                    case 8:
                        pa.assignLeft(0, true);
                        break;
                    default:
                        break;
                }
                pa.finishTop(1);
                root.clear();
                break;
            }
            case 1: {
                switch (orientation.getKind()) {
                    case 1:
                        pa.assignBottom(1, true);
                        break;
                    case 2:
                        pa.assignTop(0, true);
                        break;
                    case 8:
                        pa.assignLeft(0, true);
                        pa.assignBottom(1, true);
                        break;
                    default:
                        break;
                }
                pa.finishBottom(1);
                root.clear();
                break;
            }
            case 2: {
                switch (orientation.getKind()) {
                    case 1:
                        pa.assignBottom(0, true);
                        pa.assignLeft(1, true);
                        break;
                    case 4:
                        pa.assignRight(0, true);
                        break;
                    case 8:
                        pa.assignLeft(1, true);
                        break;
                    default:
                        break;
                }
                pa.finishRight(1);
                root.clear();
                break;
            }
            case 3: {
                switch (orientation.getKind()) {
                    case 1:
                        pa.assignBottom(0, true);
                        break;
                    case 2:
                        pa.assignTop(0, true);
                        break;
                    case 4:
                        pa.assignRight(0, true);
                        pa.assignBottom(1, true);
                        break;
                    default:
                        break;
                }
                pa.finishLeft(1);
                root.clear();
                break;
            }
            default: {
                root.clear();
                break;
            }
        }
    }

    @Override
    public EdgeRouting createLayouter(final LayoutContext context, final DataProvider nodeSizeDp, final Node node) {
        return new SimpleRouting(this, node);
    }

}
