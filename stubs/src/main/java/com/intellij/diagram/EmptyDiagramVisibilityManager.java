// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

/** A visibility manager without visibility levels. */
public class EmptyDiagramVisibilityManager implements DiagramVisibilityManager {
}
