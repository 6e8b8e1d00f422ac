// Stand-in for the host platform: only what the parts call.
package com.intellij.platform;

/** The settings part of a new-project page. */
public interface ProjectGeneratorPeer<T> {
  T getSettings();
}
