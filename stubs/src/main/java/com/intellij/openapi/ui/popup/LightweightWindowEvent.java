// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

public class LightweightWindowEvent {
  private final JBPopup myPopup;

  public LightweightWindowEvent(JBPopup popup) {
    myPopup = popup;
  }

  public JBPopup asPopup() {
    return myPopup;
  }
}
