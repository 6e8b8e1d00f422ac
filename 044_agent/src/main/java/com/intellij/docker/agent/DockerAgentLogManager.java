/*
 * Tracks one closer per pipe key and closes the previous pipe when the same key is started again.
 * Registering happens before opening, so an old pipe under that key is closed before the new one
 * opens. dispose takes every closer out under the lock and runs them outside it.
 */
package com.intellij.docker.agent;

import com.intellij.remoteServer.agent.util.log.LogPipe;
import com.intellij.remoteServer.agent.util.log.TerminalPipe;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps the open log, attach and exec pipes of an agent: one per key, so a pipe started again for
 * the same container, kind and project replaces the one before.
 */
public interface DockerAgentLogManager {
  void startListeningPipe(PipeKey key, LogPipe pipe);

  void startListeningPipe(PipeKey key, TerminalPipe pipe);

  /**
   * Closes all pipes.
   */
  void dispose();

  enum PipeKind {LOG, ATTACH, EXEC}

  /**
   * Keys are equal when id, kind and project hash all match; any of them may be null, since
   * Objects.equals and Objects.hash accept null.
   */
  final class PipeKey {
    private final String myId;
    private final PipeKind myKind;
    private final String myProjectHash;

    public PipeKey(String id, PipeKind kind, String projectHash) {
      myId = id;
      myKind = kind;
      myProjectHash = projectHash;
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof PipeKey)) return false;
      final PipeKey other = (PipeKey)o;
      return Objects.equals(myId, other.myId) && myKind == other.myKind && Objects.equals(myProjectHash, other.myProjectHash);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myId, myKind, myProjectHash);
    }
  }

  class Impl implements DockerAgentLogManager {
    /**
     * Guarded by its own monitor; a LinkedHashMap keeps first-registration order, so dispose
     * closes pipes in the order their keys were first used.
     */
    private final Map<PipeKey, Runnable> myClosers = new LinkedHashMap<>();

    @Override
    public void startListeningPipe(PipeKey key, LogPipe pipe) {
      register(key, pipe::close);
      pipe.open();
    }

    @Override
    public void startListeningPipe(PipeKey key, TerminalPipe pipe) {
      register(key, pipe::close);
      pipe.open();
    }

    private void register(PipeKey key, Runnable closer) {
      final Runnable previous;
      synchronized (myClosers) {
        previous = myClosers.put(key, closer);
      }
      // The replaced closer runs outside the lock, so a slow close does not block other
      // registrations.
      if (previous != null) previous.run();
    }

    @Override
    public void dispose() {
      final Runnable[] closers;
      synchronized (myClosers) {
        closers = myClosers.values().toArray(new Runnable[0]);
        // Cleared under the same lock as the copy, so each closer runs once; a pipe registered
        // after this goes into the empty map and is not closed by this call.
        myClosers.clear();
      }
      for (Runnable closer : closers) {
        closer.run();
      }
    }
  }
}
