// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram.extras;

import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramPresentationModel;

/** Edits the model behind an edge that the user double-clicks. */
public interface EditEdgeHandler<T> {
  boolean doEdit(DiagramEdge<T> edge, DiagramPresentationModel presentationModel);
}
