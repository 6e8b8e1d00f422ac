// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import java.awt.Font;

public class JBFont extends Font {
  private JBFont(Font font) {
    super(font);
  }

  public JBFont asBold() {
    return new JBFont(deriveFont(Font.BOLD));
  }

  public static JBFont label() {
    return new JBFont(new Font(Font.DIALOG, Font.PLAIN, 13));
  }
}
