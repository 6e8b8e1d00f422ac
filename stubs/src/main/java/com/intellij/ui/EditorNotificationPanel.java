// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.editor.colors.ColorKey;

import javax.swing.JPanel;
import java.awt.BorderLayout;

public class EditorNotificationPanel extends JPanel {
  /** The panel's links and controls, at its right. */
  protected final JPanel myLinksPanel = new JPanel();

  public EditorNotificationPanel() {
    super(new BorderLayout());
    add(myLinksPanel, BorderLayout.EAST);
  }

  /**
   * The colour key is ignored, while the platform panel takes its background from it.
   */
  public EditorNotificationPanel(ColorKey backgroundColorKey) {
    this();
  }

  public EditorNotificationPanel(java.awt.Color backgroundColor) {
    this();
    setBackground(backgroundColor);
  }

  private String myText;

  public void setText(String text) {
    myText = text;
  }

  public String getText() {
    return myText;
  }

  public HyperlinkLabel createActionLabel(String text, Runnable action) {
    return createActionLabel(text, action, true);
  }

  /** A link in the panel that runs the action when followed. */
  public HyperlinkLabel createActionLabel(String text, Runnable action, boolean showInDumbMode) {
    HyperlinkLabel label = new HyperlinkLabel(text);
    label.addHyperlinkListener(e -> action.run());
    myLinksPanel.add(label);
    return label;
  }

  public HyperlinkLabel createActionLabel(String text, String actionId) {
    // The actionId is ignored, so a click does nothing, whereas the platform panel runs that
    // action.
    HyperlinkLabel label = new HyperlinkLabel(text);
    add(label);
    return label;
  }

  public static java.awt.Color getToolbarBackground() {
    return java.awt.Color.white;
  }

  protected void executeAction(String actionId) {
  }

  protected String getActionPlace() {
    return "";
  }

  public com.intellij.codeInsight.intention.IntentionActionWithOptions getIntentionAction() {
    return null;
  }
}
