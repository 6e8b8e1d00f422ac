// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

public class IdeTooltipManager {
  private static final IdeTooltipManager INSTANCE = new IdeTooltipManager();
  private IdeTooltip current;

  /** A pane that shows the hint's text as HTML. */
  public static javax.swing.JEditorPane initPane(String text, com.intellij.ui.HintHint hintHint, javax.swing.JLayeredPane layeredPane) {
    javax.swing.JEditorPane pane = new javax.swing.JEditorPane("text/html", text);
    pane.setEditable(false);
    return pane;
  }

  public static IdeTooltipManager getInstance() {
    return INSTANCE;
  }

  public IdeTooltip show(IdeTooltip tooltip, boolean now, boolean animationEnabled) {
    current = tooltip;
    return tooltip;
  }

  public boolean hideCurrentNow(boolean animationEnabled) {
    boolean had = current != null;
    current = null;
    return had;
  }
}
