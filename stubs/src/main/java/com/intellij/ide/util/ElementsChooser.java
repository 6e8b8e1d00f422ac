// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.List;

public class ElementsChooser<T> extends JPanel {
  private final List<T> myElements;
  private final List<T> myMarked;

  public ElementsChooser(List<T> elements, boolean marked) {
    myElements = new ArrayList<>(elements);
    myMarked = marked ? new ArrayList<>(elements) : new ArrayList<>();
  }

  protected String getItemText(T value) {
    return String.valueOf(value);
  }

  /**
   * This stub ignores the setting and draws no rows; the platform shows unmarked rows in another
   * colour when it is on.
   */
  public void setColorUnmarkedElements(boolean color) {
  }

  public List<T> getMarkedElements() {
    return new ArrayList<>(myMarked);
  }

  public void setElementMarked(T element, boolean marked) {
    if (marked) {
      if (!myMarked.contains(element)) myMarked.add(element);
    }
    else {
      myMarked.remove(element);
    }
  }

  /** Told when an element is marked or unmarked. */
  public interface ElementsMarkListener<T> {
    void elementMarkChanged(T element, boolean isMarked);
  }

  private final List<ElementsMarkListener<T>> myListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  public void addElementsMarkListener(ElementsMarkListener<T> listener) {
    myListeners.add(listener);
  }

  private void mark(T element, boolean marked) {
    boolean was = myMarked.contains(element);
    setElementMarked(element, marked);
    if (was != marked) for (ElementsMarkListener<T> listener : myListeners) listener.elementMarkChanged(element, marked);
  }

  public void setAllElementsMarked(boolean marked) {
    for (T element : myElements) mark(element, marked);
  }

  public void invertSelection() {
    for (T element : myElements) mark(element, !myMarked.contains(element));
  }

  protected javax.swing.Icon getItemIcon(T value) {
    return null;
  }
}
