// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

/** Paints a graph's elements in a view. */
public class Graph2DRenderer {
}
