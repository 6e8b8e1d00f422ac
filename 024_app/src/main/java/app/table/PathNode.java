/*
 * Records a position, passed to Segment with a null second argument, plus the owning PathTree,
 * left and right bounds and a parent node; the path cache is the only field that is not final.
 */
package app.table;

import app.geom.PathCache;

final class PathNode extends Segment
{
    final PathTree tree;
    final double left;
    final double right;
    final PathNode parent;
    PathCache path;

    public PathNode(PathTree tree, double position, double left, double right, PathNode parent)
    {
        super(position, null);
        this.tree = tree;
        this.left = left;
        this.right = right;
        this.parent = parent;
    }
}
