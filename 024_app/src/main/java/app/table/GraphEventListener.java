/*
 * Receives a Graph2DEvent through its single callback method.
 */
package app.table;

public interface GraphEventListener {

    void onGraph2DEvent(Graph2DEvent event);
}
