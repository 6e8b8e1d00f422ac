// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.base;

/** Data kept per node. */
public class NodeMap extends DataMap {
}
