// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import com.intellij.openapi.Disposable;

import java.awt.event.MouseEvent;

/** A mode of a view: how it answers the mouse. */
public class ViewMode implements Disposable {
  private Graph2DView view;

  public void setView(Graph2DView view) {
    this.view = view;
  }

  public Graph2DView getView() {
    return view;
  }

  public void mouseClicked(MouseEvent e) {
  }

  /** What lies under the event's point; the stand-in view hits nothing. */
  public HitInfo getHitInfo(MouseEvent e) {
    return new HitInfo() {};
  }

  @Override
  public void dispose() {
  }
}
