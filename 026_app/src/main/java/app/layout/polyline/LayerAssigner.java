package app.layout.polyline;

/**
 * A strategy that assigns the nodes of a graph to layers.
 */
public interface LayerAssigner {
}
