// Stand-in for the host platform: only what the parts call.
package com.intellij;

import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.util.messages.Topic;

public final class ProjectTopics {
  public static final Topic<ModuleRootListener> PROJECT_ROOTS = new Topic<>("project root changes", ModuleRootListener.class);

  public static final Topic<com.intellij.openapi.project.ModuleListener> MODULES = new Topic<>("modules added or removed", com.intellij.openapi.project.ModuleListener.class);
}
