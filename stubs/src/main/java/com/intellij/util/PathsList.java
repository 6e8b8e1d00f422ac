// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.util.ArrayList;
import java.util.List;

/** A class path: its entries in order, each once. */
public class PathsList {
  private final List<String> myPaths = new ArrayList<>();

  public void add(String path) {
    if (path != null && !path.isEmpty() && !myPaths.contains(path)) myPaths.add(path);
  }

  public void add(java.io.File file) {
    add(file.getPath());
  }

  public void add(com.intellij.openapi.vfs.VirtualFile file) {
    if (file != null) add(PathUtil.getLocalPath(file.getPath()));
  }

  public void addVirtualFiles(java.util.Collection<? extends com.intellij.openapi.vfs.VirtualFile> files) {
    for (com.intellij.openapi.vfs.VirtualFile file : files) add(file);
  }

  public void addVirtualFiles(com.intellij.openapi.vfs.VirtualFile[] files) {
    addVirtualFiles(java.util.Arrays.asList(files));
  }

  /** Puts the path first (moved there where it is already in). */
  public void addFirst(String path) {
    if (path == null || path.isEmpty()) return;
    myPaths.remove(path);
    myPaths.add(0, path);
  }

  public List<String> getPathList() {
    return new ArrayList<>(myPaths);
  }

  public String getPathsString() {
    return String.join(java.io.File.pathSeparator, myPaths);
  }

  public void addAllFiles(java.util.Collection<java.io.File> files) {
    for (java.io.File file : files) add(file.getPath());
  }

  public void addAll(List<String> paths) {
    for (String path : paths) add(path);
  }
}
