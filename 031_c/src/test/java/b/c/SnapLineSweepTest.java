/*
 * Expects a sweep over two side-by-side nodes to give three node lines, the first a gap line that
 * is also the only segment line. The graph and the ex stub read the same box map, so both see each
 * node at the same place.
 */
package b.c;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class SnapLineSweepTest {

    @Test
    void sweepFindsTheGapBetweenNodesSideBySide() {
        b.e.s left = new b.e.s();
        b.e.s right = new b.e.s();
        Map<b.e.s, b.b.bd> boxes = Map.of(left, new b.b.bd(0, 0, 10, 50), right, new b.b.bd(40, 20, 10, 60));
        b.b.an graph = new b.b.an() {
            public b.b.bd c_3(Object node) {
                return boxes.get(node);
            }
        };
        ex sameBoxes = new ex() {
            public gu c_9(b.e.s node) {
                b.b.bd box = boxes.get(node);
                return new SnapLineTest.Box(box.d(), box.c(), box.a(), box.b());
            }
        };
        go owner = new go();
        owner.nodeLines = true;
        List nodeLines = new ArrayList();
        List segmentLines = new ArrayList();

        new dK(owner, sameBoxes, nodeLines, segmentLines).a(graph, List.of(left, right), null, true);

        // the gap line and the two distance lines of the one pair; they share y 20..50
        assertEquals(3, nodeLines.size());
        assertEquals(List.of(nodeLines.get(0)), segmentLines);
        eL gap = assertInstanceOf(eL.class, nodeLines.get(0));
        // Reading the boxes as x, y, width and height, left spans x 0..10 and right x 40..50, so
        // the gap runs from 10 to 40 with its centre at x 25, and y 35 is the middle of the shared
        // 20..50.
        assertEquals(25.0, gap.point.x);
        assertEquals(35.0, gap.point.y);
        assertEquals(10.0, gap.low);
        assertEquals(40.0, gap.high);
        assertSame(left, ((List) gap.key).get(0));
    }
}
