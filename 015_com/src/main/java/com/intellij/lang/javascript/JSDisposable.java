package com.intellij.lang.javascript;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

/** The parent that the JavaScript support's listeners and caches are disposed with: they live as long as the application. */
public final class JSDisposable implements Disposable {
  private static final JSDisposable INSTANCE = new JSDisposable();

  private JSDisposable() {
  }

  public static @NotNull JSDisposable getInstance() {
    return INSTANCE;
  }

  /** The same parent for each project: it lives as long as the application. */
  public static @NotNull JSDisposable getInstance(@NotNull com.intellij.openapi.project.Project project) {
    return INSTANCE;
  }

  @Override
  public void dispose() {
  }
}
