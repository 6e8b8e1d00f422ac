// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram.presentation;

/** What a diagram shows at the moment (its settings of the view). */
public interface DiagramState {
}
