/*
 * Callback reporting whether a point hits something belonging to a binding.
 */
package app.table;

public interface PortLabel {
    boolean hitTest(Binding binding, double x, double y);
}
