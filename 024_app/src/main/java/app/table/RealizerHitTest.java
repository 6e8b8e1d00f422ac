package app.table;

/**
 * Reports whether the point x, y hits the given realizer.
 */
public interface RealizerHitTest {
    public boolean hitTest(DebugFlags realizer, double x, double y);
}
