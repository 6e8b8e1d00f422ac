/*
 * Copies each item in the inherited list from origin into a target graph through RouteController.
 * Items rejected by the target's filter are skipped. routeInto also records every copy in a new
 * router bound to the target and returns it. applyTo only copies.
 */
package app.table;

import b.graph.Item;
import b.graph.ItemGraph;
import b.graph.ItemIterator;
import b.graph.ItemSet;

/**
 * Copies the collected items into a target graph.
 */
final class PortLabelRouter
    extends LabelRouterBase
{
    PortLabelRouter(RouteController c, ItemGraph r)
    {
        super(r);
        controller = c;
    }

    /**
     * Seeds the item list with a single item.
     */
    PortLabelRouter(RouteController c, ItemGraph r, Item first)
    {
        super(r, first);
        controller = c;
    }

    /**
     * Seeds the item list from an ItemSet.
     */
    PortLabelRouter(RouteController c, ItemGraph r, ItemSet rm)
    {
        super(r, rm);
        controller = c;
    }

    public Router routeInto(ItemGraph r)
    {
        PortLabelRouter pr = new PortLabelRouter(controller, r);
        routeOwned(r, pr);
        return pr;
    }

    public void applyTo(ItemGraph r)
    {
        routeOwned(r, null);
    }

    private void routeOwned(ItemGraph target, PortLabelRouter completeRouter)
    {
        boolean traceEnabled = Graph.traceEnabled;
        // A null filter lets every item through.
        ItemFilter portListInvolvementFilter = RouteController.filterFor(controller, target);
        ItemIterator pli = items.cursor();
        while(pli.ok())
        {
            if(portListInvolvementFilter == null || portListInvolvementFilter.accepts(pli.current()))
            {
                Item portLabelR = RouteController.copyItem(controller, origin, pli.current(), target);
                // Items the controller cannot copy are skipped. They are added neither to target
                // nor to completeRouter.
                if(portLabelR != null)
                {
                    target.addItem(portLabelR);
                    if(completeRouter != null)
                        completeRouter.addItem(portLabelR);
                }
            }
            pli.next();
            if(traceEnabled)
                break;
        }
    }

    private final RouteController controller;
}
