/*
 * Copies each segment in the inherited list from the inherited origin graph into a target graph
 * through RouteController's static helpers. Segments whose copy cannot be placed are passed in one
 * batch to a SegmentWriter. routeInto also builds a new router bound to the target, fills it with
 * the target-side counterparts of the segments and returns it. applyTo only copies. Both go
 * through routeEdges.
 */
package app.table;

import b.graph.Item;
import b.graph.ItemGraph;
import b.graph.Iterator2;
import b.graph.Node2;
import b.graph.Removal;

/**
 * Copies the collected segments into a target graph.
 */
final class EdgeSegmentRouter
    extends SegmentRoutingBase
{

    EdgeSegmentRouter(RouteController c, ItemGraph r)
    {
        super(r);
        controller = c;
    }

    /**
     * Starts the segment list with masterSegment instead of an empty one.
     */
    EdgeSegmentRouter(RouteController c, ItemGraph r, Node2 masterSegment)
    {
        super(r, masterSegment);
        controller = c;
    }

    private void routeEdges(ItemGraph target, EdgeSegmentRouter completeRouter)
    {
        boolean traceEnabled = Graph.traceEnabled;
        // Gathers the originals whose copy is null, lies in a different graph, or has an end
        // outside target.
        Removal failedSegments = new Removal();
        Iterator2 sit = segments.cursor();
        while(sit.ok())
        {
            Node2 original = sit.current();
            Node2 copy = RouteController.copySegment(controller, origin, original, target);
            if(copy != null)
            {
                // A copy that already belongs to target needs nothing more. A copy in any other
                // graph counts as failed.
                if(copy.graph() == null)
                {
                    // a copy without graph is added only if both its ends lie in the target
                    Item copyStart = copy.start(), copyEnd = copy.end();
                    if(copyStart != null && copyStart.graph() == target && copyEnd != null && copyEnd.graph() == target)
                        target.addSegment(copy);
                    else
                        failedSegments.add(original);
                }
                else if(copy.graph() != target)
                    failedSegments.add(original);
            }
            else
                failedSegments.add(original);
            sit.next();
            if(traceEnabled)
                break;
        }
        // The batch is written after the copy loop, with a writer built from the target's context
        // and filter.
        if(!failedSegments.isEmpty())
            new SegmentWriter(controller, RouteController.contextFor(controller, target), RouteController.filterFor(controller, target)).write(origin, failedSegments.cursor(), target, null);
        // applyTo passes null, so the second pass over the segments runs only for routeInto.
        if(completeRouter == null)
            return;
        sit = segments.cursor();
        while(sit.ok())
        {
            // Segments that have no counterpart in target are left out of completeRouter without
            // error.
            Node2 mapped = RouteController.mappedSegment(controller, origin, sit.current(), target);
            if(mapped != null)
                completeRouter.addSegment(mapped);
            sit.next();
            if(traceEnabled)
                break;
        }
    }

    public Router routeInto(ItemGraph startRouting)
    {
        EdgeSegmentRouter baseRouter = new EdgeSegmentRouter(controller, startRouting);
        routeEdges(startRouting, baseRouter);
        return baseRouter;
    }

    public void applyTo(ItemGraph endRouting)
    {
        routeEdges(endRouting, null);
    }

    private final RouteController controller;
}
