// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JLabel;
import javax.swing.event.HyperlinkListener;

public class HyperlinkLabel extends JLabel {
  public HyperlinkLabel() {
  }

  public HyperlinkLabel(String text) {
    super(text);
  }

  public void setHyperlinkText(String text) {
    setText(text);
  }

  public void setHtmlText(String text) {
    setText(text);
  }

  private final java.util.List<HyperlinkListener> myListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  public void addHyperlinkListener(HyperlinkListener listener) {
    myListeners.add(listener);
  }

  /** Follows the link, as a click on it does: the listeners get the activation. */
  public void doClick() {
    javax.swing.event.HyperlinkEvent event =
      new javax.swing.event.HyperlinkEvent(this, javax.swing.event.HyperlinkEvent.EventType.ACTIVATED, null, getText());
    for (HyperlinkListener listener : myListeners) listener.hyperlinkUpdate(event);
  }

  public HyperlinkLabel(String text, java.awt.Color background) {
    super(text);
  }

  public void setIconAtRight(boolean atRight) {
    setHorizontalTextPosition(atRight ? LEADING : TRAILING);
  }

  /**
   * This stub ignores the URL, while the platform's label opens it when the link is clicked.
   */
  public void setHyperlinkTarget(String url) {
  }

  public void setHyperlinkText(String beforeLinkText, String linkText, String afterLinkText) {
    setText(beforeLinkText + linkText + afterLinkText);
  }
}
