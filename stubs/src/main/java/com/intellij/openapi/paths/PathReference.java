// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.paths;

/** A path that a string stands for. */
public class PathReference {
  private final String myPath;

  /** No icon for any path. */
  public static final java.util.function.Function<PathReference, javax.swing.Icon> NULL_ICON = reference -> null;

  private final java.util.function.Function<PathReference, javax.swing.Icon> myIcon;

  public PathReference(String path) {
    this(path, NULL_ICON);
  }

  public PathReference(String path, java.util.function.Function<PathReference, javax.swing.Icon> icon) {
    myPath = path;
    myIcon = icon;
  }

  public javax.swing.Icon getIcon() {
    return myIcon.apply(this);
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
