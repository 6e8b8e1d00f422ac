/*
 * Drives the handler with two animation events and checks the graph's update counter: an event
 * built with type 3 leaves it at zero, and one with type 4 raises it to one.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import b.anim.AnimationEvent;
import org.junit.jupiter.api.Test;

class GraphEventHandlerTest {

    @Test
    void onlyAnEventOfTypeFourRedrawsTheViews() {
        Graph graph = new Graph();
        GraphEventHandler handler = new GraphEventHandler(new LayoutOwner(), graph);

        handler.onAnimationEvent(new AnimationEvent(3));
        assertEquals(0, graph.updateCount());
        handler.onAnimationEvent(new AnimationEvent(4));
        assertEquals(1, graph.updateCount());
    }
}
