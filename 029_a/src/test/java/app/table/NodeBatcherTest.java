/*
 * Tests NodeBatcher.advance on a LayoutPlan whose graph iterates a fixed node list and marks at
 * most one node as the group end. advance appends steps to plan.steps and sets bits in
 * plan.visited by node index. It returns false while work is left or while the plan's buffer holds
 * output.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Graph2;
import app.graph.GraphNode2;
import java.util.Iterator;
import java.util.List;
import org.junit.jupiter.api.Test;

class NodeBatcherTest {

    /**
     * getIndex supplies the bit position checked in plan.visited.
     */
    static class IndexedNode extends GraphNode2 {
        private final int index;

        IndexedNode(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * nodeIterator ignores its start argument and iterates the given list. A null groupEnd means
     * no node ends a group.
     */
    static LayoutPlan planOf(List nodes, GraphNode2 groupEnd) {
        LayoutPlan plan = new LayoutPlan();
        plan.graph = new Graph2() {
            public Iterator nodeIterator(Object start) {
                return nodes.iterator();
            }

            public boolean isGroupEnd(GraphNode2 node) {
                return node == groupEnd;
            }
        };
        return plan;
    }

    @Test
    void groupStepComesBeforeTheStepsOfTheNodeThatEndsTheGroup() {
        GraphNode2 first = new IndexedNode(1);
        GraphNode2 last = new IndexedNode(3);
        LayoutPlan plan = planOf(List.of(first, last), last);

        // the node and edge steps cannot finish on their own, so the walk reports unfinished work
        assertFalse(new NodeBatcher(plan).advance());

        // Each node yields a NodeStep and then an EdgeStep. The GroupStep comes before the pair
        // for last, the group end, giving 2 + 1 + 2 = 5 steps.
        assertEquals(5, plan.steps.size());
        assertTrue(plan.steps.get(0) instanceof NodeStep);
        assertTrue(plan.steps.get(1) instanceof EdgeStep);
        assertTrue(plan.steps.get(2) instanceof GroupStep);
        assertTrue(plan.steps.get(3) instanceof NodeStep);
        assertTrue(plan.steps.get(4) instanceof EdgeStep);
        // visited is indexed by getIndex, so bits 1 and 3 are set, not list positions 0 and 1.
        assertTrue(plan.visited.get(1) && plan.visited.get(3));
    }

    @Test
    void nodesLeftWithoutGroupEndGetAFinalGroupStep() {
        // With no group end, the single node yields a NodeStep and an EdgeStep, then a closing
        // GroupStep: three steps.
        LayoutPlan plan = planOf(List.of(new IndexedNode(0)), null);
        new NodeBatcher(plan).advance();
        assertEquals(3, plan.steps.size());
        assertTrue(plan.steps.get(2) instanceof GroupStep);
    }

    @Test
    void walkStopsWhileTheBufferHoldsOutput() {
        LayoutPlan plan = planOf(List.of(new IndexedNode(0)), null);
        // Output already waiting in the buffer stops the walk before any step is added.
        plan.buffer.add("pending output");
        assertFalse(new NodeBatcher(plan).advance());
        assertTrue(plan.steps.isEmpty());
    }
}
