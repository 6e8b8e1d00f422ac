/*
 * Asks each plugin registered under the suppressor extension point whether to hide a watcher
 * suggestion for a file, and suppresses it as soon as any one of them says yes.
 */
package com.intellij.plugins.watcher.config;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Lets a plugin keep a watcher from being suggested for a file.
 */
public interface BackgroundTaskSuppressor {
  ExtensionPointName<BackgroundTaskSuppressor> EP_NAME = ExtensionPointName.create("com.intellij.plugins.watcher.suppressor");

  boolean suppress(@NotNull PsiFile file, @NotNull TaskOptions options);

  static boolean checkSuppress(@NotNull PsiFile file, @NotNull TaskOptions options) {
    for (BackgroundTaskSuppressor suppressor : EP_NAME.getExtensionList()) {
      // Stops at the first suppressor that answers true, so later ones are not asked; with no
      // extensions registered the result is false.
      if (suppressor.suppress(file, options)) return true;
    }
    return false;
  }
}
