/*
 * Traces SegmentRun merging segments from one start: matching segments add their shared length to
 * the size, and what is left of the longer one is kept.
 */
package layout.router.polyline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class SegmentRunTest {

    @Test
    void sharedLengthsAddUpAndTheLongerRestIsKept() {
        Object start = "a";
        SegmentRun run = new SegmentRun(0);
        run.merge(new Segment(start, "b", 1, 4));
        assertEquals(0, run.getSize());

        // 4 and 6 share 4, so the size becomes 4 and a rest of 6 − 4 = 2 stays in the run.
        run.merge(new Segment(start, "c", 1, 6));
        assertEquals(4, run.getSize());
        assertEquals(2, run.getSegment().getLength());

        // another direction does not match and leaves the run as it is
        run.merge(new Segment(start, "c", 2, 5));
        assertEquals(4, run.getSize());

        run.merge(new Segment(start, "c", 1, 2));
        // The rest of 2 and the new 2 share 2, so the size is 4 + 2 = 6 and nothing remains.
        assertEquals(6, run.getSize());
        assertFalse(run.hasSegment());
    }
}
