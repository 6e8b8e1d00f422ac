// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

import java.util.ArrayList;
import java.util.List;

/** Committables committed, reset, highlighted and disposed together. */
public class CompositeCommittable implements Committable, Highlightable {
  private final List<Committable> myComponents = new ArrayList<>();

  public final <T extends Committable> T addComponent(T panel) {
    myComponents.add(panel);
    return panel;
  }

  public List<Committable> getComponents() {
    return myComponents;
  }

  @Override
  public void commit() {
    for (Committable component : myComponents) component.commit();
  }

  @Override
  public void reset() {
    for (Committable component : myComponents) component.reset();
  }

  @Override
  public void updateHighlighting() {
    for (Committable component : myComponents) {
      if (component instanceof Highlightable highlightable) highlightable.updateHighlighting();
    }
  }

  @Override
  public void dispose() {
    for (Committable component : myComponents) component.dispose();
  }
}
