// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JLabel;
import javax.swing.event.HyperlinkListener;

public class HoverHyperlinkLabel extends JLabel {
  public HoverHyperlinkLabel(String text) {
    super(text);
  }

  public void addHyperlinkListener(HyperlinkListener listener) {
  }

  public HoverHyperlinkLabel(String text, java.awt.Color color) {
    this(text);
  }
}
