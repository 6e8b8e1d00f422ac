// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.content;

public interface ContentManagerListener {
  default void contentRemoved(ContentManagerEvent event) {
  }
}
