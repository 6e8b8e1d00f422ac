// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.paths;

/** A path that a string stands for. */
public class PathReference {
  private final String myPath;

  public PathReference(String path) {
    myPath = path;
  }

  public String getPath() {
    return myPath;
  }

  /** The path without the white space around it. */
  public String getTrimmedPath() {
    return myPath.trim();
  }

  /** The file or folder at the path, where it is found. */
  public com.intellij.psi.PsiElement resolve() {
    return null;
  }
}
