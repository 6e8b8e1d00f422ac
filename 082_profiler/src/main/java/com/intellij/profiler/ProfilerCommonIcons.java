package com.intellij.profiler;

import com.intellij.ui.IconManager;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/**
 * Icons of the profiler's snapshot views.
 */
public final class ProfilerCommonIcons {
  private static @NotNull Icon load(String path) {
    return IconManager.getInstance().getIcon(path, ProfilerCommonIcons.class);
  }

  /** The back-traces view: calls leading up to a method. */
  public static final @NotNull Icon ArrowTopLeft = load("/icons/profiler/arrowTopLeft.svg");
  /** The merged-callees view: calls made from a method. */
  public static final @NotNull Icon ArrowDownRight = load("/icons/profiler/arrowDownRight.svg");
}
