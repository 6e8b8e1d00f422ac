/*
 * Tracks resources opened for a connection so that a forced disconnect can close them all at once,
 * with each subclass saying how to close one item. After forceDisconnect the holder stays closed:
 * a later add closes the new item at once and throws, so nothing opened after a disconnect stays
 * open. Both methods synchronize on the holder, so an add can't interleave with the close loop.
 */
package com.intellij.ssh.sockets;

import com.intellij.ssh.ForceDisconnectListener;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;

public abstract class ItemHolder<T> implements ForceDisconnectListener {
  private final Collection<T> myItems = new ArrayList<>();
  /**
   * Set once and never reset, so a holder can't be reused after a forced disconnect.
   */
  private boolean myClosed;

  @Override
  public synchronized void forceDisconnect() {
    myClosed = true;
    // Items are closed but kept in the list, so a second forceDisconnect calls close on them
    // again; the default holders skip sockets that are already closed.
    for (T item : myItems) {
      close(item);
    }
  }

  protected abstract void close(T item);

  public synchronized void add(T item) throws IOException {
    if (myClosed) {
      // The caller hands over the item even when adding fails; it is closed here before the
      // exception is thrown.
      close(item);
      throw new IOException("Connection closed");
    }
    myItems.add(item);
  }

  public static ItemHolder<Socket> createDefaultSocketHolder() {
    return new ItemHolder<Socket>() {
      @Override
      protected void close(Socket channel) {
        // Skipping closed sockets makes repeated closes harmless, and close errors are ignored
        // because the socket is being discarded.
        if (!channel.isClosed()) {
          try {
            channel.close();
          }
          catch (IOException ignored) {
          }
        }
      }
    };
  }

  public static ItemHolder<ServerSocket> createDefaultServerSocketHolder() {
    return new ItemHolder<ServerSocket>() {
      @Override
      protected void close(ServerSocket channel) {
        if (!channel.isClosed()) {
          try {
            channel.close();
          }
          catch (IOException ignored) {
          }
        }
      }
    };
  }
}
