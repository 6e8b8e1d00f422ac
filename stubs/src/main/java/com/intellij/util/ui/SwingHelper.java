// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import java.awt.Color;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

/** Swing helpers. */
public final class SwingHelper {
  private SwingHelper() {
  }

  /** A label of HTML text whose links hand their target to the consumer. */
  public static JEditorPane createHtmlLabel(String bodyInnerHtml, Color foreground, com.intellij.util.Consumer<? super String> linkListener) {
    JEditorPane pane = new JEditorPane("text/html", "<html><body>" + bodyInnerHtml + "</body></html>");
    pane.setEditable(false);
    pane.setOpaque(false);
    if (foreground != null) pane.setForeground(foreground);
    if (linkListener != null) {
      pane.addHyperlinkListener(e -> {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) linkListener.consume(e.getDescription());
      });
    }
    return pane;
  }
}
