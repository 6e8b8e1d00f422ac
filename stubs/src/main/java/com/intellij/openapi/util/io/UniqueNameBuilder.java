// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.io;

import java.util.LinkedHashMap;
import java.util.Map;

/** Short names for paths: the fewest last parts of each path (below the root) that no other added path ends with. */
public class UniqueNameBuilder<T> {
  private final Map<T, String> myPaths = new LinkedHashMap<>();
  private final String myRoot;
  private final String mySeparator;

  public UniqueNameBuilder(String root, String separator, int maxLength) {
    myRoot = root;
    mySeparator = separator;
  }

  public void addPath(T key, String path) {
    if (myRoot != null && path.startsWith(myRoot + "/")) path = path.substring(myRoot.length() + 1);
    myPaths.put(key, path);
  }

  public String getShortPath(T key) {
    String path = myPaths.get(key);
    if (path == null) return null;
    String[] parts = path.split("/");
    for (int n = 1; n <= parts.length; n++) {
      String suffix = String.join("/", java.util.Arrays.copyOfRange(parts, parts.length - n, parts.length));
      boolean unique = myPaths.entrySet().stream()
        .noneMatch(e -> !e.getKey().equals(key) && (e.getValue().equals(suffix) || e.getValue().endsWith("/" + suffix)));
      if (unique) return suffix.replace("/", mySeparator);
    }
    return path.replace("/", mySeparator);
  }
}
