// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.settings;

import com.intellij.debugger.ui.tree.render.ClassRenderer;

public class NodeRendererSettings {
  private static final NodeRendererSettings INSTANCE = new NodeRendererSettings();
  private final ClassRenderer myClassRenderer = new ClassRenderer();

  public static NodeRendererSettings getInstance() {
    return INSTANCE;
  }

  public ClassRenderer getClassRenderer() {
    return myClassRenderer;
  }
}
