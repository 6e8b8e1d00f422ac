// Stand-in for the host platform: only what the parts call.
package app.base;

/** Told of a graph's changes. */
public interface GraphListener {
  void onGraphEvent(GraphEvent event);
}
