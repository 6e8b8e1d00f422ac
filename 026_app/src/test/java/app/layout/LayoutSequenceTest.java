/*
 * Tests LayoutSequence, which chains stages so that each hands the graph on to the next and the
 * tail layouter runs last. The canLayout answer of the head depends on every member of the chain.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class LayoutSequenceTest {

    /**
     * Builds a stage that logs its name and then calls super.doLayout; the expected log order
     * shows that this call passes the layout on to the next member.
     */
    private static LayoutStage stage(List<String> log, String name) {
        return new LayoutStage() {
            @Override
            public void doLayout(LayoutGraph graph) {
                log.add(name);
                super.doLayout(graph);
            }
        };
    }

    @Test
    void stagesRunInTurnAndEndWithTheTail() {
        List<String> log = new ArrayList<>();
        // "b" is added after construction, yet it runs between the head "a" and the tail.
        LayoutSequence sequence = new LayoutSequence(stage(log, "a"), graph -> log.add("tail"));
        sequence.addLayout(stage(log, "b"));

        sequence.doLayout(new LayoutGraph());
        assertEquals(List.of("a", "b", "tail"), log);
    }

    @Test
    void theHeadAsksTheWholeChain() {
        Layouter refusing = new Layouter() {
            @Override
            public boolean canLayout(LayoutGraph graph) {
                return false;
            }

            @Override
            public void doLayout(LayoutGraph graph) {
            }
        };
        // The plain head stage would accept the graph, but the tail refuses it, so the whole
        // sequence reports false.
        LayoutSequence sequence = new LayoutSequence(new LayoutStage(), refusing);
        assertFalse(sequence.canLayout(new LayoutGraph()));
    }
}
