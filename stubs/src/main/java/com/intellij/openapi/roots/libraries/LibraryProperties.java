// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.components.PersistentStateComponent;

/** The settings that a library of a kind keeps, saved with the library; two are alike where they are equal. */
public abstract class LibraryProperties<T> implements PersistentStateComponent<T> {
  @Override
  public abstract boolean equals(Object obj);

  @Override
  public abstract int hashCode();
}
