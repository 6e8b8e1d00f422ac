// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.util.ArrayList;
import java.util.List;

/** Local folders mapped to remote ones. */
public class PathMappingSettings {
  private final List<PathMapping> myPathMappings = new ArrayList<>();

  public void add(PathMapping mapping) {
    myPathMappings.add(mapping);
  }

  public void addMapping(String localRoot, String remoteRoot) {
    add(new PathMapping(localRoot, remoteRoot));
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
