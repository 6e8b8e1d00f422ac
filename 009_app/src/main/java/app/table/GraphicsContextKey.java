/*
 * A rendering-hint key that accepts only GraphicsContext values. Every instance is created with
 * the same fixed private key, and toString returns a fixed label.
 */
package app.table;

import java.awt.RenderingHints;

class GraphicsContextKey extends RenderingHints.Key {
    private static final long SERIAL_KEY;

    GraphicsContextKey() {
        super(6002);
    }

    public boolean isCompatibleValue(Object value) {
        return value instanceof GraphicsContext;
    }

    public String toString() {
        long key = SERIAL_KEY ^ 0x3e73613f54c1L;
        return "Graphics context key";
    }

    static {
        SERIAL_KEY = CodeTable.combine(164294577251700755L, -574655142783548333L, null).advance(264165131418637L);
    }
}
