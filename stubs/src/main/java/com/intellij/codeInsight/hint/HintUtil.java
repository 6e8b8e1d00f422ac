// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hint;

import com.intellij.ui.SimpleColoredText;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Labels here are plain Swing components, a SimpleColoredText is shown through its toString() and
 * the colors are fixed, whereas IntelliJ builds styled hint labels and takes the colors from its
 * color scheme.
 */
public class HintUtil {
  public static JComponent createInformationLabel(SimpleColoredText text) {
    return new JLabel(text.toString());
  }

  public static JComponent createErrorLabel(String text) {
    return new javax.swing.JLabel(text);
  }

  public static java.awt.Color getErrorColor() {
    return java.awt.Color.PINK;
  }

  /** A label of the HTML text whose links go to the listener. */
  public static JComponent createInformationLabel(String text, javax.swing.event.HyperlinkListener hyperlinkListener,
                                                  java.awt.event.MouseListener mouseListener,
                                                  com.intellij.openapi.util.Ref<? super com.intellij.util.Consumer<? super String>> updatedTextConsumer) {
    javax.swing.JEditorPane pane = new javax.swing.JEditorPane("text/html", text);
    pane.setEditable(false);
    if (hyperlinkListener != null) pane.addHyperlinkListener(hyperlinkListener);
    if (mouseListener != null) pane.addMouseListener(mouseListener);
    if (updatedTextConsumer != null) updatedTextConsumer.set((com.intellij.util.Consumer<String>)pane::setText);
    return pane;
  }

  public static JComponent createInformationLabel(String text) {
    return new JLabel(text);
  }

  public static java.awt.Color getInformationColor() {
    return java.awt.Color.LIGHT_GRAY;
  }

  /** The text of the hint's label, if it is one. */
  public static String getHintLabel(JComponent hintComponent) {
    return hintComponent instanceof javax.swing.JLabel label ? label.getText() : null;
  }

  public static javax.swing.Icon getHintIcon(JComponent hintComponent) {
    return hintComponent instanceof javax.swing.JLabel label ? label.getIcon() : null;
  }
}
