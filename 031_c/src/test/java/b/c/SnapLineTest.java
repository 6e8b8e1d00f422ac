/*
 * Tests pairs of nodes whose boxes come from a map through the boxes helper: a separated pair
 * checked on one axis and then, with its boxes transposed, on the other; pairs that give no lines;
 * and a listener that acts on only one event kind. The go owner's flags set which lines are
 * expected, and a flag once set stays on for later calls in the same test.
 */
package b.c;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class SnapLineTest {

    /**
     * Fixed box whose d, c, a and b return the x, y, w and h given to the constructor.
     */
    static class Box extends gu {
        final double x, y, w, h;

        Box(double x, double y, double w, double h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        public double d() { return x; }
        public double c() { return y; }
        public double a() { return w; }
        public double b() { return h; }
    }

    /**
     * A node missing from the map comes back as null, and a map value that is not a gu fails the
     * cast.
     */
    static ex boxes(Map boxes) {
        return new ex() {
            public gu c_9(b.e.s node) {
                return (gu) boxes.get(node);
            }
        };
    }

    @Test
    void separatedNodesGiveGapAndDistanceLines() {
        go owner = new go();
        owner.nodeLines = true;
        b.e.s upper = new b.e.s();
        b.e.s lower = new b.e.s();
        // one above the other, sharing x 20..50
        ex g = boxes(Map.of(upper, new Box(0, 0, 50, 10), lower, new Box(20, 40, 60, 10)));
        List nodeLines = new ArrayList();
        List segmentLines = new ArrayList();

        // The gap on y runs from 10, the bottom of upper, to 40, the top of lower.
        new dI(owner, g, nodeLines, segmentLines).a(upper, lower, true, 0, 100);

        assertEquals(3, nodeLines.size());
        assertEquals(1, segmentLines.size());
        assertSame(segmentLines.get(0), nodeLines.get(0));
        assertTrue(nodeLines.get(0) instanceof eL);

        // the same pair seen with the axes swapped: side by side
        List sideLines = new ArrayList();
        // These are the first boxes with x and y swapped; with centerLines now also set, six lines
        // are expected where three came before.
        ex side = boxes(Map.of(upper, new Box(0, 0, 10, 50), lower, new Box(40, 20, 10, 60)));
        owner.centerLines = true;
        new dK(owner, side, sideLines, new ArrayList()).a(upper, lower, false, 0, 100);
        assertEquals(6, sideLines.size());
    }

    @Test
    void shortOverlapsAndOverlappingNodesGiveNoLines() {
        go owner = new go();
        owner.nodeLines = true;
        owner.centerLines = true;
        b.e.s first = new b.e.s();
        b.e.s second = new b.e.s();
        List lines = new ArrayList();
        // Both lists are one list, so the single emptiness check below covers node and segment
        // lines of both calls.
        new dI(owner, boxes(Map.of(first, new Box(0, 0, 50, 10), second, new Box(0, 40, 50, 10))), lines, lines)
                .a(first, second, true, 0, 9.9);
        // the nodes overlap on the sweep axis
        new dI(owner, boxes(Map.of(first, new Box(0, 0, 50, 30), second, new Box(0, 20, 50, 30))), lines, lines)
                .a(first, second, true, 0, 50);
        assertTrue(lines.isEmpty());
    }

    @Test
    void onlyEventKindFourRefreshes() {
        int[] refreshed = new int[1];
        s outer = new s();
        outer.n = new s() {
            public void z_3() {
                refreshed[0]++;
            }
        };
        // Expects z_3 to run once: for the event whose a() returns 4, and not for the plain b.d.c
        // that follows.
        dJ listener = new dJ(outer);
        listener.a(new b.d.c() {
            public int a() {
                return 4;
            }
        });
        listener.a(new b.d.c());
        assertEquals(1, refreshed[0]);
    }
}
