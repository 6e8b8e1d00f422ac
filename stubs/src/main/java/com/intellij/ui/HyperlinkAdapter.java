// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HyperlinkAdapter implements HyperlinkListener {
  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) hyperlinkActivated(e);
  }

  protected void hyperlinkActivated(HyperlinkEvent e) {
  }
}
