package com.intellij.database.console;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;

/** The actions run now and then on an open connection (such as the keep-alive query), each registered under {@link #EP}. */
public final class ConnectionTimer {
  public static final ExtensionPointName<ActionDescriptor> EP = ExtensionPointName.create("com.intellij.database.connectionTimerAction");

  private ConnectionTimer() {
  }

  /** One kind of timed action: how long to wait, whether the connection wants it, and the action itself. */
  public interface ActionDescriptor {
    long getTimeout(@NotNull ConnectionTimerLauncher launcher);

    boolean isEnabled(@NotNull ConnectionTimerLauncher launcher);

    @NotNull Runnable action(@NotNull ConnectionTimerLauncher launcher);
  }
}
