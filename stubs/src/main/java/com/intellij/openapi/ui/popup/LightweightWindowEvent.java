// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

public class LightweightWindowEvent {
  private final JBPopup myPopup;

  private final boolean myOk;

  public LightweightWindowEvent(JBPopup popup) {
    this(popup, false);
  }

  public LightweightWindowEvent(JBPopup popup, boolean ok) {
    myPopup = popup;
    myOk = ok;
  }

  /** Whether the popup was closed with OK. */
  public boolean isOk() {
    return myOk;
  }

  public JBPopup asPopup() {
    return myPopup;
  }
}
