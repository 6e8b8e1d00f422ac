// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

/** Paints over a component on the glass pane; it keeps whether its state changed since it was painted. */
public class AbstractPainter {
  private boolean myNeedsRepaint;

  public boolean needsRepaint() {
    return myNeedsRepaint;
  }

  /** The new value, marking a repaint where it differs from the old one. */
  protected <T> T setNeedsRepaint(T oldValue, T newValue) {
    if (!java.util.Objects.equals(oldValue, newValue)) myNeedsRepaint = true;
    return newValue;
  }

  public void executePaint(java.awt.Component component, java.awt.Graphics2D g) {
  }
}
