// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.impl;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.ContentManager;

public class ContentManagerWatcher {
  /** Keeps the tool window available while its content manager has contents; the stand-in's windows always are. */
  public ContentManagerWatcher(ToolWindow toolWindow, ContentManager contentManager) {
  }

  public static void watchContentManager(ToolWindow toolWindow, ContentManager contentManager) {
  }
}
