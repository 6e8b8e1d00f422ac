/*
 * Project-level service holding the JavaScript language level: getInstance fetches the registered
 * implementation, getStoredLanguageLevel may return null when nothing is stored, and
 * getLanguageLevel never returns null.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSRootConfiguration {
  public static JSRootConfiguration getInstance(Project project) {
    return project.getService(JSRootConfiguration.class);
  }

  public abstract void storeLanguageLevelAndUpdateCaches(@Nullable JSLanguageLevel languageLevel);
  @Nullable
  public abstract JSLanguageLevel getStoredLanguageLevel();

  @NotNull
  public abstract JSLanguageLevel getLanguageLevel();

  /**
   * Passes through to the application-wide setting rather than any per-project value.
   */
  @Deprecated
  public boolean isOnlyTypeBasedCompletion() {
    return JSApplicationSettings.getInstance().isOnlyTypeBasedCompletion();
  }
}
