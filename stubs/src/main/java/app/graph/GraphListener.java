// Stand-in for the host platform: only what the parts call.
package app.graph;

public interface GraphListener {
    void onGraphEvent(GraphEvent event);
}
