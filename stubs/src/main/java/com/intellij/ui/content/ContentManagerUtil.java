// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.content;

import com.intellij.openapi.actionSystem.DataContext;

/** Finds the tabs (content manager) that an action's context is in. */
public final class ContentManagerUtil {
  /** The content manager that the context gives; null where it gives none. */
  public static ContentManager getContentManagerFromContext(DataContext context, boolean requiresVisibleToolWindow) {
    return context.getData("contentManager") instanceof ContentManager manager ? manager : null;
  }
}
