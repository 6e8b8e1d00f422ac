/*
 * Extends the standard Commons VFS manager with its own map from a root URI plus options to the
 * file system resolved for them. Callers can look up an existing file system, optionally without
 * creating one. Entries are dropped whenever the manager closes a file system.
 */
package com.jetbrains.plugins.webDeployment.connections;

import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.impl.StandardFileSystemManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The deployment's file system manager: it also finds the file system it made for a root URI and options, without
 * making one where asked for cached ones only.
 */
public class DeploymentFileSystemManager extends StandardFileSystemManager {
  private record Key(String rootUri, FileSystemOptions options) {
    @Override
    public boolean equals(Object o) {
      return o instanceof Key key && rootUri.equals(key.rootUri) && Objects.equals(options, key.options);
    }

    @Override
    public int hashCode() {
      // Only the root URI is hashed, so keys with the same root but different options share a
      // bucket and are told apart by equals.
      return rootUri.hashCode();
    }
  }

  private final Map<Key, FileSystem> myFileSystems = new LinkedHashMap<>();

  public @Nullable FileSystem findOrCreateFileSystem(@NotNull String rootUri, FileSystemOptions options, boolean cachedOnly)
    throws FileSystemException {
    Key key = new Key(rootUri, options);
    synchronized (myFileSystems) {
      FileSystem fileSystem = myFileSystems.get(key);
      // With cachedOnly, a miss returns null instead of creating a file system.
      if (fileSystem != null || cachedOnly) return fileSystem;
    }
    // Resolving runs outside the lock so a slow connection does not block lookups. If another
    // thread stored a file system for the same key meanwhile, putIfAbsent keeps that one and it is
    // returned instead.
    FileSystem fileSystem = resolveFile(rootUri, options).getFileSystem();
    synchronized (myFileSystems) {
      FileSystem existing = myFileSystems.putIfAbsent(key, fileSystem);
      return existing != null ? existing : fileSystem;
    }
  }

  /** Closes the file system now. */
  public void tryCloseFileSystem(@NotNull FileSystem fileSystem) {
    closeFileSystem(fileSystem);
  }

  @Override
  public void closeFileSystem(FileSystem fileSystem) {
    synchronized (myFileSystems) {
      for (Iterator<FileSystem> it = myFileSystems.values().iterator(); it.hasNext(); ) {
        // Entries are matched by identity, and every key mapped to this instance is removed before
        // the base class closes it.
        if (it.next() == fileSystem) it.remove();
      }
    }
    super.closeFileSystem(fileSystem);
  }
}
