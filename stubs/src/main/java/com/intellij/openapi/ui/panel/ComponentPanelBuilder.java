// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.panel;

import javax.swing.JLabel;

public class ComponentPanelBuilder {
  public static JLabel createCommentComponent(String commentText, boolean isCommentBelow, int maxLineLength, boolean allowAutoWrapping) {
    return new JLabel(commentText);
  }

  public static JLabel createCommentComponent(String commentText, boolean isCommentBelow) {
    return new JLabel(commentText);
  }
}
