// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;

public interface ToolWindow {
  /** Content user data: show the content's icon on its tab. */
  com.intellij.openapi.util.Key<Boolean> SHOW_CONTENT_ICON = com.intellij.openapi.util.Key.create("ContentIcon");


  default ContentManager getContentManager() {
    return null;
  }

  default void activate(Object p0) {
  }

  /** Shows the tool window, then runs the runnable. */
  default void activate(Runnable runnable) {
    if (runnable != null) runnable.run();
  }

  default void setIcon(javax.swing.Icon p0) {
  }

  default String getId() {
    return null;
  }

  default javax.swing.Icon getIcon() {
    return null;
  }

  default void hide(Runnable runnable) {
    if (runnable != null) runnable.run();
  }

  default void setToHideOnEmptyContent(boolean hideOnEmpty) {
  }

  default boolean isVisible() {
    return false;
  }

  default void show(Runnable runnable) {
    if (runnable != null) runnable.run();
  }

  default void setAvailable(boolean available, Runnable runnable) {
    setAvailable(available);
  }

  default void setAvailable(boolean available) {
  }

  default boolean isAvailable() {
    return true;
  }

  default void setTitle(String title) {
  }

  /** The title on the tool window's stripe button. */
  default void setStripeTitle(String title) {
  }

  /** What is disposed with the tool window. */
  default com.intellij.openapi.Disposable getDisposable() {
    return com.intellij.openapi.project.ProjectManager.getInstance().getDefaultProject();
  }
}
