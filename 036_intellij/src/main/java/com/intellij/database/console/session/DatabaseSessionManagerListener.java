package com.intellij.database.console.session;

import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

/** Told on {@link DatabaseSessionManager#getTopic()} when the manager opens or closes a session. */
public interface DatabaseSessionManagerListener extends EventListener {
  default void sessionOpened(@NotNull DatabaseSession session) {
  }

  default void sessionClosed(@NotNull DatabaseSession session) {
  }
}
