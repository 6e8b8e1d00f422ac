// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

/** Hears of changes of DOM elements. */
public interface DomEventListener {
  default void eventOccured(Object event) {
  }
}
