// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** How a hint looks and where it shows. */
public class HintHint {
  public HintHint() {
  }

  public HintHint(java.awt.Component originalComponent, java.awt.Point originalPoint) {
  }

  public HintHint setPreferredPosition(com.intellij.openapi.ui.popup.Balloon.Position position) {
    return this;
  }

  public HintHint setAwtTooltip(boolean awtTooltip) {
    return this;
  }

  public HintHint setShowImmediately(boolean showImmediately) {
    return this;
  }

  public HintHint setCalloutShift(int calloutShift) {
    return this;
  }
}
