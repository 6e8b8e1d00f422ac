// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.content;

import com.intellij.openapi.util.UserDataHolder;

/**
 * Every method has a default body here, so setters like setDisplayName drop their values; the
 * platform interface leaves them abstract.
 */
public interface Content extends UserDataHolder, com.intellij.openapi.Disposable {
  @Override
  default void dispose() {
  }

  default boolean isValid() {
    return true;
  }

  /** Disposes the disposable with the content. */
  default void setDisposer(com.intellij.openapi.Disposable disposer) {
    com.intellij.openapi.util.Disposer.register(this, disposer);
  }

  default void setCloseable(boolean closeable) {
  }

  default boolean isCloseable() {
    return false;
  }

  default javax.swing.JComponent getComponent() {
    return null;
  }

  default String getDisplayName() {
    return null;
  }

  default void setDisplayName(String displayName) {
  }

  default String getDescription() {
    return null;
  }

  default void setDescription(String description) {
  }

  default void setIcon(javax.swing.Icon icon) {
  }

  default javax.swing.Icon getIcon() {
    return null;
  }

  default ContentManager getManager() {
    return null;
  }

  default boolean isPinned() {
    return false;
  }

  default void setPinned(boolean pinned) {
  }

  default void setPinnable(boolean pinnable) {
  }

  default boolean isPinnable() {
    return false;
  }

  default String getTabName() {
    return getDisplayName();
  }

  /** What is disposed with the content: its component, where that is disposable. */
  default com.intellij.openapi.Disposable getDisposer() {
    // Ignores setDisposer here; the platform's content returns the disposer set.
    return getComponent() instanceof com.intellij.openapi.Disposable disposable ? disposable : null;
  }

  default javax.swing.JComponent getPreferredFocusableComponent() {
    return getComponent();
  }

  /** Whether closing the content disposes it. */
  default void setShouldDisposeContent(boolean value) {
  }

  default void setPreferredFocusableComponent(javax.swing.JComponent component) {
  }

  default void setHelpId(String helpId) {
  }

  default void setActions(com.intellij.openapi.actionSystem.ActionGroup actions, String place, javax.swing.JComponent contextComponent) {
  }
}
