// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Collection;

/** A list with one of its items selected. */
public class ListWithSelection<E> extends ArrayList<E> {
  public ListWithSelection(Collection<? extends E> collection) {
    super(collection);
  }
}
