// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;

public interface ToolWindow {

  default ContentManager getContentManager() {
    return null;
  }

  default void activate(Object p0) {
  }

  default void setIcon(javax.swing.Icon p0) {
  }
}
