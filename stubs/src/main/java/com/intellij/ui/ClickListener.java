// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** Hears of clicks on a component, with their count. */
public abstract class ClickListener {
  public abstract boolean onClick(java.awt.event.MouseEvent event, int clickCount);

  public void installOn(java.awt.Component component) {
    component.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent e) {
        if (onClick(e, e.getClickCount())) e.consume();
      }
    });
  }
}
