// Stand-in for the host platform: only what the parts call.
package app.table;

/** Paints a view's background. */
public interface BackgroundRenderer {
}
