/*
 * Checks ConfigRegistry.setNodeConfig, which takes a map keyed by realizer-type class. The node
 * subclass records each call made on it. This lets the test check which parts land in the node's
 * config and the order of the handler, updateRealizer and notifyChanged calls.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ConfigRegistryTest {

    /**
     * Records calls in order, so the list can be compared against an expected sequence.
     */
    static class RecordingNode extends GraphNode {
        final List calls = new ArrayList();

        public void updateRealizer() {
            calls.add("update");
        }

        public void notifyChanged() {
            calls.add("changed");
        }
    }

    @Test
    void nodeConfigTakesEachPartByItsClassAndRunsTheHandlerFirst() {
        RecordingNode node = new RecordingNode();
        ShapeRealizerType shape = new ShapeRealizerType();
        HandlerRealizerType handler = new HandlerRealizerType() {
            public void handleNode(GraphNode n) {
                ((RecordingNode) n).calls.add("handler");
            }
        };
        // Keys are the classes themselves. TextRealizerType has no entry, so the text part stays
        // null.
        Map map = new HashMap();
        map.put(ShapeRealizerType.class, shape);
        map.put(HandlerRealizerType.class, handler);

        ConfigRegistry.setNodeConfig(node, "mine", map);

        assertSame(shape, node.config.shapeConfig);
        assertSame(handler, node.config.handlerConfig);
        assertNull(node.config.textConfig);
        // handleNode runs first, then updateRealizer, then notifyChanged.
        assertEquals(List.of("handler", "update", "changed"), node.calls);
    }

    @Test
    void valueUnderTheWrongClassKeyFails() {
        Map map = new HashMap();
        // A ShapeRealizerType stored under the TextRealizerType key must make setNodeConfig throw
        // ClassCastException.
        map.put(TextRealizerType.class, new ShapeRealizerType());
        assertThrows(ClassCastException.class, () -> ConfigRegistry.setNodeConfig(new GraphNode(), "bad", map));
    }
}
