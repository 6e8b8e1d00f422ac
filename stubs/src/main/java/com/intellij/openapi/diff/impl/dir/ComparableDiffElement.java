// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.diff.impl.dir;

/** An element that tells whether its content equals another's (null: not known). */
public interface ComparableDiffElement {
  default Boolean isContentEqual(com.intellij.ide.diff.DiffElement<?> other) {
    return null;
  }
}
