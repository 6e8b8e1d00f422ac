// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.util.Map;

/** The URL of a file on this machine, by its path. */
public final class LocalFileUrl implements Url {
  private final String myPath;

  public LocalFileUrl(String path) {
    myPath = path;
  }

  public String getPath() {
    return myPath;
  }

  @Override
  public String getScheme() {
    return "file";
  }

  @Override
  public Url addParameters(Map<String, String> parameters) {
    return this;
  }

  @Override
  public String toExternalForm() {
    return "file://" + myPath;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof LocalFileUrl && myPath.equals(((LocalFileUrl)o).myPath);
  }

  @Override
  public int hashCode() {
    return myPath.hashCode();
  }

  @Override
  public String toString() {
    return toExternalForm();
  }
}
