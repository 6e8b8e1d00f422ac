/*
 * Creates a Handle at a position, from a type code and a selected flag.
 */
package app.table;

public interface HandleFactory {
    Handle createHandle(double x, double y, int type, boolean selected);
}
