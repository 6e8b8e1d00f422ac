/*
 * Walks the graph nodes from the root's first node and adds layout steps to plan.steps for each
 * one. Every call to advance feeds nodes until the iterator runs out or plan.buffer holds
 * something. Each node is marked in plan.visited and gets a NodeStep and an EdgeStep. Nodes
 * collected in pending become a GroupStep at a group end, and any left over are flushed as one at
 * the end. Steps that finish at once are removed again, and advance reports done only when no node
 * is left and none of its own steps stayed.
 */
package app.table;

import app.graph.GraphNode2;
import java.util.ArrayList;
import java.util.Iterator;

final class NodeBatcher implements Step
{
    private final Iterator iterator;
    private final LayoutPlan plan;
    /**
     * Nodes gathered since the last GroupStep; it is replaced by a new list, not cleared, because
     * the GroupStep keeps the old one.
     */
    private ArrayList pending;

    NodeBatcher(LayoutPlan plan)
    {
        this.plan = plan;
        iterator = plan.graph.nodeIterator(plan.graph.firstNode(plan.rootNode));
        pending = new ArrayList();
    }

    public boolean advance()
    {
        // Counts steps added during this call that are still in plan.steps. It starts at zero each
        // call, so steps left from earlier calls do not count. Example: a group-end node adds a
        // group, a node and an edge step (3); if each finishes at once, depth falls 2, 1, 0.
        int depth = 0;
        while(iterator.hasNext() && plan.buffer.isEmpty())
        {
            GraphNode2 node = (GraphNode2)iterator.next();
            plan.visited.set(node.getIndex());
            pending.add(node);
            boolean grouped = false;
            if(plan.graph.isGroupEnd(node) && !pending.isEmpty())
            {
                plan.steps.add(new GroupStep(plan, pending));
                depth++;
                grouped = true;
                pending = new ArrayList();
            }
            NodeStep nodeStep = new NodeStep(plan, node);
            int nodeIndex = plan.steps.size();
            plan.steps.add(nodeStep);
            depth++;
            EdgeStep edgeStep = new EdgeStep(plan, node);
            int edgeIndex = plan.steps.size();
            plan.steps.add(edgeStep);
            depth++;
            // Steps that finish right away are taken off the list again
            if(edgeStep.advance())
            {
                // The edge step is removed before the node step because it sits at a higher index,
                // so nodeIndex stays valid.
                plan.steps.remove(edgeIndex);
                depth--;
                if(plan.buffer.isEmpty() && nodeStep.advance())
                {
                    plan.steps.remove(nodeIndex);
                    if(--depth > 0 && grouped && plan.buffer.isEmpty())
                    {
                        // After both removals the GroupStep added for this node is again the last
                        // entry, so it is tried only when the node and edge steps both finished.
                        int groupIndex = plan.steps.size() - 1;
                        if(((Step)plan.steps.get(groupIndex)).advance())
                        {
                            plan.steps.remove(groupIndex);
                            depth--;
                        }
                    }
                }
            }
        }
        boolean flag = iterator.hasNext();
        // Nodes after the last group end would otherwise never be handed to a GroupStep.
        if(!flag && !pending.isEmpty())
        {
            GroupStep gs = new GroupStep(plan, pending);
            int groupIndex = plan.steps.size();
            plan.steps.add(gs);
            depth++;
            if(gs.advance())
            {
                plan.steps.remove(groupIndex);
                depth--;
            }
            pending = new ArrayList();
        }
        return !iterator.hasNext() && depth == 0;
    }
}
