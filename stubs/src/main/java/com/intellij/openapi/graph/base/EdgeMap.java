// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.base;

/** Data kept per edge. */
public class EdgeMap extends DataMap {
}
