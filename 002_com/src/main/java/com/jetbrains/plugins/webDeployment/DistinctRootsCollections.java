/*
 * Keeps sets of path-bearing items reduced to their topmost roots. The abstract base holds a list
 * in insertion order and, on each add, compares the new item's path with every held one through
 * getPathRemainder. Each subclass only says how to read a path from its item type. The subclasses
 * that take an array fill themselves by calling add in their constructors, so their starting
 * contents are reduced the same way.
 */
package com.jetbrains.plugins.webDeployment;

import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeNode;
import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collections of paths that keep only the roots: an item under one already held is dropped, and an item above held
 * ones replaces them.
 */
public final class DistinctRootsCollections {
  private DistinctRootsCollections() {
  }

  public abstract static class DistinctRoots<T> extends AbstractCollection<T> {
    /**
     * Held roots in the order they were added; add never leaves one held item lying in another.
     */
    private final List<T> myItems = new ArrayList<>();
    private final boolean myCaseSensitive;

    protected DistinctRoots(boolean caseSensitive) {
      myCaseSensitive = caseSensitive;
    }

    protected abstract String getPath(T item);

    /** Whether the item lies in the ancestor or is it. */
    protected boolean isAncestor(@NotNull T ancestor, @NotNull T item) {
      return DeploymentPathUtils.getPathRemainder(getPath(ancestor), getPath(item), myCaseSensitive) != null;
    }

    @Override
    public boolean add(T item) {
      // First pass: an item already covered by a held root, an equal path included, is refused and
      // nothing changes, so add returns false as the Collection contract expects when there is no
      // change.
      for (T existing : myItems) {
        if (isAncestor(existing, item)) return false;
      }
      // Second pass, reached only for a new root: it drops every held item lying under it, e.g.
      // holding /a/b and /a/c, adding /a leaves just /a.
      myItems.removeIf(existing -> isAncestor(item, existing));
      return myItems.add(item);
    }

    @Override
    public @NotNull Iterator<T> iterator() {
      return myItems.iterator();
    }

    @Override
    public int size() {
      return myItems.size();
    }
  }

  /** Local paths in system-independent form. */
  public static class SystemIndependentPaths extends DistinctRoots<String> {
    public SystemIndependentPaths(boolean caseSensitive) {
      super(caseSensitive);
    }

    @Override
    protected String getPath(String item) {
      return item;
    }
  }

  public static class RemotePaths extends DistinctRoots<WebServerConfig.RemotePath> {
    public RemotePaths(boolean caseSensitive) {
      super(caseSensitive);
    }

    @Override
    protected String getPath(WebServerConfig.RemotePath item) {
      return item.path;
    }
  }

  /** Remote files (none where the array is null). */
  public static class FileObjects extends DistinctRoots<FileObject> {
    public FileObjects(FileObject @Nullable [] files) {
      // Remote files are always compared case-sensitively, whatever the server's settings.
      super(true);
      if (files != null) {
        for (FileObject file : files) add(file);
      }
    }

    @Override
    protected String getPath(FileObject item) {
      return item.getName().getPath();
    }
  }

  /** Server tree nodes, by their remote paths. */
  public static class ServerTreeNodes extends DistinctRoots<ServerTreeNode> {
    public ServerTreeNodes(ServerTreeNode @NotNull [] nodes, boolean caseSensitive) {
      super(caseSensitive);
      for (ServerTreeNode node : nodes) add(node);
    }

    @Override
    protected String getPath(ServerTreeNode item) {
      return item.getPath().path;
    }
  }
}
