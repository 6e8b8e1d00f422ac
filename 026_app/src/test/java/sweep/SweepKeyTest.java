/*
 * Checks that sweep keys with equal values are ordered by type alone: start, then point, then end.
 */
package sweep;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

class SweepKeyTest {

    @Test
    void keysOfEqualValueSortStartThenPointThenEnd() {
        List<SweepKey> keys = new ArrayList<>();
        // The keys go in opposite to the expected order, so the check passes only if the
        // comparison itself ranks the types.
        for (byte type : new byte[] {SweepKey.TYPE_END, SweepKey.TYPE_POINT, SweepKey.TYPE_START}) {
            keys.add(new SweepKey(type, 5.0) {});
        }
        Collections.sort(keys);
        List<Byte> types = new ArrayList<>();
        for (SweepKey key : keys) {
            types.add(key.getType());
        }
        assertEquals(List.of(SweepKey.TYPE_START, SweepKey.TYPE_POINT, SweepKey.TYPE_END), types);
    }
}
