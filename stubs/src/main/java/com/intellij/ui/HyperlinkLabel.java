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

  public void addHyperlinkListener(HyperlinkListener listener) {
  }

  public HyperlinkLabel(String text, java.awt.Color background) {
    super(text);
  }

  public void setIconAtRight(boolean atRight) {
    setHorizontalTextPosition(atRight ? LEADING : TRAILING);
  }

  public void setHyperlinkTarget(String url) {
  }
}
