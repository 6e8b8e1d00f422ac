// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.panel;

import javax.swing.JLabel;

public class ComponentPanelBuilder {
  private final javax.swing.JComponent myComponent;
  private String myLabel;
  private String myTooltip;
  private String myComment;

  public ComponentPanelBuilder(javax.swing.JComponent component) {
    myComponent = component;
  }

  public ComponentPanelBuilder withLabel(String label) {
    myLabel = label;
    return this;
  }

  /** A comment shown below the component. */
  public ComponentPanelBuilder withComment(String comment) {
    myComment = comment;
    return this;
  }

  public ComponentPanelBuilder withTooltip(String tooltip) {
    myTooltip = tooltip;
    return this;
  }

  /** The component with its label before it. */
  public javax.swing.JPanel createPanel() {
    javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout());
    if (myLabel != null) panel.add(new JLabel(myLabel), java.awt.BorderLayout.WEST);
    panel.add(myComponent, java.awt.BorderLayout.CENTER);
    if (myTooltip != null) myComponent.setToolTipText(myTooltip);
    if (myComment != null) panel.add(new JLabel(myComment), java.awt.BorderLayout.SOUTH);
    return panel;
  }
  public static JLabel createCommentComponent(String commentText, boolean isCommentBelow, int maxLineLength, boolean allowAutoWrapping) {
    return new JLabel(commentText);
  }

  public static JLabel createCommentComponent(String commentText, boolean isCommentBelow) {
    return new JLabel(commentText);
  }

  /** A link after the tooltip, which runs the action when clicked. */
  public ComponentPanelBuilder withTooltipLink(String linkText, Runnable action) {
    return this;
  }
}
