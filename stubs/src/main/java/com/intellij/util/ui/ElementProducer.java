// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

/** Makes the new row of a table. */
public interface ElementProducer<E> {
  E createElement();

  default boolean canCreateElement() {
    return true;
  }
}
