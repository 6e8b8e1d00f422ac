/*
 * Callbacks published on the session topic. The message bus session fires renamed from setTitle
 * and the client events from attach, detach and exchange; attach and detach announce only visible,
 * non-ephemeral clients. Implementations must provide all six methods unless they extend Adapter.
 */
package com.intellij.database.console.session;

import com.intellij.database.console.client.VisibleDatabaseSessionClient;
import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

/** Hears sessions open, close and get renamed, and clients come, go and move between sessions (on DatabaseSession.topic). */
public interface DatabaseSessionStateListener extends EventListener {
  void sessionOpened(@NotNull DatabaseSession session);

  void sessionClosed(@NotNull DatabaseSession session);

  void renamed(@NotNull DatabaseSession session);

  void clientAttached(@NotNull VisibleDatabaseSessionClient client);

  void clientDetached(@NotNull VisibleDatabaseSessionClient client);

  /**
   * From is the session the client left and to is the one it joined; the session fires this after
   * the target has attached the client.
   */
  void clientReattached(@NotNull VisibleDatabaseSessionClient client, @NotNull DatabaseSession from, @NotNull DatabaseSession to);

  /** Hears nothing; a listener overrides what it needs. */
  abstract class Adapter implements DatabaseSessionStateListener {
    @Override
    public void sessionOpened(@NotNull DatabaseSession session) {
    }

    @Override
    public void sessionClosed(@NotNull DatabaseSession session) {
    }

    @Override
    public void renamed(@NotNull DatabaseSession session) {
    }

    @Override
    public void clientAttached(@NotNull VisibleDatabaseSessionClient client) {
    }

    @Override
    public void clientDetached(@NotNull VisibleDatabaseSessionClient client) {
    }

    @Override
    public void clientReattached(@NotNull VisibleDatabaseSessionClient client, @NotNull DatabaseSession from, @NotNull DatabaseSession to) {
    }
  }
}
