// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.view.tree;

/** What a model tree shows. */
public interface JamTreeParameters {
  default boolean showMembers() {
    return false;
  }
}
