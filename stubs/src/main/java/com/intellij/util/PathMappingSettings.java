// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.util.ArrayList;
import java.util.List;

/** Local folders mapped to remote ones. */
public class PathMappingSettings extends AbstractPathMapper {
  private final List<PathMapping> myPathMappings = new ArrayList<>();

  public PathMappingSettings() {
  }

  public PathMappingSettings(List<PathMapping> mappings) {
    if (mappings != null) myPathMappings.addAll(mappings);
  }

  public boolean isEmpty() {
    return myPathMappings.isEmpty();
  }

  /** Whether a mapping's local root holds the path. */
  @Override
  public boolean canReplaceLocal(String localPath) {
    return find(localPath) != null;
  }

  /** The path under the remote root of the mapping whose local root holds it (the longest such root), else the path. */
  @Override
  public String convertToRemote(String localPath) {
    PathMapping mapping = find(localPath);
    if (mapping == null) return localPath;
    String local = norm(mapping.getLocalRoot());
    String rest = norm(localPath).substring(local.length());
    String remote = mapping.getRemoteRoot();
    if (rest.isEmpty()) return remote;
    if (!rest.startsWith("/")) rest = "/" + rest;
    return remote.endsWith("/") ? remote + rest.substring(1) : remote + rest;
  }

  /** The path under the local root of the mapping whose remote root holds it (the longest such root), else the path. */
  public String convertToLocal(String remotePath) {
    String path = norm(remotePath);
    PathMapping best = null;
    for (PathMapping mapping : myPathMappings) {
      String root = norm(mapping.getRemoteRoot());
      if (root.isEmpty() || mapping.getLocalRoot() == null) continue;
      boolean holds = path.equals(root) || path.startsWith(root.endsWith("/") ? root : root + "/");
      if (holds && (best == null || root.length() > norm(best.getRemoteRoot()).length())) best = mapping;
    }
    if (best == null) return remotePath;
    String rest = path.substring(norm(best.getRemoteRoot()).length());
    String local = best.getLocalRoot();
    if (rest.isEmpty()) return local;
    if (!rest.startsWith("/")) rest = "/" + rest;
    return local.endsWith("/") ? local + rest.substring(1) : local + rest;
  }

  private PathMapping find(String localPath) {
    String path = norm(localPath);
    PathMapping best = null;
    for (PathMapping mapping : myPathMappings) {
      String root = norm(mapping.getLocalRoot());
      if (root.isEmpty() || mapping.getRemoteRoot() == null) continue;
      boolean holds = path.equals(root) || path.startsWith(root.endsWith("/") ? root : root + "/");
      if (holds && (best == null || root.length() > norm(best.getLocalRoot()).length())) best = mapping;
    }
    return best;
  }

  private static String norm(String path) {
    return path == null ? "" : path.replace('\\', '/');
  }

  public void add(PathMapping mapping) {
    myPathMappings.add(mapping);
  }

  public void addMapping(String localRoot, String remoteRoot) {
    add(new PathMapping(localRoot, remoteRoot));
  }

  /** Adds the mapping unless the same one is there already. */
  public void addMappingCheckUnique(String localRoot, String remoteRoot) {
    for (PathMapping mapping : myPathMappings) {
      if (java.util.Objects.equals(mapping.getLocalRoot(), localRoot) && java.util.Objects.equals(mapping.getRemoteRoot(), remoteRoot)) return;
    }
    addMapping(localRoot, remoteRoot);
  }

  public void addAll(PathMappingSettings settings) {
    myPathMappings.addAll(settings.getPathMappings());
  }

  public List<PathMapping> getPathMappings() {
    return myPathMappings;
  }

  public static class PathMapping {
    private final String myLocalRoot;
    private final String myRemoteRoot;

    public PathMapping(String localRoot, String remoteRoot) {
      myLocalRoot = localRoot;
      myRemoteRoot = remoteRoot;
    }

    public String getLocalRoot() {
      return myLocalRoot;
    }

    public String getRemoteRoot() {
      return myRemoteRoot;
    }
  }
}
