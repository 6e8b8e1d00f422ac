// Stand-in for the host platform: only what the parts call.
package app.ui.tree;

public interface NodeEventListener {
    void onNodeEvent(ModelEvent event);
}
