package com.jetbrains.plugins.webDeployment;

import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import org.jetbrains.annotations.NotNull;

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
    private final List<T> myItems = new ArrayList<>();
    private final boolean myCaseSensitive;

    protected DistinctRoots(boolean caseSensitive) {
      myCaseSensitive = caseSensitive;
    }

    protected abstract String getPath(T item);

    private boolean isAncestorOrSame(String parent, String child) {
      return DeploymentPathUtils.getPathRemainder(parent, child, myCaseSensitive) != null;
    }

    @Override
    public boolean add(T item) {
      String path = getPath(item);
      for (T existing : myItems) {
        if (isAncestorOrSame(getPath(existing), path)) return false;
      }
      myItems.removeIf(existing -> isAncestorOrSame(path, getPath(existing)));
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
}
