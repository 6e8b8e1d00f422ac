// Stand-in for the host platform: only what the parts call.
package app.table;

/** Draws a view's graph; the stand-in draws nothing. */
public class Renderer {
}
