/*
 * Base for routers that gather Node2 segments in a Removal list read by subclasses. The list
 * starts either empty or holding one given segment.
 */
package app.table;

import b.graph.ItemGraph;
import b.graph.Node2;
import b.graph.Removal;

/**
 * Base for routers that collect segments.
 */
abstract class SegmentRoutingBase
    extends RouteCollectorBase
{
    final Removal segments;

    SegmentRoutingBase(ItemGraph target)
    {
        super(target);
        segments = new Removal();
    }

    SegmentRoutingBase(ItemGraph target, Node2 start)
    {
        super(target);
        segments = new Removal(start);
    }

    /**
     * Add <code>master</code> to the list.
     */
    void addSegment(Node2 master)
    {
        segments.add(master);
    }

}
