// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components;

/** A file that holds the states of components. */
public interface StateStorage {
  boolean hasState(String componentName, boolean reloadData);
}
