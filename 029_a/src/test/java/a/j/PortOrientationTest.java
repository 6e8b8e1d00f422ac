/*
 * Checks return values and exceptions of b7, bC and bB through the calls below. It covers the
 * static b7.a overloads that take a byte and a mask or an angle, the paired setters and getters of
 * bC, and the null check and read-back of bB.
 */
package a.j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PortOrientationTest {

    @Test
    void eachOrientationTestsItsOwnDirectionBit() {
        // The assertions pair each byte from 0 to 3 with one single-bit mask. For byte 1, the mask
        // with the other three bits set must give false.
        assertTrue(b7.a((byte) 0, 0x1));
        assertTrue(b7.a((byte) 1, 0x8));
        assertTrue(b7.a((byte) 2, 0x4));
        assertTrue(b7.a((byte) 3, 0x2));
        assertFalse(b7.a((byte) 1, 0x1 | 0x2 | 0x4));
        // orientations outside 0..3 never mirror
        assertFalse(b7.a((byte) 4, 0xF));
    }

    @Test
    void unitOffsetOfAnAnglePointsFromNegativeY() {
        // Angle 0 must give (0, -1) and π/2 must give (1, 0), read through a() and d() to within
        // 1e-9.
        a.e.N up = b7.a(0.0);
        assertEquals(0.0, up.a(), 1e-9);
        assertEquals(-1.0, up.d(), 1e-9);
        a.e.N right = b7.a(Math.PI / 2);
        assertEquals(1.0, right.a(), 1e-9);
        assertEquals(0.0, right.d(), 1e-9);
    }

    @Test
    void partitionCountBoundsRejectNegativeValues() {
        bC stage = new bC();
        // A new bC returns Integer.MAX_VALUE from a(). Afterwards, b(3) is read back through a()
        // and a(1) through b().
        assertEquals(Integer.MAX_VALUE, stage.a());
        stage.b(3);
        stage.a(1);
        assertEquals(3, stage.a());
        assertEquals(1, stage.b());
        assertThrows(IllegalArgumentException.class, () -> stage.b(-1));
        assertThrows(IllegalArgumentException.class, () -> stage.a(-1));
        // The rejected a(-1) leaves the earlier value 3 in place.
        assertEquals(3, stage.a());
    }

    @Test
    void portRejectsNullState() {
        bB port = new bB();
        // The cast selects the overload of a that takes an ad. Passing null throws
        // IllegalArgumentException, and a_4 must return the very instance that was set.
        assertThrows(IllegalArgumentException.class, () -> port.a((ad) null));
        ad state = new ad();
        port.a(state);
        assertTrue(port.a_4() == state);
    }
}
