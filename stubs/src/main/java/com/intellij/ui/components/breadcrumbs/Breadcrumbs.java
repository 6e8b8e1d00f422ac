// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.breadcrumbs;

import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import javax.swing.JComponent;

/** A bar of crumbs; selecting one tells the listeners. */
public class Breadcrumbs extends JComponent {
  private final List<Crumb> crumbs = new ArrayList<>();
  private final List<BiConsumer<? super Crumb, ? super InputEvent>> selectListeners = new ArrayList<>();

  public void setCrumbs(Iterable<? extends Crumb> crumbs) {
    this.crumbs.clear();
    for (Crumb crumb : crumbs) this.crumbs.add(crumb);
    repaint();
  }

  public Iterable<Crumb> getCrumbs() {
    return crumbs;
  }

  public void onSelect(BiConsumer<? super Crumb, ? super InputEvent> listener) {
    selectListeners.add(listener);
  }

  protected void select(Crumb crumb, InputEvent event) {
    for (BiConsumer<? super Crumb, ? super InputEvent> listener : selectListeners) listener.accept(crumb, event);
  }
}
