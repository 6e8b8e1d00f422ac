// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.errorTreeView;

import java.util.ArrayList;
import java.util.List;

/** The messages a message view shows, in the order they were added. */
public class ErrorViewStructure {
  private final List<ErrorTreeElement> myElements = new ArrayList<>();

  public synchronized void addSimpleMessageElement(ErrorTreeElement element) {
    myElements.add(element);
  }

  public synchronized void clear() {
    myElements.clear();
  }

  public synchronized List<ErrorTreeElement> getElements() {
    return new ArrayList<>(myElements);
  }
}
